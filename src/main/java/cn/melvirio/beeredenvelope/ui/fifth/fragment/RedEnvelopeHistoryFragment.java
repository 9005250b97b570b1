/*
 * Shows a paged history of red envelopes in one of two modes picked by type: 0 shows grabbed
 * amounts and 1 shows published amounts with a count of people. Each request sends the token map
 * plus pageIndex, a pageSize of 20 and the type. filterResponse unwraps the single wrapper object
 * and fills the header's two figures, but only on the first page. It then hands back that object's
 * RedEnvelopeList as the rows. setMoney writes to TextViews that only initHeaderView assigns, so
 * the header must be built before a first page is parsed. An Otto subscriber either reloads the
 * list or changes the like and comment counts of a row already loaded.
 */
package cn.melvirio.beeredenvelope.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeHistoryList;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeHistoryLists;
import cn.melvirio.beeredenvelope.event.RedEnvelopeEvent;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class RedEnvelopeHistoryFragment extends RedEnvelopeHistoryListFragment {

    /**
     * Mode flag, 0 or 1. It picks the header labels and units, which wrapper fields fill the
     * header, and the type request parameter. Any other value leaves the labels as the layout
     * defines them.
     */
    private int type;

    public RedEnvelopeHistoryFragment() {
    }

    public RedEnvelopeHistoryFragment(int type) {
        this.type = type;
    }

    /**
     * These are rebuilt on every initHeaderView call. setMoney reads the TextViews, so they must
     * be assigned first.
     */
    private View headerView;
    private TextView tv_money_left, tv_type_left;
    private TextView tv_money_right, tv_type_right;

    @Override
    public String setUrl() {
        return "http://www.app-server.example/MyService.asmx/GetRedEnvelopesHistoryList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("pageIndex", "" + pageindex);
        params.put("pageSize", "20");
        params.put("type", "" + type);
        return params;
    }

    @Override
    public List<RedEnvelopeHistoryList> filterResponse(String json) {
        if (API.filterJson(json)) {
            List<RedEnvelopeHistoryLists> datas = API.parseJson(json, RedEnvelopeHistoryLists.class);
            if (datas != null && datas.size() > 0) {
                RedEnvelopeHistoryLists data = datas.get(0);
                // Totals come with every page, but only page 1 rewrites the header, so loading
                // more rows keeps the figures already shown.
                if (pageindex == 1) {
                    // Type 0 shows SumGrabMoney and DaySumGrabMoney, both formatted by get2Point.
                    // Type 1 shows SumMoney and the raw SumUserCount, which is an integer count of
                    // people and so is not formatted.
                    if (type == 0) {
                        setMoney(AtyUtils.get2Point(data.SumGrabMoney), AtyUtils.get2Point(data.DaySumGrabMoney));
                    } else if (type == 1) {
                        setMoney(AtyUtils.get2Point(data.SumMoney), data.SumUserCount + "");
                    }
                }
                return data.RedEnvelopeList;
            }
        }
        // Reached when filterJson rejects the response or the parsed list is empty. The header is
        // left unchanged.
        return null;
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<RedEnvelopeHistoryList, BaseViewHolder> adapter) {
        // If a header is already attached it is removed first, so calling this again never stacks
        // two headers on the adapter.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_red_envelope_history_header, null);
        tv_money_left = headerView.findViewById(R.id.tv_money_left);
        tv_type_left = headerView.findViewById(R.id.tv_type_left);
        tv_money_right = headerView.findViewById(R.id.tv_money_right);
        tv_type_right = headerView.findViewById(R.id.tv_type_right);
        tv_money_left.setText(SpannableStringUtils.getBuilder("0.00").append("\n").append("元").setProportion(0.6f).create());
        // These are placeholder figures until page 1 arrives. Type 0 shows "0.00" with 元 and type
        // 1 shows "0" with 人, matching what setMoney will later write.
        tv_money_right.setText(SpannableStringUtils.getBuilder(type == 0 ? "0.00" : "0").append("\n").append(type == 0 ? "元" : "人").setProportion(0.6f).create());
        if (type == 0) {
            tv_type_left.setText("抢到总金额");
            tv_type_right.setText("当天抢金额");
        } else if (type == 1) {
            tv_type_left.setText("发布总金额");
            tv_type_right.setText("累计影响人数");
        }
        adapter.addHeaderView(headerView);
    }

    /**
     * The left figure always takes 元, and the right one takes 元 or 人 by type, as in
     * initHeaderView.
     */
    private void setMoney(String money_left, String money_right) {
        tv_money_left.setText(SpannableStringUtils.getBuilder(money_left).append("\n").append("元").setProportion(0.6f).create());
        tv_money_right.setText(SpannableStringUtils.getBuilder(money_right).append("\n").append(type == 0 ? "元" : "人").setProportion(0.6f).create());
    }

    @Subscribe
    public void updateRedEnvelopeEvent(RedEnvelopeEvent event) {
        // Event type 1 reloads from page 1, which also refreshes the header totals. Types 2 and 3
        // match neither branch and are ignored.
        if (event.type == 1) {
            refresh();
        } else if (event.type > 3 && dataList != null && dataList.size() > 0) {
            RedEnvelopeHistoryList data = null;
            // The row is found by Id through TextUtils.equals, which also treats two null ids as
            // equal. The first match wins.
            for (int i = 0; i < dataList.size(); i++) {
                if (TextUtils.equals(dataList.get(i).Id, event.id)) {
                    data =  dataList.get(i);
                    break;
                }
            }
            if (data != null) {
                // Counts are changed in place: 4 and 5 add or take one like, 6 and 7 add or take
                // one comment. Other types above 3 change nothing.
                switch (event.type) {
                    case 4:
                        data.GoodCount++;
                        break;
                    case 5:
                        data.GoodCount--;
                        break;
                    case 6:
                        data.CommentCount++;
                        break;
                    case 7:
                        data.CommentCount--;
                        break;
                }
            }
            // The existing list is rebound so the changed counts are redrawn without a network
            // request.
            adapter.setNewData(dataList);
        }
    }

}
