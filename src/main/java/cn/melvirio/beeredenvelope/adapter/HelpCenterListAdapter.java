/*
 * Lists help-center entries by title. Tapping a row starts WebViewActivity with the extras type 2
 * and the entry's Id. The click listener is set anew on each bind, so a recycled row always opens
 * the entry it currently shows.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.bean.HelpCenterList;
import cn.melvirio.beeredenvelope.ui.WebViewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HelpCenterListAdapter extends BaseQuickAdapter<HelpCenterList, BaseViewHolder> {

    public HelpCenterListAdapter(int layoutResId, @Nullable List<HelpCenterList> data) {
        super(R.layout.item_help_center_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HelpCenterList item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(item.Title);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                        .putExtra("type", 2)
                        .putExtra("id", item.Id));
            }
        });
    }

}
