/*
 * Base for red-envelope history lists: a vertical LinearLayoutManager and a
 * RedEnvelopeHistoryListAdapter over the inherited dataList. Subclasses supply the URL, params and
 * parsing.
 */
package cn.melvirio.beeredenvelope.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.beeredenvelope.adapter.RedEnvelopeHistoryListAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeHistoryList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class RedEnvelopeHistoryListFragment extends BaseRecyclerFragment<RedEnvelopeHistoryList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<RedEnvelopeHistoryList, BaseViewHolder> initAdapter() {
        return new RedEnvelopeHistoryListAdapter(0, dataList, isShowYear());
    }

    /**
     * Hook that initAdapter reads when it builds the adapter. It returns false here, and a
     * subclass overrides it to turn the year display on.
     */
    public boolean isShowYear() {
        return false;
    }

}
