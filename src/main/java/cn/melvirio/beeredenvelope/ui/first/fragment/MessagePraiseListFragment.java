package cn.melvirio.beeredenvelope.ui.first.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.beeredenvelope.adapter.MessagePraiseListAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.MessagePraiseList;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 点赞通知
 */
public class MessagePraiseListFragment extends BaseRecyclerFragment<MessagePraiseList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<MessagePraiseList, BaseViewHolder> initAdapter() {
        return new MessagePraiseListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return "http://www.bee-host.example/IndexService.asmx/GetGiveTheThumbsList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getUserTokenMap();
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", "20");
        return map;
    }

    @Override
    public List<MessagePraiseList> filterResponse(String result) {
        return API.filterJson(result) ? API.parseJson(result, MessagePraiseList.class) : null;
    }
}
