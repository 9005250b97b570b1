/*
 * Binds ranking rows of users: rank number, user name, an amount followed by 蜂蜜 in colorText, and
 * an avatar loaded from the server host. Tapping a row's content area opens UserDetailsActivity
 * with that user's UserId.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.LocalTyrantListInfo;
import cn.melvirio.beeredenvelope.ui.first.activity.UserDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LocalTyrantListAdapter extends BaseQuickAdapter<LocalTyrantListInfo.LocalTyrantListInfo1, BaseViewHolder> {

    public LocalTyrantListAdapter(int layoutResId, @Nullable List<LocalTyrantListInfo.LocalTyrantListInfo1> data) {
        super(R.layout.item_local_tyrant_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LocalTyrantListInfo.LocalTyrantListInfo1 item) {
        int pos = helper.getLayoutPosition();
        // getLayoutPosition returns -1, RecyclerView.NO_POSITION, when the holder has no position
        // yet; such rows are left unbound.
        if (pos >= 0) {
            // The number shown is the layout position itself; the list's header takes position 0,
            // so the first user shows "1".
            helper.setText(R.id.tv_num, "" + pos);
            helper.setText(R.id.tv_UserName, item.UserName);
            helper.setText(R.id.tv_Money, SpannableStringUtils.getBuilder(item.Money).append("蜂蜜").setForegroundColor(ContextCompat.getColor(mContext, R.color.colorText)).create());
            MyApplication.imageLoader.loadImage("http://www.server.example" + item.HeadImg, (SuperImageView) helper.getView(R.id.iv_HeadImg));

            // The listener sits on ll_content rather than the whole row, and it is rebound each
            // time so it opens the user now shown.
            helper.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, UserDetailsActivity.class)
                            .putExtra("id", item.UserId));
                }
            });
        }
    }

}
