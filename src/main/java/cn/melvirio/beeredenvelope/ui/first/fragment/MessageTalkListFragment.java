/*
 * Supplies the shared recycler fragment base with a paged, vertically scrolling list of received
 * comments. It provides the layout manager, an adapter bound to the inherited dataList, the
 * endpoint and the request parameters, and it turns each response into MessageTalkList items.
 */
package cn.melvirio.beeredenvelope.ui.first.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.beeredenvelope.adapter.MessageTalkListAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.MessageTalkList;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class MessageTalkListFragment extends BaseRecyclerFragment<MessageTalkList> {
    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<MessageTalkList, BaseViewHolder> initAdapter() {
        return new MessageTalkListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return "http://www.appserver.example/IndexService.asmx/GetReceivedCommentList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        // pageindex is inherited paging state, sent as text together with a fixed page size of 20.
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "20");
        return params;
    }

    @Override
    public List<MessageTalkList> filterResponse(String response) {
        // A response that API.filterJson rejects yields null rather than an empty list.
        return API.filterJson(response) ? API.parseJson(response, MessageTalkList.class) : null;
    }
}
