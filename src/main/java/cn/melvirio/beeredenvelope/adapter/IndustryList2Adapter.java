/*
 * Shows the second level of the industry picker. The row at index gets the theme text color and
 * the others dark gray. Tapping a different row moves the selection, redraws, and reports the item
 * with code 2. setNewData with an index lets the caller swap in a new sublist and its selection
 * together.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.bean.IndustryList2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IndustryList2Adapter extends BaseQuickAdapter<IndustryList2, BaseViewHolder> {

    private int index;
    private OnCallbackListener onCallbackListener;

    public IndustryList2Adapter(int layoutResId, @Nullable List<IndustryList2> data, int index, OnCallbackListener onCallbackListener) {
        super(R.layout.item_industry_list, data);
        this.index = index;
        this.onCallbackListener = onCallbackListener;
    }

    /**
     * index is set before the data, so rows bound from the new list already compare against the
     * new selection; setNewData(0, list), for example, highlights the first entry.
     */
    public void setNewData(int index, List<IndustryList2> data) {
        this.index = index;
        setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final IndustryList2 item) {
        final int position = helper.getLayoutPosition();
        TextView tv_industry_name = helper.getView(R.id.tv_industry_name);
        tv_industry_name.setText(item.Name);
        tv_industry_name.setTextColor(ContextCompat.getColor(mContext, position == index ? R.color.colorTheme : R.color.colorTextDarkerGray));

        tv_industry_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the already selected row returns early, so the listener only hears
                // about real changes.
                if (index != position) {
                    index = position;
                    notifyDataSetChanged();

                    onCallbackListener.onCallback(2, item);
                }
            }
        });
    }

}
