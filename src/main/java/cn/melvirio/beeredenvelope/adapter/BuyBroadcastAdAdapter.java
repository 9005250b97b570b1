/*
 * Renders each broadcast-ad minute option as one tappable box showing MinuteNum, styled by whether
 * it is bought or selected. Taps go to the adapter's item child click listener.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.bean.AdBuyBean4;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BuyBroadcastAdAdapter extends BaseQuickAdapter<AdBuyBean4, BaseViewHolder> {

    public BuyBroadcastAdAdapter(int layoutResId, @Nullable List<AdBuyBean4> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdBuyBean4 item) {
        helper.addOnClickListener(R.id.tv_time_mm);
        helper.setText(R.id.tv_time_mm, "" + item.MinuteNum);
        // This must come after addOnClickListener, because attaching the click listener marks the
        // view clickable again. Placed here, bought options end up unclickable.
        helper.getView(R.id.tv_time_mm).setClickable(!item.IsBuy);
        // Bought or unselected options get the white box, and selected unbought ones get the theme
        // box.
        helper.setBackgroundRes(R.id.tv_time_mm, item.IsBuy ? R.drawable.shape_solid_white_5dp : (item.IsSelected ? R.drawable.shape_solid_theme_5dp : R.drawable.shape_solid_white_5dp));
        // The text is white when the option is bought or selected, and darker gray otherwise.
        helper.setTextColor(R.id.tv_time_mm, item.IsBuy ? ContextCompat.getColor(mContext, R.color.colorWhite) :
                (item.IsSelected ? ContextCompat.getColor(mContext, R.color.colorWhite) : ContextCompat.getColor(mContext, R.color.colorTextDarkerGray)));
    }

}
