/*
 * Binds each withdrawal record to an item_withdrawal_record_list row showing its type title, time
 * and amount.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.bean.WithdrawalRecordList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WithdrawalRecordListAdapter extends BaseQuickAdapter<WithdrawalRecordList, BaseViewHolder> {

	public WithdrawalRecordListAdapter(int layoutResId,
			@Nullable List<WithdrawalRecordList> data) {
		super(R.layout.item_withdrawal_record_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, WithdrawalRecordList item) {
		// TextUtils.isEmpty is true for both null and "", so either case shows the default title
		// "提现" instead of a blank.
		helper.setText(R.id.tv_record_title, TextUtils.isEmpty(item.WithdrawTypeStr) ? "提现" : item.WithdrawTypeStr);
		helper.setText(R.id.tv_record_time, item.AddTime);
		helper.setText(R.id.tv_record_money, AtyUtils.get2Point(item.Amount));
	}
}
