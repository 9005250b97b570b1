package cn.melvirio.beeredenvelope.ui.first.fragment;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.LocalTyrantListAdapter;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.LocalTyrantListInfo;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 土豪榜列表
 */
public class LocalTyrantListFragment extends BaseRecyclerFragment {

    private View headerView;
    private ImageView iv_ad;
    private TextView tv_name;
    private View ll_mine;
    private TextView tv_UserName;
    private TextView tv_Money;
    private ImageView iv_HeadImg;
    private String userid = "";

    private OnCallbackListener onCallbackListener;

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    public void setBitmap(Bitmap bm) {
        iv_ad.setImageBitmap(bm);
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        return new LocalTyrantListAdapter(0, dataList);
    }

    @Override
    public void initHeaderView(BaseQuickAdapter mAdapter) {
        if (headerView != null) {
            mAdapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_local_tyrants_list_header, null);
        ll_mine = headerView.findViewById(R.id.ll_mine);
        TextView tv_num = (TextView) headerView.findViewById(R.id.tv_num);
        tv_num.setVisibility(View.INVISIBLE);
        iv_ad = (ImageView) headerView.findViewById(R.id.iv_ad);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_UserName = (TextView) headerView.findViewById(R.id.tv_UserName);
        tv_Money = (TextView) headerView.findViewById(R.id.tv_Money);
        iv_HeadImg = (ImageView) headerView.findViewById(R.id.iv_HeadImg);
        iv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(userid)) {
                    if (userid.equals(SpUtils.getData(mActivity, "user_id", ""))) {
                        if (onCallbackListener != null) {
                            onCallbackListener.onCallback(1);
                        }
                    }
                }
            }
        });
        mAdapter.addHeaderView(headerView);
    }

    @Override
    public String setUrl() {
        return "https://www.bee-host.example/BusinessService.asmx/GetLocalTyrantList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getUserTokenMap();
        map.put("provinceId", MyApplication.provinceId);
        map.put("cityId", MyApplication.cityId);
        map.put("countyId", MyApplication.countyId);
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", "20");
        return map;
    }

    @Override
    public List filterResponse(String result) {
        Log.e("土豪榜。。。", result);
        if (API.filterJson(result)) {
            if (pageindex == 1) {
                LocalTyrantListInfo bean = new LocalTyrantListInfo();
                List<LocalTyrantListInfo> list = API.parseJson(result, LocalTyrantListInfo.class);
                if (list != null && list.size() > 0) {
                    bean = API.parseJson(result, LocalTyrantListInfo.class).get(0);
                }
                if (TextUtils.isEmpty(bean.ImgUrl)) {
                    tv_name.setTextColor(getResources().getColor(R.color.colorText));
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.colorWhite));
                    MyApplication.imageLoader.loadImage("http://www.bee-host.example" + bean.ImgUrl, iv_ad, R.drawable.local_tyrant_bg);
                }
                boolean isMine = false;
                if (bean.List != null && bean.List.size() > 0) {
                    userid = bean.List.get(0).UserId;
                    tv_name.setText(bean.List.get(0).UserName + "占领了封面");
                    for (int i = 0; i < bean.List.size(); i++) {
                        if (bean.List.get(i).UserId.equals(SpUtils.getData(mActivity, "user_id", ""))) {
                            isMine = true;
                            tv_UserName.setText(bean.List.get(i).UserName);
                            tv_Money.setText(SpannableStringUtils.getBuilder(bean.List.get(i).Money).append("蜂蜜").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText)).create());
                            MyApplication.imageLoader.loadImage("http://www.bee-host.example" + bean.List.get(i).HeadImg, iv_HeadImg);
                        }
                    }
                }
                if (!isMine)
                    ll_mine.setVisibility(View.GONE);
            }

            List<LocalTyrantListInfo> datas = API.parseJson(result, LocalTyrantListInfo.class);
            if (datas != null && datas.size() > 0) {
                return datas.get(0).List;
            }

        }
        return null;
    }
}
