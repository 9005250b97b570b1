/*
 * Loads a paged list of red-envelope tasks whose endpoint depends on type. Types 1 and 2 pick two
 * business endpoints, and type 3 picks the facilitate list and marks every item as convenience.
 * The type is stored both in a field and in the arguments Bundle, and onCreate reads it back from
 * the Bundle. That restore also covers a fragment rebuilt through the no-argument constructor.
 * filterResponse stamps isConvenience onto each parsed item and onto the entries of its matching
 * nested list.
 */
package cn.melvirio.beeredenvelope.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.adapter.RedEnvelopeMissionAdapter1;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeMission;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeMission1;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class RedEnvelopeMissionFragment extends BaseRecyclerFragment<RedEnvelopeMission1> {

    /**
     * It can be 1, 2 or 3. It picks the URL and is passed to RedEnvelopeMissionAdapter1.
     */
    private int type;
    /**
     * Always derived from type, true only when type is 3. It is never set on its own.
     */
    private boolean isConvenience;

    public RedEnvelopeMissionFragment() {
    }

    public RedEnvelopeMissionFragment(int type) {
        this.type = type;
        if (type == 3) {
            isConvenience = true;
        } else {
            isConvenience = false;
        }
        // Saving the type in arguments lets onCreate rebuild both fields after the system
        // recreates the fragment with the empty constructor.
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist, their value overrides whatever the constructor set. isConvenience
        // is then recomputed with the same type == 3 rule.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            isConvenience = type == 3;
        }
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<RedEnvelopeMission1, BaseViewHolder> initAdapter() {
        return new RedEnvelopeMissionAdapter1(type, dataList);
    }

    @Override
    public String setUrl() {
        // Any type other than 1, 2 or 3 gives null, and that includes the default 0 left when no
        // arguments were set.
        return type == 1 ? "https://www.app-server.example/BusinessService.asmx/GetRedTaskList"
                : type == 2 ? "https://www.app-server.example/BusinessService.asmx/GetAskRedList"
                : type == 3 ? "https://www.app-server.example/BusinessService.asmx/GetFacilitateList" : null;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("pageIndex", "" + pageindex);
        // Pages here hold 10 rows, while the other lists in this package ask for 20. No type
        // parameter is sent, because the endpoint already carries the mode.
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<RedEnvelopeMission1> filterResponse(String json) {
        if (API.filterJson(json)) {
            AtyUtils.i("红包任务", json);
            List<RedEnvelopeMission1> datas = API.parseJson(json, RedEnvelopeMission1.class);
            // Each wrapper gets the flag. Then only the nested list that matches the mode is
            // walked: FacList for convenience, RedList otherwise. The other list is left as
            // parsed.
            for (RedEnvelopeMission1 data : datas) {
                data.IsConvenience = isConvenience;
                if (isConvenience) {
                    for (RedEnvelopeMission fac : data.FacList) {
                        fac.IsConvenience = isConvenience;
                    }
                } else {
                    for (RedEnvelopeMission red : data.RedList) {
                        red.IsConvenience = isConvenience;
                    }
                }
            }
            return datas;
        }
        return null;
    }

}
