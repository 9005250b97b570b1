/*
 * Shows one of two follow lists chosen by type, 20 rows per page, and passes follow taps from the
 * rows to the hosting activity. The type is kept in the arguments Bundle so onCreate can restore
 * it. It is sent as the request's type parameter and also given to UserFollowListAdapter. The
 * adapter calls back here through OnCallbackListener with the row position and item. onCallback
 * picks which user id to act on from the list type and hands it to addFollow on whichever of two
 * known activities hosts the fragment. An Otto subscriber reloads the list on user events 2 and 3.
 */
package cn.melvirio.beeredenvelope.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.beeredenvelope.adapter.UserFollowListAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.UserFollowList;
import cn.melvirio.beeredenvelope.event.UserEvent;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UserFollowActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.MessageActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class UserFollowListFragment extends BaseRecyclerFragment<UserFollowList> implements OnCallbackListener {

    /**
     * List mode, 0 or 1. It picks which id field onCallback uses and is sent to the server.
     */
    private int type;

    public UserFollowListFragment() {
    }

    public UserFollowListFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist they override the field, so a fragment recreated through the empty
        // constructor gets its type back.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserFollowList, BaseViewHolder> initAdapter() {
        // The adapter gets the same type as the request, so its rows and the callback agree on the
        // mode.
        UserFollowListAdapter mAdapter = new UserFollowListAdapter(0, dataList, type);
        mAdapter.setOnCallbackListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return "http://www.app-server.example/MyService.asmx/GetFollowList";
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
    public List<UserFollowList> filterResponse(String json) {
        Log.e("我关注的，，，", json);
        if (API.filterJson(json)) {
            return API.parseJson(json, UserFollowList.class);
        }
        return null;
    }

    /**
     * The type parameter here is the adapter's callback code and shadows the field. The field is
     * read only as this.type below.
     */
    @Override
    public void onCallback(int type, Object... obj) {
        // obj must carry the Integer position at index 0 and the UserFollowList item at index 1,
        // or these casts throw.
        int position = (int) obj[0];
        UserFollowList item = (UserFollowList) obj[1];
        String id = "";
        // List 0 acts on FollowUserId and list 1 on UserId. Any other type leaves id as its
        // initial empty string.
        if (this.type == 0) {
            id = item.FollowUserId;
        } else if (this.type == 1) {
            id = item.UserId;
        }
        // The bare type on the next lines is the callback parameter, and type == 1 becomes the
        // boolean passed to addFollow. A host other than these two activities receives nothing.
        Activity mActivity = getActivity();
        if (mActivity instanceof UserFollowActivity) {
            ((UserFollowActivity) mActivity).addFollow(id, type == 1);
        } else if (mActivity instanceof MessageActivity) {
            ((MessageActivity) mActivity).addFollow(id, type == 1);
        }
    }

    @Subscribe
    public void updateUserEvent(UserEvent event) {
        // Only user events 2 and 3 reload from the first page. Every other event type is ignored.
        if (event.type == 2 ||
                event.type == 3) {
            refresh();
        }
    }
}
