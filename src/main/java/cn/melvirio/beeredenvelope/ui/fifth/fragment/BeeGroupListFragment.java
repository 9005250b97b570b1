/*
 * Lists a user's bee group members as a paged recycler list, choosing one of two server endpoints
 * by type. The base recycler fragment is given a linear layout, list dividers, a
 * BeeGroupListAdapter and a parser that returns null when API.filterJson rejects the response.
 */
package cn.melvirio.beeredenvelope.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.beeredenvelope.adapter.BeeGroupListAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.BeeGroupList;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * type is saved in arguments, so a fragment the system recreates keeps its list.
 */
@SuppressLint("ValidFragment")
public class BeeGroupListFragment extends BaseRecyclerFragment<BeeGroupList> {

    /**
     * 1 selects the parent fans list; 0 from the no-argument constructor, or any other value,
     * selects the grand fans list.
     */
    private int type;

    public BeeGroupListFragment() {
    }

    /**
     * The type is written both to the field and to the arguments, so onCreate can read it back
     * after the system recreates the fragment through the empty constructor.
     */
    public BeeGroupListFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field keeps its current value, which is 0 for the empty
        // constructor.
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
    public BaseQuickAdapter<BeeGroupList, BaseViewHolder> initAdapter() {
        return new BeeGroupListAdapter(0,dataList);
    }

    @Override
    public String setUrl() {
        // Only type 1 is checked, so any other value falls into the grand fans endpoint.
        if (type == 1){
            return "https://api.service.example/MyService.asmx/GetParentFansList";
        }else {
            return "https://api.service.example/MyService.asmx/GetGrandFansList";
        }
    }

    @Override
    public Map<String, String> setParams() {
        Map<String,String> params = API.getUserTokenMap();
        // The user token map is extended with the current page index and a fixed page size of 20.
        params.put("pageIndex",pageindex + "");
        params.put("pageSize",20 + "");
        return params;
    }

    @Override
    public List<BeeGroupList> filterResponse(String result) {
        List<BeeGroupList> list = null;
        if (API.filterJson(result)) {
            list = API.parseJson(result, BeeGroupList.class);
        }
        return list;
    }
}
