/*
 * Shows one user per row with avatar, name, time and amount, and opens that user's detail screen
 * when the row is tapped.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeUserList;
import cn.melvirio.beeredenvelope.ui.first.activity.UserDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RedEnvelopeUserListAdapter extends BaseQuickAdapter<RedEnvelopeUserList, BaseViewHolder> {

    public RedEnvelopeUserListAdapter(int layoutResId, @Nullable List<RedEnvelopeUserList> data) {
        super(R.layout.item_red_envelope_user_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RedEnvelopeUserList item) {
        // HeadImg is a path appended to the server's base address, and the default avatar drawable
        // is passed as the third argument.
        MyApplication.imageLoader.loadImage("http://www.app-server.example" + item.HeadImg, (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.Name);
        helper.setText(R.id.tv_user_time, item.AddTime);
        // The amount is formatted by AtyUtils.get2Point with the 元 suffix and is still filled in,
        // but it is hidden on the next line, so it stays out of view.
        helper.setText(R.id.tv_user_amount, AtyUtils.get2Point(item.Money) + "元");
        helper.setVisible(R.id.tv_user_amount, false);
        // Tapping anywhere on the row starts UserDetailsActivity with the user's Id under the
        // extra key id.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, UserDetailsActivity.class).putExtra("id", item.Id));
            }
        });
    }
}
