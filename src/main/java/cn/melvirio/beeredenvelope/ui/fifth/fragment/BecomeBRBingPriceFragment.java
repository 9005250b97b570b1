/*
 * Shows the bidding screen for one area: a fixed top view, a scrolling summary filled from the
 * BecomeBRBindPriceSecondListbean given to the constructor, and a list of bids in pages of twenty.
 * The bean is held only in a field and is read when initScrollView runs, so it must be non-null by
 * then. List parameters and parsing follow the same token-map and filterJson pattern as the other
 * list fragments, with rows shown by BiddingPriceAdapter.
 */
package cn.melvirio.beeredenvelope.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.BiddingPriceAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.BecomeBRBindPriceSecondListbean;
import cn.melvirio.beeredenvelope.bean.BiddingPriceListBean;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * The lint warning about fragments with a non-default constructor is suppressed because the area
 * data comes in through the constructor and not through fragment arguments.
 */
@SuppressLint("ValidFragment")
public class BecomeBRBingPriceFragment extends BaseRecyclerFragment<BiddingPriceListBean> {
    private TextView tv_area_br, tv_price, tv_time;
    private BecomeBRBindPriceSecondListbean becomeBRBindPriceSecondListbean;

    public BecomeBRBingPriceFragment(BecomeBRBindPriceSecondListbean becomeBRBindPriceSecondListbean) {
        this.becomeBRBindPriceSecondListbean = becomeBRBindPriceSecondListbean;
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
    public BaseQuickAdapter<BiddingPriceListBean, BaseViewHolder> initAdapter() {
        return new BiddingPriceAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return null;
    }

    @Override
    public Map<String, String> setParams() {
        // The page index and a page size of twenty are added to the token map. setParams is called
        // with the base class's current pageindex.
        Map<String, String> params = API.getUserTokenMap();
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "20");
        return params;
    }

    @Override
    public List<BiddingPriceListBean> filterResponse(String content) {
        return API.filterJson(content) ? API.parseJson(content, BiddingPriceListBean.class) : null;
    }

    @Override
    public View initFixedView() {
        return View.inflate(mActivity, R.layout.fragment_become_bidding_fixed, null);
    }

    @Override
    public View initScrollView() {
        // The three summary TextViews are looked up in the newly inflated view and filled at once
        // from the bean, so the summary shows the values the bean held when this view was built.
        View view = View.inflate(mActivity, R.layout.fragment_become_scroll, null);
        tv_area_br = (TextView) view.findViewById(R.id.tv_area_br);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_time = (TextView) view.findViewById(R.id.tv_time);

        // The area name from the bean is followed by the "蜂王" suffix.
        tv_area_br.setText(becomeBRBindPriceSecondListbean.AreaName+"蜂王");
        // The builder chains the currency sign, the bean's StartPrice and a "(10天)" tail, with
        // relative sizes of 0.5 and 0.8.
        tv_price.setText(SpannableStringUtils.getBuilder("￥").setProportion(0.5f).append(""+becomeBRBindPriceSecondListbean.StartPrice).append("(10天)").setProportion(0.8f).create());
        // StartTime and EndTime are appended directly after the label, with no separator between
        // them.
        tv_time.setText("竞价时间："+becomeBRBindPriceSecondListbean.StartTime+becomeBRBindPriceSecondListbean.EndTime);
        return view;
    }


}
