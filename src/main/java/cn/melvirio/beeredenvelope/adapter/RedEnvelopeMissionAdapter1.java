/*
 * Binds each mission group row by setting its time heading and filling a nested non-scrolling list
 * with that group's entries, giving each nested adapter the stored type.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeMission1;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RedEnvelopeMissionAdapter1 extends BaseQuickAdapter<RedEnvelopeMission1, BaseViewHolder> {

    private int type;

    /**
     * The first argument is not used as the layout, which is fixed; it is kept as type and
     * forwarded to every nested RedEnvelopeMissionAdapter.
     */
    public RedEnvelopeMissionAdapter1(int layoutResId, @Nullable List<RedEnvelopeMission1> data) {
        super(R.layout.item_red_envelope_mission_list_1, data);
        this.type = layoutResId;
    }

    @Override
    protected void convert(BaseViewHolder helper, RedEnvelopeMission1 item) {
        helper.setText(R.id.tv_time, item.YearName);
        // Convenience groups replace the YearName heading with TimeName and list FacList, while
        // other groups keep YearName and list RedList.
        if (item.IsConvenience) {
            helper.setText(R.id.tv_time, item.TimeName);
        }
        NoScrollRecyclerView rv_red_list = helper.getView(R.id.rv_red_list);
        rv_red_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_red_list.setAdapter(new RedEnvelopeMissionAdapter(type, item.IsConvenience ? item.FacList : item.RedList));
    }
}
