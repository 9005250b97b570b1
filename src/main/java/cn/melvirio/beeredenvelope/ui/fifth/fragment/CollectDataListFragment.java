/*
 * Loads the user's collected items of one kind as a paged list and opens or deletes them on tap or
 * long press. setParams sends the type with the user's stored location, and filterResponse stamps
 * each parsed item with that type. A tap routes by type to a detail screen; a long press asks for
 * confirmation and leaves the delete call to the host UserCollectionActivity. A RedEnvelopeEvent
 * on the Otto bus reloads the list.
 */
package cn.melvirio.beeredenvelope.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.beeredenvelope.adapter.CollectDataListAdappter;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.CollectDataList;
import cn.melvirio.beeredenvelope.event.RedEnvelopeEvent;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UserCollectionActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.GoodsExchangeCenterDetailsActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;
import cn.melvirio.beeredenvelope.ui.second.activity.HomeInfoDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * type is kept in the arguments, so a recreated fragment shows the same tab. 1 means red
 * envelopes, 2 means home info, and any other value means goods. The same value is sent to the
 * server and used when an item is tapped.
 */
@SuppressLint("ValidFragment")
public class CollectDataListFragment extends BaseRecyclerFragment<CollectDataList> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener{

    private int type;

    public CollectDataListFragment() {
    }

    public CollectDataListFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring from the arguments here is what lets the empty constructor, used on
        // recreation, keep the tab chosen earlier.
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
    public BaseQuickAdapter<CollectDataList, BaseViewHolder> initAdapter() {
        CollectDataListAdappter mAdapter = new CollectDataListAdappter(0,dataList);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return "https://api.service.example/MyService.asmx/GetMyCollectionList";
    }

    @Override
    public Map<String, String> setParams() {

        Map<String, String> map = API.getUserTokenMap();
        map.put("pageIndex",pageindex + "");
        map.put("pageSize",20+"");
        // Latitude and longitude are read from MyApplication on each request, so a page reflects
        // the location at the time it was loaded.
        map.put("latitude",MyApplication.latitude+"");
        map.put("longitude",MyApplication.longitude+"");
        map.put("type",type+"");
        return map;
    }

    @Override
    public List<CollectDataList> filterResponse(String result) {
        List<CollectDataList> list = null;
        if (API.filterJson(result)) {
            // Parsed items are copied into a new list and each gets this fragment's type, so every
            // item carries the tab it was loaded for; the result is null when API.filterJson
            // rejects the response.
            list = new ArrayList<CollectDataList>();
            list.addAll(API.parseJson(result, CollectDataList.class));
            for (int i = 0; i < list.size(); i++) {
                list.get(i).type = type;
            }
        }
        return list;
    }

    /**
     * Otto delivers this only while the fragment is registered on a bus, and each event triggers a
     * full reload.
     */
    @Subscribe
    public void updateRedEnvelopeEvent(RedEnvelopeEvent event) {
        refresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        // Every branch sends the item's DataId as "id"; only the target screen differs by type.
        if (type == 1){
            CollectDataList item = dataList.get(position);
            startActivity(new Intent(mActivity, RedEnvelopeDetailsActivity.class).putExtra("id",item.DataId));
        }else if (type == 2){
            CollectDataList item = dataList.get(position);
            startActivity(new Intent(mActivity, HomeInfoDetailActivity.class).putExtra("id",item.DataId));
        }else{
            CollectDataList item = dataList.get(position);
            startActivity(new Intent(mActivity, GoodsExchangeCenterDetailsActivity.class).putExtra("id",item.DataId));
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The item is taken when the long press happens, so the delete targets the row that was
        // pressed even if the list changes before the user confirms.
        final CollectDataList data = dataList.get(position);
        new DefaultHintDialog(mActivity).showHintDialog2("确定删除该收藏？", new ConfirmHintDialogListener() {
            @Override
            public void clickConfirmButton() {
                ((UserCollectionActivity)getActivity()).delCollection(0,data.Id,0);
            }
        });
        // Returning true marks the long press as handled.
        return true;
    }
}
