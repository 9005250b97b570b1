/*
 * Base for comment lists. It gives a vertical linear layout with list dividers and builds a
 * CommentListAdapter over the inherited dataList. It also registers itself as that adapter's
 * callback listener and parses each response into CommentList items. The URL and the parameters
 * are null here, so a concrete subclass must supply both.
 */
package cn.melvirio.beeredenvelope.ui.second.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.beeredenvelope.adapter.CommentListAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.CommentList;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

public abstract class CommentListFragment extends BaseRecyclerFragment<CommentList> implements OnCallbackListener {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<CommentList, BaseViewHolder> initAdapter() {
        CommentListAdapter mAdapter = new CommentListAdapter(0, dataList);
        // Registering this fragment routes the adapter's item callbacks to onCallback, which every
        // concrete subclass must implement.
        mAdapter.setOnCallbackListener(this);
        return mAdapter;
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public String setUrl() {
        return null;
    }

    @Override
    public Map<String, String> setParams() {
        return null;
    }

    @Override
    public List<CommentList> filterResponse(String json) {
        Log.e("评论列表。。。", json);
        // A response that fails API.filterJson yields null rather than a list.
        return API.filterJson(json) ? API.parseJson(json, CommentList.class) : null;
    }
}
