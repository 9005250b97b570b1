package cn.melvirio.beeredenvelope.ui.first.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.MessageRedEnvelopeListAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.MessageRedEnvelopeList;
import cn.melvirio.beeredenvelope.bean.UnReadMessage;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 红包
 */
public class MessageRedEnvelopeListFragment extends BaseRecyclerFragment<MessageRedEnvelopeList> {
    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        ListItemDecoration decor = new ListItemDecoration(mActivity);
        decor.setDecorationHeightRes(R.dimen.padding_normal);
        decor.setDecorationColorRes(R.color.colorBgLighterGray);
        return decor;
    }

    @Override
    public BaseQuickAdapter<MessageRedEnvelopeList, BaseViewHolder> initAdapter() {
        return new MessageRedEnvelopeListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return "http://www.bee-host.example/IndexService.asmx/GetMessage";
    }

    @Override
    public Map<String, String> setParams() {
        return API.getUserTokenMap();
    }

    @Override
    public List<MessageRedEnvelopeList> filterResponse(String result) {
        if (API.filterJson(result)) {
            List<UnReadMessage> datas = API.parseJson(result,UnReadMessage.class);
            if (datas != null && datas.size() > 0) {
                return datas.get(0).NoticeList;
            }
        }
        return null;
    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }
}
