/*
 * Shows the first level of an industry picker. One row, at position index, is drawn as selected,
 * with theme-colored text on white; the rest have dark gray text on a light gray background.
 * Tapping another row moves the selection, redraws every row, then reports the chosen item to the
 * listener with code 1. Tapping the selected row does nothing.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.bean.IndustryList1;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IndustryList1Adapter extends BaseQuickAdapter<IndustryList1, BaseViewHolder> {

    /**
     * Layout position of the selected row. Each row compares its own position to it on bind, so a
     * value outside the list selects no row.
     */
    private int index;
    private OnCallbackListener onCallbackListener;

    public IndustryList1Adapter(int layoutResId, @Nullable List<IndustryList1> data, int index, OnCallbackListener onCallbackListener) {
        super(R.layout.item_industry_list, data);
        this.index = index;
        this.onCallbackListener = onCallbackListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final IndustryList1 item) {
        final int position = helper.getLayoutPosition();
        TextView tv_industry_name = helper.getView(R.id.tv_industry_name);
        tv_industry_name.setText(item.Name);
        tv_industry_name.setTextColor(ContextCompat.getColor(mContext, position == index ? R.color.colorTheme : R.color.colorTextDarkerGray));
        tv_industry_name.setBackgroundColor(ContextCompat.getColor(mContext, position == index ? R.color.colorWhite : R.color.colorBgLighterGray));

        tv_industry_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index != position) {
                    index = position;
                    // Every row is rebound because the previously selected row also has to lose
                    // its highlight.
                    notifyDataSetChanged();

                    onCallbackListener.onCallback(1, item);
                }
            }
        });
    }

}
