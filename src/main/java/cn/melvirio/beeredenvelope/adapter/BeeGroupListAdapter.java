/*
 * Lists group members with an avatar, name, registration time and summed amount. The avatar
 * request passes default_avatar to the image loader alongside the server URL.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.BeeGroupList;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BeeGroupListAdapter extends BaseQuickAdapter<BeeGroupList, BaseViewHolder> {

    public BeeGroupListAdapter(int layoutResId, @Nullable List<BeeGroupList> data) {
        // The layout is fixed to item_bee_group_list, whatever layoutResId is passed.
        super(R.layout.item_bee_group_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeeGroupList item) {
        MyApplication.imageLoader.loadImage("http://www.appserver.example" + item.HeadImg, (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.Name);
        // AddTime is shown exactly as received, after the registration-time label.
        helper.setText(R.id.tv_user_time, "注册时间：" + item.AddTime);
        // SumMoney is converted to display text by API.get4Point before it is set.
        helper.setText(R.id.tv_user_amount, API.get4Point(item.SumMoney));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
