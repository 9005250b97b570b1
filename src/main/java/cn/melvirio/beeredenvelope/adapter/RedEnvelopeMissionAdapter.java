/*
 * Shows red envelope and convenience posts from RedEnvelopeMission items as rows with counts, a
 * type label, a first-image cover and a title. Images come from a JSON string array: ImgUrlList
 * for convenience posts, ImgList otherwise. For other posts the title is set inside a one-shot
 * global layout listener, which snapshots the rl_red_sign layout into a bitmap and places it
 * inline at the start of the title through SpanCenterAlignImage. The constructor's first argument
 * is kept as type and only chooses which screen a tapped row opens.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeMission;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;
import cn.melvirio.beeredenvelope.ui.second.activity.HomeInfoDetailActivity;
import cn.melvirio.beeredenvelope.widget.SpanCenterAlignImage;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RedEnvelopeMissionAdapter extends BaseQuickAdapter<RedEnvelopeMission, BaseViewHolder> {

    /**
     * A type of 1 or 2 opens RedEnvelopeDetailsActivity, 3 opens HomeInfoDetailActivity, and any
     * other value makes row taps do nothing.
     */
    private int type;

    public RedEnvelopeMissionAdapter(int layoutResId, @Nullable List<RedEnvelopeMission> data) {
        super(R.layout.item_red_envelope_mission_list, data);
        this.type = layoutResId;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RedEnvelopeMission item) {
        helper.setText(R.id.tv_see_count, item.LookCount);
        helper.setText(R.id.tv_msg_count, item.CommentCount);
        helper.setText(R.id.tv_like_count, item.GoodCount);
        // RedType 1 to 3 each map to a label; any other value leaves tv_type as it was.
        if (item.RedType == 1) {
            helper.setText(R.id.tv_type, "普通红包");
        } else if (item.RedType == 2) {
            helper.setText(R.id.tv_type, "任务红包");
        } else if (item.RedType == 3) {
            helper.setText(R.id.tv_type, "提问红包");
        }
        // Convenience posts get a plain-text title with no badge.
        if (item.IsConvenience) {
            String imgList = item.ImgUrlList;
            List<String> list = JSON.parseArray(imgList, String.class);
            // parseArray may give null, so both null and empty clear the cover.
            if (list != null && list.size() > 0) {
                MyApplication.imageLoader.loadImage("http://www.adserver.example" + list.get(0), helper.<SuperImageView>getView(R.id.iv_goods_cover));
            } else {
                helper.<SuperImageView>getView(R.id.iv_goods_cover).setImageDrawable(null);
            }
            helper.setText(R.id.tv_goods_name, item.Title);
        } else {
            String imgList = item.ImgList;
            List<String> list = JSON.parseArray(imgList, String.class);
            if (list != null && list.size() > 0) {
                MyApplication.imageLoader.loadImage("http://www.adserver.example" + list.get(0), helper.<SuperImageView>getView(R.id.iv_goods_cover));
            } else {
                helper.<SuperImageView>getView(R.id.iv_goods_cover).setImageDrawable(null);
            }
            final RelativeLayout rl_red_sign = helper.getView(R.id.rl_red_sign);
            ViewTreeObserver viewTreeObserver = rl_red_sign.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs once per bind, so a recycled row keeps no listener of an earlier item.
                    rl_red_sign.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    rl_red_sign.setDrawingCacheEnabled(true);
                    // Measuring with UNSPECIFIED specs gives the layout its natural size, and
                    // laying it out at that size gives the drawing cache real dimensions to
                    // capture.
                    rl_red_sign.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    rl_red_sign.layout(0, 0, rl_red_sign.getMeasuredWidth(), rl_red_sign.getMeasuredHeight());

                    // With an empty Title no badge is drawn, and this branch does not set
                    // tv_goods_name at all.
                    if (!TextUtils.isEmpty(item.Title)) {
                        // Render the red sign layout into a bitmap and show it inline before the title
                        Bitmap badge = Bitmap.createBitmap(rl_red_sign.getDrawingCache());
                        // The single character "空" is a placeholder coloured white; the image span
                        // over indices 0 to 1 draws the badge in its place, so the title starts
                        // right after the badge.
                        SpannableString showString = new SpannableString(SpannableStringUtils.getBuilder("空")
                                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorWhite))
                                .append(item.Title)
                                .create());
                        SpanCenterAlignImage imageSpan = new SpanCenterAlignImage(mContext, badge);
                        showString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        helper.setText(R.id.tv_goods_name, showString);

                        // badge is a separate copy, so the cache can be freed here while the span
                        // keeps drawing.
                        rl_red_sign.destroyDrawingCache();
                    }
                }
            });
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1 and 2 lead to the same details screen; only type 3 goes elsewhere.
                if (type == 1) {
                    mContext.startActivity(new Intent(mContext, RedEnvelopeDetailsActivity.class)
                            .putExtra("id", item.Id));
                } else if (type == 2) {
                    mContext.startActivity(new Intent(mContext, RedEnvelopeDetailsActivity.class)
                            .putExtra("id", item.Id));
                } else if (type == 3) {
                    mContext.startActivity(new Intent(mContext, HomeInfoDetailActivity.class)
                            .putExtra("id", item.Id));
                }
            }
        });
    }
}
