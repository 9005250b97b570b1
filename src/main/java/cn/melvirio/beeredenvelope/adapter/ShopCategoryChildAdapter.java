/*
 * Child-category list that uses the parent list's row layout and the same single-choice behaviour:
 * one IndustryList2 item at a time carries isSelected, and its name is shown in the theme colour.
 * lastTv holds the text view most recently coloured as selected, so a tap can undo the old
 * highlight directly instead of rebinding every row.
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

public class ShopCategoryChildAdapter extends BaseQuickAdapter<IndustryList2, BaseViewHolder> {

    private TextView lastTv;
    private OnCallbackListener listener;

    public ShopCategoryChildAdapter(int layoutResId, @Nullable List<IndustryList2> data, OnCallbackListener listener) {
        super(R.layout.item_shop_category, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final IndustryList2 item) {
        // Bound once here, so the click reports the position the row had at its last bind.
        final int position = helper.getLayoutPosition();
        final TextView tv_category_name = helper.getView(R.id.tv_category_name);
        tv_category_name.setText(item.Name);
        setSelected(tv_category_name, item.isSelected);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeat tap on the current choice is ignored. A new choice resets all flags,
                // marks its own, swaps the two colours and then passes the position and item to
                // the listener.
                if (!item.isSelected) {
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).isSelected = false;
                    }
                    mData.get(position).isSelected = true;

                    setSelected(lastTv, false);
                    setSelected(tv_category_name, true);
                    if (listener != null) {
                        listener.onCallback(position, item);
                    }

                }
            }
        });
    }

    private void setSelected(TextView tv, boolean isSelected) {
        if (tv != null) {
            tv.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.colorTheme : R.color.colorText));
            if (isSelected) {
                lastTv = tv;
            }
        }
    }
}
