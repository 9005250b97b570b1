/*
 * Shows lucky-draw records, one row each, with the record's time and content text.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.bean.LuckyDrawRecordList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LuckyDrawRecordListAdapter extends BaseQuickAdapter<LuckyDrawRecordList, BaseViewHolder> {

    public LuckyDrawRecordListAdapter(int layoutResId, @Nullable List<LuckyDrawRecordList> data) {
        super(R.layout.item_lucky_draw_record_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LuckyDrawRecordList item) {
        // AddTime is shown exactly as received, with no date parsing or trimming.
        helper.setText(R.id.tv_record_time, item.AddTime);
        helper.setText(R.id.tv_record_remark, item.DataContent);
    }

}
