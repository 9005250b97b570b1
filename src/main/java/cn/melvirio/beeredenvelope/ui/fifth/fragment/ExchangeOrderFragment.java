/*
 * Shows the user's exchange purchase records as a paged list and reloads the host screen when a
 * row reports back. ExchangeOrderAdapter calls onCallback, which refreshes the host only when it
 * is an ExchangeOrderActivity.
 */
package cn.melvirio.beeredenvelope.ui.fifth.fragment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.beeredenvelope.adapter.ExchangeOrderAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.ExchangeOrder;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.fifth.activity.ExchangeOrderActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class ExchangeOrderFragment extends BaseRecyclerFragment<ExchangeOrder> implements OnCallbackListener {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<ExchangeOrder, BaseViewHolder> initAdapter() {
        // The adapter is given this fragment as callback listener, which is how a row action
        // reaches onCallback.
        ExchangeOrderAdapter adapter = new ExchangeOrderAdapter(0,dataList);
        adapter.setOnCallbackListener(this);
        return adapter;
    }

    @Override
    public String setUrl() {
        return "https://api.service.example/MyService.asmx/GetBuyRecordList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getUserTokenMap();
        map.put("pageIndex", pageindex + "");
        // Records are paged 10 at a time; filterResponse returns null when API.filterJson rejects
        // the response.
        map.put("pageSize",10+"");
        return map;
    }

    @Override
    public List<ExchangeOrder> filterResponse(String result) {
        List<ExchangeOrder> list = null;
        if (API.filterJson(result)) {
            list = API.parseJson(result, ExchangeOrder.class);
        }
        return list;
    }

    @Override
    public void onCallback(int position, Object... objects) {
        // The local variable shadows the base class's mActivity with a fresh getActivity(); any
        // other host, or none, makes the callback do nothing, and position and objects are
        // ignored.
        Activity mActivity = getActivity();
        if (mActivity instanceof ExchangeOrderActivity){
            ((ExchangeOrderActivity) mActivity).refresh();
        }
    }
}
