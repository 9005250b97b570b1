/*
 * Renders balance records as a type icon, a title, a time and an amount whose sign comes from
 * IncomeType.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.bean.BalanceRecordList;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BalanceRecordListAdapter extends BaseQuickAdapter<BalanceRecordList, BaseViewHolder> {

    public BalanceRecordListAdapter(int layoutResId, @Nullable List<BalanceRecordList> data) {
        super(R.layout.item_balance_record_list, data);
    }

    /**
     * Icons are indexed by RecordType, which is valid only from 0 to 3.
     */
    int[] typeBg = {R.drawable.record_type_00, R.drawable.record_type_01, R.drawable.record_type_02, R.drawable.record_type_03};

    @Override
    protected void convert(BaseViewHolder helper, BalanceRecordList item) {
        // Any other RecordType, such as 4 or -1, throws ArrayIndexOutOfBoundsException, and the
        // catch falls back to the first icon.
        try {
            helper.setImageResource(R.id.iv_record_type, typeBg[item.RecordType]);
        } catch (Exception e) {
            helper.setImageResource(R.id.iv_record_type, typeBg[0]);
        }
        String text = "+";
        // IncomeType 1 shows the amount with "-". Every other value, including 0, shows "+".
        if (item.IncomeType == 1) {
            text = "-";
        }
        helper.setText(R.id.tv_record_title, item.RecordTypeStr);
        helper.setText(R.id.tv_record_time, item.AddTime);
        helper.setText(R.id.tv_record_money, text + API.get4Point(item.Money));
    }
}
