/*
 * Lists system notices by title and opens a notice in WebViewActivity when its row is tapped.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.bean.SystemNoticeList;
import cn.melvirio.beeredenvelope.ui.WebViewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SystemNoticeListAdapter extends BaseQuickAdapter<SystemNoticeList, BaseViewHolder> {

    public SystemNoticeListAdapter(int layoutResId, @Nullable List<SystemNoticeList> data) {
        super(R.layout.item_system_notice_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SystemNoticeList item) {
        helper.setText(R.id.tv_title, item.Title);
        // A new listener is set on every bind, so a recycled row always opens the notice it now
        // shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the notice's Id as id, together with a fixed type of 1.
                mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                        .putExtra("type", 1)
                        .putExtra("id", item.Id));
            }
        });
    }
}
