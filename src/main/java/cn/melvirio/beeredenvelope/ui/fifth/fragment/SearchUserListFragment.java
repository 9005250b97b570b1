/*
 * Searches users by name and returns the chosen one to the calling activity. refreshByKey stores
 * the term and reloads, and setParams sends it as searchName with the token map and no paging
 * values. Tapping a row sets RESULT_OK with the UserList under the "user" extra and finishes the
 * activity.
 */
package cn.melvirio.beeredenvelope.ui.fifth.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.melvirio.beeredenvelope.bean.UserList;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Map;

public class SearchUserListFragment extends UserListFragment {

    private String key = "";

    public void refreshByKey(String key) {
        // The key is stored before refresh so that setParams, which reads this field, builds the
        // request with the new term.
        this.key = key;
        refresh();
    }

    @Override
    public String setUrl() {
        return "https://www.app-server.example/MyService.asmx/GetUserList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("searchName", key);
        return params;
    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes dataList directly, so it has to match the row order the adapter
        // shows.
        UserList user = dataList.get(position);
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("user", user));
        getActivity().finish();
    }

}
