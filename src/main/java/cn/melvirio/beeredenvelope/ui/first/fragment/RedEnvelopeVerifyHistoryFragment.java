/*
 * Lists the applications for one red envelope id, either pending (type 1) or passed (type 2),
 * while the base recycler fragment handles paging. Pending lists get a top bar with a select-all
 * box and batch pass and refuse buttons. Row callbacks from the adapter keep listIds, the ids of
 * the ticked rows, in step with the select-all icon. Single and batch decisions are handed to
 * RedEnvelopeVerifyActivity, which must host this fragment; batch ids are sent as a JSON array
 * built with Gson. id and type travel in the arguments so they survive re-creation.
 */
package cn.melvirio.beeredenvelope.ui.first.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.RedEnvelopeVerifyHistoryAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeVerifyHistoryInfo;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeVerifyActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class RedEnvelopeVerifyHistoryFragment extends BaseRecyclerFragment<RedEnvelopeVerifyHistoryInfo> implements OnCallbackListener, View.OnClickListener {

    private RedEnvelopeVerifyHistoryAdapter mAdapter;
    private View topView;
    private TextView tv_check, tv_pass, tv_refuse;
    // 列表中已加载的全部条目（各页）
    private List<RedEnvelopeVerifyHistoryInfo> list = dataList;
    /**
     * Ids of ticked rows in the order they were ticked. This is the payload of the batch pass and
     * refuse buttons.
     */
    List<String> listIds = new ArrayList<String>();
    /**
     * Mirrors the select-all icon: true only when every loaded row is ticked.
     */
    private boolean isCheck = false;

    private String id;
    private int type;

    public RedEnvelopeVerifyHistoryFragment() {
    }

    public RedEnvelopeVerifyHistoryFragment(String id, int type) {
        this.id = id;
        this.type = type;
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 系统重建时从参数中取回
        if (getArguments() != null) {
            id = getArguments().getString("id");
            type = getArguments().getInt("type");
        }
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    /**
     * The top bar is inflated for every list type but attached only for pending lists. tv_check
     * therefore always exists, and filterResponse can update its icon even for type 2.
     */
    @Override
    public void initTopView() {
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView = View.inflate(mActivity, R.layout.top_red_envelope_verify, null);
        tv_check = topView.findViewById(R.id.checkbox);
        tv_pass = topView.findViewById(R.id.tv_pass);
        tv_refuse = topView.findViewById(R.id.tv_refuse);
        tv_pass.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
        tv_check.setOnClickListener(this);
        if (type == 1) {//待审核
            topLayout.addView(topView);
        }
    }

    @Override
    public BaseQuickAdapter<RedEnvelopeVerifyHistoryInfo, BaseViewHolder> initAdapter() {
        mAdapter = new RedEnvelopeVerifyHistoryAdapter(0, dataList);
        mAdapter.setOnCallbackListener(this);
        return mAdapter;
    }

    /**
     * Sets the tick flag on every loaded row but leaves listIds and the select-all icon unchanged.
     */
    public void setData(boolean data) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isCheck = data;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any type other than 1 or 2 leaves the URL null.
     */
    @Override
    public String setUrl() {
        String url = null;
        if (type == 1) {//待审核红包
            url = "http://www.redenvelope-service.example/BusinessService.asmx/GetApplyList";
        } else if (type == 2) {//审核通过红包
            Log.e("hahah...", "hhh");
            url = "http://www.redenvelope-service.example/BusinessService.asmx/GetPassApplyList";
        }
        return url;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getUserTokenMap();
        // id + "" turns a null id into the text "null". Pages hold 20 rows.
        map.put("id", id + "");
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", "20");
        return map;
    }

    @Override
    public List<RedEnvelopeVerifyHistoryInfo> filterResponse(String result) {
        if (API.filterJson(result)) {
            List<RedEnvelopeVerifyHistoryInfo> datas = API.parseJson(result, RedEnvelopeVerifyHistoryInfo.class);
            // A first-page load replaces the rows, so the selection and the select-all icon are
            // reset. Loading later pages keeps the current selection.
            if (pageindex == 1) {
                isCheck = false;
                listIds.clear();
                tv_check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_normal, 0, 0, 0);
            }
            // Each row is stamped with the list type so the adapter can tell a pending row from a
            // passed one.
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).type = type;
            }
            return datas;
        }
        return null;
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // The row is obj[1]. The type parameter here is the callback kind (0 refuse, 1 pass, 2
        // tick) and hides the list-type field.
        RedEnvelopeVerifyHistoryInfo item = (RedEnvelopeVerifyHistoryInfo) obj[1];
        Activity mActivity = getActivity();
        if (type == 0) {//拒绝
            ((RedEnvelopeVerifyActivity) mActivity).refuse(item.Id);
        } else if (type == 1) {//通过
            ((RedEnvelopeVerifyActivity) mActivity).pass(item.Id);
        } else if (type == 2) {//选择
            // item.isCheck is read as the row's new state, so ticking adds its id and unticking
            // removes it.
            if (item.isCheck) {
                listIds.add(item.Id);

            } else {
                listIds.remove(item.Id);
            }
            // Compares the ticked count with the loaded rows. For example, with 3 rows, 2 ticked
            // gives the normal icon and 3 ticked gives the selected one; with no rows the icon
            // stays normal.
            if (listIds.size() == 0 || listIds.size() < list.size()) {
                isCheck = false;
                tv_check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_normal, 0, 0, 0);
            }

            if (listIds.size() != 0 && listIds.size() == list.size()) {
                isCheck = true;
                tv_check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_selected, 0, 0, 0);
            }

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkbox:
                // Toggling rebuilds listIds from scratch, filling it with every loaded id or
                // leaving it empty, then sets each row's flag to match before redrawing.
                isCheck = !isCheck;
                listIds.clear();
                if (isCheck) {
                    tv_check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_selected, 0, 0, 0);
                    for (int i = 0; i < list.size(); i++) {
                        listIds.add(list.get(i).Id);
                    }
                } else {
                    tv_check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_normal, 0, 0, 0);
                }
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isCheck = isCheck;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_pass:
                // Nothing is sent when no row is ticked. Otherwise the ids go out as one JSON
                // array string, such as ["a","b"].
                if (listIds.size() != 0) {
                    ((RedEnvelopeVerifyActivity) mActivity).passAll(new Gson().toJson(listIds));
                }
                break;
            case R.id.tv_refuse:
                if (listIds.size() != 0) {
                    ((RedEnvelopeVerifyActivity) mActivity).refuseAll(new Gson().toJson(listIds));
                }
                break;
        }
    }
}
