/*
 * Shared base for user lists: a vertical list with dividers, backed by UserListAdapter over
 * dataList. JSON is parsed straight into UserList rows when API.filterJson accepts it, and null is
 * returned otherwise. The fragment registers itself as the adapter's item click listener, and its
 * empty onItemClick lets each subclass decide what a tap does. Subclasses also supply the URL and
 * params.
 */
package cn.melvirio.beeredenvelope.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.beeredenvelope.adapter.UserListAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.UserList;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;

public abstract class UserListFragment extends BaseRecyclerFragment<UserList> implements BaseQuickAdapter.OnItemClickListener {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserList, BaseViewHolder> initAdapter() {
        UserListAdapter mAdapter = new UserListAdapter(0, dataList);
        // The fragment registers itself as listener here, so a subclass only has to override
        // onItemClick to react to taps.
        mAdapter.setOnItemClickListener(this);
        return mAdapter;
    }

    @Override
    public List<UserList> filterResponse(String json) {
        if (API.filterJson(json)) {
            return API.parseJson(json, UserList.class);
        }
        return null;
    }

    /**
     * Empty by default, so taps do nothing unless a subclass overrides this, as
     * SearchUserListFragment does to return the chosen user.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

}
