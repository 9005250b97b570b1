/*
 * Binds each PartnerAdList slot into an item_partner_ad_list1 row, showing either an empty
 * for-rent panel or the ad placed in it. An unclaimed slot, UserId "0", shows a rent label and,
 * unless AdvertiType is 1, a daily price; a held slot shows its cover and title when DataImg is
 * set, and the sales view when it is not. The click handlers mirror that split and launch
 * activities for request codes 999 and 888 through mContext cast to Activity, so an Activity
 * context is required. Uploads started from this list are tagged AdvertiType 2.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.PartnerAdList;
import cn.melvirio.beeredenvelope.ui.WebViewActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.BuyPartnerAdActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.UploadADImageActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PartnerAdListAdapter1 extends BaseQuickAdapter<PartnerAdList, BaseViewHolder> {

    public PartnerAdListAdapter1(int layoutResId, @Nullable List<PartnerAdList> data) {
        super(R.layout.item_partner_ad_list1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PartnerAdList item) {
        int layoutPosition = helper.getLayoutPosition();

        final View ll_ad_empty = helper.getView(R.id.ll_ad_empty);

        final TextView tv_ad_price = helper.getView(R.id.tv_ad_price);
        final TextView tv_buy_ad = helper.getView(R.id.tv_buy_ad);

        final ImageView iv_ad_cover = helper.getView(R.id.iv_ad_cover);
        final TextView tv_ad_title = helper.getView(R.id.tv_ad_title);
        final TextView tv_ad_sales = helper.getView(R.id.tv_ad_sales);
        final TextView tv_ad_time = helper.getView(R.id.tv_ad_time);
        final TextView tv_ad_buy = helper.getView(R.id.tv_ad_buy);

        // Rows are recycled, so each bind starts from the empty-slot state and hides the cover,
        // title and sales view before the branches below show what applies.
        ll_ad_empty.setVisibility(View.VISIBLE);

        iv_ad_cover.setVisibility(View.GONE);
        tv_ad_title.setVisibility(View.GONE);
        tv_ad_sales.setVisibility(View.GONE);

        if (TextUtils.equals(item.UserId, "0")) {
            if (item.AdvertiType == 1) {
                tv_ad_price.setVisibility(View.GONE);
                tv_buy_ad.setText("代理商专属广告位");
            } else {
                tv_ad_price.setVisibility(View.VISIBLE);
                tv_buy_ad.setText("我要租广告位");
                // The price is formatted by get2Point and shown as a per-day rate.
                tv_ad_price.setText(AtyUtils.get2Point(item.Price) + "元/天");
            }
        } else {
            ll_ad_empty.setVisibility(View.GONE);
            // A held slot without an image shows the sales view, which is where its holder taps to
            // upload one.
            if (TextUtils.isEmpty(item.DataImg)) {
                tv_ad_sales.setVisibility(View.VISIBLE);
            } else {
                iv_ad_cover.setVisibility(View.VISIBLE);
                tv_ad_title.setVisibility(View.VISIBLE);
                MyApplication.imageLoader.loadImage("http://www.adserver.example" + item.DataImg, iv_ad_cover);
                tv_ad_title.setText(item.DataTitle);
            }
        }

        tv_ad_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload screen opens only when the stored user_id equals the slot's UserId,
                // and it receives AdvertiType 2 and the slot Id.
                if (TextUtils.equals(item.UserId, (String) SpUtils.getData(mContext, "user_id", ""))) {
                    ((Activity) mContext).startActivityForResult(new Intent(mContext, UploadADImageActivity.class)
                            .putExtra("AdvertiType", 2)
                            .putExtra("id", item.Id), 999);
                }
            }
        });
        tv_buy_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(item.UserId, "0")) {
                    // Renting is offered only on unclaimed slots with AdvertiType above 1;
                    // AdvertiType 1 slots ignore the tap.
                    if (item.AdvertiType > 1) {
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, BuyPartnerAdActivity.class)
                                .putExtra("id", item.Id), 888);
                    }
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unclaimed slots ignore row taps; held slots with an image open DataUrl in
                // WebViewActivity as type 7, and those without an image show a short notice.
                if (!TextUtils.equals(item.UserId, "0")) {
                    if (!TextUtils.isEmpty(item.DataImg)) {
                        mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                                .putExtra("type", 7)
                                .putExtra("url", item.DataUrl));
                    } else {
                        AtyUtils.showShort(mContext, "该广告位暂未添加广告", false);
                    }
                }
            }
        });
    }
}
