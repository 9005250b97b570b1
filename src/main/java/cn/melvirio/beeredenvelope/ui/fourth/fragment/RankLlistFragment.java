/*
 * Loads a paged server ranking of users into a RecyclerView through BaseRecyclerFragment, which
 * builds the request from setUrl and setParams and hands the response to filterResponse. A header
 * view shows when the ranking was updated. initHeaderView must have run before a successful
 * filterResponse, because that method writes to the header's TextView.
 */
package cn.melvirio.beeredenvelope.ui.fourth.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.RankListAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.RankList;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * type selects the ranking; it is kept in the arguments, so a fragment the system recreates through
 * the no-argument constructor reads it back. type is sent to the server, stamped on every row, and
 * decides which header field is used.
 */
@SuppressLint("ValidFragment")
public class RankLlistFragment extends BaseRecyclerFragment<RankList> {


    /**
     * 0 uses the income wording in the header, and any other value uses the swarm-size wording.
     */
    private int type;

    public RankLlistFragment() {
    }

    public RankLlistFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing type falls back to the
            // income ranking.
            type = getArguments().getInt("type");
        }
    }

    private View headerView;
    private TextView tv_update_time_income;
    private TextView tv_update_time_rank;

    @Override
    public void initHeaderView(BaseQuickAdapter<RankList, BaseViewHolder> adapter) {
        // The previous header is removed first, so a second call leaves one header on the adapter
        // instead of two.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_fourth_header, null);
        // Only one of the two fields is assigned, chosen by type, and filterResponse later reads
        // that same field.
        if (type == 0) {
            tv_update_time_income = (TextView) headerView.findViewById(R.id.tv_update_time);
        } else {
            tv_update_time_rank = (TextView) headerView.findViewById(R.id.tv_update_time);
        }
        adapter.addHeaderView(headerView);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<RankList, BaseViewHolder> initAdapter() {
        return new RankListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return "http://www.beeapp.example/QueenBeeService.asmx/GetUserRankList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getUserTokenMap();
        map.put("pageIndex", "" + pageindex);
        map.put("pageSize", "20");
        // type is sent as text, for example "1" for the swarm-size tab.
        map.put("type", "" + type);
        return map;
    }

    @Override
    public List<RankList> filterResponse(String result) {
        List<RankList> datas = null;
        if (API.filterJson(result)) {
            // The update line shows the device's current date, not a date from the response. It is
            // formatted as a four-digit year, month and day separated by dots.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Date curDate = new Date(System.currentTimeMillis());
            if (type == 0) {
                tv_update_time_income.setText("本榜收益排行" + sdf.format(curDate) + "已更新");
            } else {
                tv_update_time_rank.setText("本榜蜂群人数排行" + sdf.format(curDate) + "已更新");
            }
            datas = new ArrayList<>();
            datas = API.parseJson(result, RankList.class);
            // Each parsed row has its type field set to this fragment's type, so every row carries
            // the ranking it came from.
            for (int i = 0; i < datas.size(); i++) {
                RankList rankList = datas.get(i);
                rankList.type = type;
            }
        }
        return datas;
    }
}
