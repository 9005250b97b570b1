/*
 * Builds the hall screen: a header with the user's avatar, balance and four entry tiles, and under
 * it the advert list taken from one info request. setRefreshMode returns false. filterResponse
 * parses the reply as BRHallDeatils, takes the first record, and on page 1 saves its partner flag
 * to SpUtils and writes its Money into the header. The rows it hands back are that record's
 * AdvertList. The header must be inflated through initHeaderView before the first response is
 * parsed, because filterResponse writes to tv_user_amount without a null check.
 */
package cn.melvirio.beeredenvelope.ui.fifth.fragment;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.BRHallAdapter;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.BRHallDeatils;
import cn.melvirio.beeredenvelope.bean.BrHallListBean;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.fifth.activity.BecomeBRBingPriceSecondActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.InviteForBenefitsActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.RedEnvelopeAdActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.RentADActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class BRHallFragment extends BaseRecyclerFragment<BrHallListBean> implements View.OnClickListener {
    private ImageView iv_user_avatar;
    private TextView tv_user_amount;
    private View headerView;

    private ImageView iv_ad_position,iv_invite ,iv_rent_make , iv_become_to_br;
    private CardView cardview_br_hall;

    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<BrHallListBean, BaseViewHolder> initAdapter() {
        return new BRHallAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return "http://www.beehost.example/QueenBeeService.asmx/GetQueenBeeInfo";
    }

    @Override
    public Map<String, String> setParams() {
        // No paging parameters are sent, only the user token map.
        return API.getUserTokenMap();
    }

    @Override
    public List<BrHallListBean> filterResponse(String content) {
        // Two cases give null and so no rows: content rejected by filterJson, and a parse that
        // returns null or an empty list.
        if (API.filterJson(content)) {
            List<BRHallDeatils> data = API.parseJson(content, BRHallDeatils.class);

            if (data != null && data.size() > 0) {
                BRHallDeatils deatils = data.get(0);

                // The header is refreshed only for page 1, so a later page cannot overwrite the
                // stored "user_partner_state" or the shown balance.
                if (pageindex == 1) {
                    SpUtils.putData(mActivity, "user_partner_state", deatils.IsPanrtner);
                    // The amount is formatted by AtyUtils.get2Point and then has the "元" suffix
                    // appended at 0.6 relative size.
                    tv_user_amount.setText(SpannableStringUtils.getBuilder(AtyUtils.get2Point(deatils.Money)).append("元").setProportion(0.6f).create());
                }


                // The list rows come from the nested AdvertList of the first record, not from the
                // top-level array. Any further records in data are ignored.
                return deatils.AdvertList;
            } else {
                return null;
            }

        } else {
            return null;
        }
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<BrHallListBean, BaseViewHolder> adapter) {
        // If a header was built before, it is removed from the adapter first so that repeated
        // calls leave only one header.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_district_hall_header, null);
        iv_user_avatar = (ImageView) headerView.findViewById(R.id.iv_user_avatar);
        tv_user_amount = (TextView) headerView.findViewById(R.id.tv_user_amount);
        // The avatar URL is the site host followed by the path stored under "user_avatar". With
        // nothing stored, the host alone is requested, and login_icon is the placeholder image.
        MyApplication.imageLoader.loadImage("http://www.beehost.example" + SpUtils.getData(mActivity, "user_avatar", ""), iv_user_avatar, R.drawable.login_icon);
        headerView.findViewById(R.id.rl_become_to_br).setOnClickListener(this);


        iv_ad_position = (ImageView) headerView.findViewById(R.id.iv_ad_position);
        iv_invite = (ImageView) headerView.findViewById(R.id.iv_invite);
        iv_rent_make = (ImageView) headerView.findViewById(R.id.iv_rent_make);
        iv_become_to_br = (ImageView) headerView.findViewById(R.id.iv_become_to_br);
        cardview_br_hall = (CardView) headerView.findViewById(R.id.cardview_br_hall);

        iv_ad_position.setOnClickListener(this);
        iv_invite.setOnClickListener(this);
        iv_rent_make.setOnClickListener(this);
        iv_become_to_br.setOnClickListener(this);

        adapter.addHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad_position:
                startActivity(new Intent(mActivity, RedEnvelopeAdActivity.class));
                break;
            case R.id.iv_invite:
                startActivity(new Intent(mActivity, InviteForBenefitsActivity.class));
                break;
            case R.id.iv_rent_make:
                startActivity(new Intent(mActivity, RentADActivity.class));

                break;
            // The whole rl_become_to_br row and its iv_become_to_br icon both lead to the same
            // bidding activity.
            case R.id.rl_become_to_br:
            case R.id.iv_become_to_br:
                startActivity(new Intent(mActivity, BecomeBRBingPriceSecondActivity.class));

                break;
        }
    }
}
