/*
 * Base for comment lists: it gives a vertical list, a TalkListAdapter over the base's dataList
 * whose row callbacks reach the subclass through OnCallbackListener, and the parsing of each page
 * response into TalkList items. Subclasses still supply the URL, the parameters and the callback
 * handling.
 */
package cn.melvirio.beeredenvelope.ui.first.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.beeredenvelope.adapter.TalkListAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.TalkList;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class TalkListFragment extends BaseRecyclerFragment<TalkList> implements OnCallbackListener {
    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<TalkList, BaseViewHolder> initAdapter() {
        // The adapter wraps dataList itself, so rows reflect later changes that subclasses make to
        // that list.
        TalkListAdapter adapter = new TalkListAdapter(0, dataList);
        adapter.setOnCallbackListener(this);
        return adapter;
    }

    @Override
    public List<TalkList> filterResponse(String result) {
        // Returns null when API.filterJson rejects the response; otherwise returns the parsed
        // page.
        if (API.filterJson(result)) {
            return API.parseJson(result, TalkList.class);
        }
        return null;
    }
}
