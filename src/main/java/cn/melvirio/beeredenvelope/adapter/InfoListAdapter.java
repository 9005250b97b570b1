/*
 * Binds each InfoList post to a feed row: author avatar, name with a gender icon, posting time,
 * distance, an optional image grid, optional text, and comment, view and praise counts. Tapping
 * the row opens HomeInfoDetailActivity for the post's Id. Tapping the praise count calls
 * addPraise, which sends the toggled praise state to the server and, on success, updates the item
 * and the praise view in place. The hosting context must implement IBaseView, because addPraise
 * shows loading and tags its request through it.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.InfoList;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.second.activity.HomeInfoDetailActivity;
import cn.melvirio.beeredenvelope.utils.MyDateUtils;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class InfoListAdapter extends BaseQuickAdapter<InfoList, BaseViewHolder> {

    public InfoListAdapter(int layoutResId, @Nullable List<InfoList> data) {
        super(R.layout.item_info_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final InfoList item) {
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        // HeadImg is a path relative to the server host, which is prepended here, as for every
        // image in this adapter.
        MyApplication.imageLoader.loadImage("http://www.server.example" + item.HeadImg, iv_user_avatar, R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.UserName);

        // Sex 1 gives the male icon and 2 the female icon. Any other value leaves imageId at 0,
        // which Android treats as no drawable, so the name shows no icon.
        int imageId = 0;
        switch (item.Sex) {
            case 1:
                imageId = R.drawable.icon_man_color;
                break;
            case 2:
                imageId = R.drawable.icon_woman_color;
                break;
        }
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageId, 0);
        helper.setText(R.id.tv_add_time, MyDateUtils.getTimestampString(item.AddTime));
        helper.setText(R.id.tv_distance, item.formatDistance());

        GridView gv_images = helper.getView(R.id.gv_images);
        // Rows are recycled, so the grid and the content text are hidden first and shown again
        // only when this item has data. Otherwise a previous post's images or text could remain.
        gv_images.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.ImgUrlList)) {
            // ImgUrlList is a JSON array of relative paths. Each path is prefixed with the host
            // into a new ArrayList, the type GridImageAdapter needs to pass the list to its
            // full-screen viewer.
            List<String> list = JSON.parseArray(item.ImgUrlList, String.class);
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                images.add("http://www.server.example" + list.get(i));
            }
            gv_images.setAdapter(new GridImageAdapter(mContext, images));
            gv_images.setVisibility(View.VISIBLE);
        }
        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.Title)) {
            tv_content.setText(item.Title);
            tv_content.setVisibility(View.VISIBLE);
        }

        // Counts are appended to an empty string so that the String overload of setText runs; a
        // bare int here would be taken as a string resource id.
        helper.setText(R.id.tv_talk_count, item.CommentCount + "");

        TextView tv_look_count = helper.getView(R.id.tv_look_count);
        tv_look_count.setText(item.LookCount + "");

        final TextView tv_praise_count = helper.getView(R.id.tv_praise_count);
        tv_praise_count.setText(item.GoodCount + "");
        // The praise icon follows IsGood: selected when the user has praised the post, normal
        // otherwise.
        tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(item.IsGood ? R.drawable.ic_praise_selected
                : R.drawable.ic_praise_normal, 0, 0, 0);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, HomeInfoDetailActivity.class).putExtra("id", item.Id));
            }
        });
        iv_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_praise_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requested state is the opposite of the current one, and the item is not
                // changed until the server answers.
                addPraise(item.Id, !item.IsGood, item, tv_praise_count);
            }
        });
    }

    /**
     * Sends a praise or unpraise request for post id and, on success, mirrors the change locally.
     * Example: with GoodCount 5 and IsGood false, a tap passes isPraise true; on success IsGood
     * becomes true, GoodCount becomes 6 and the icon switches to selected. On failure nothing
     * local changes, and the error listener gets the message chosen by isPraise.
     */
    public void addPraise(String id, final boolean isPraise, final InfoList dataBean, final TextView tv_praise_count) {
        // The adapter's context must implement IBaseView; any other context makes this cast throw
        // ClassCastException.
        final IBaseView mView = (IBaseView) mContext;
        mView.showLoading(isPraise ? "正在点赞..." : "正在取消点赞...");
        // Parameters start from the user token map, then add the post id and type 1.
        Map<String, String> params = API.getUserTokenMap();
        params.put("id", id);
        params.put("type", "1");
        ZmStringRequest request = new ZmStringRequest("http://www.server.example/IndexService.asmx/RedEnvelopesGood", params, new VolleySuccessListener(mView, "点赞/取消点赞", 3) {
            @Override
            public void onSuccessResponse(String response) {
                dataBean.IsGood = isPraise;
                if (isPraise) {
                    dataBean.GoodCount++;
                } else {
                    dataBean.GoodCount--;
                }
                // tv_praise_count is the view captured when the tap listener was set.
                if (tv_praise_count != null) {
                    tv_praise_count.setText(dataBean.GoodCount + "");
                    tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(dataBean.IsGood ? R.drawable.ic_praise_selected
                            : R.drawable.ic_praise_normal, 0, 0, 0);
                }
            }
        }, new VolleyErrorListener(mView, "点赞/取消点赞", isPraise ? "点赞失败，请稍后再试！" : "取消点赞失败，请稍后再试！"));
        // The request is queued under the view's request tag.
        ZmVolley.request(request, mView.getRequestTag());
    }
}
