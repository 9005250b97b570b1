/*
 * Shows the user's profile screen as a three-column RecyclerView grid of menu entries, with a
 * header of profile details and shortcuts above it and a footer below. initData asks the presenter
 * for user info, builds the fixed menu list and adapter, then attaches the header, footer and
 * click listener. The presenter answers through setUserInfo, which writes into the header widgets
 * that initHeaderView looked up, so those lookups must have run before it is called. User info is
 * fetched again on every resume and on every UserEvent. Header and grid clicks both check login
 * first and send logged-out users to the login screen.
 */
package cn.melvirio.beeredenvelope.ui.fifth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.UserMenuListAdapter;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseFragment;
import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.bean.UserMenuList;
import cn.melvirio.beeredenvelope.event.UserEvent;
import cn.melvirio.beeredenvelope.presenter.UserInfoPresenter;
import cn.melvirio.beeredenvelope.ui.fifth.activity.AdImgActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.BeeGroupActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.BeeNestTaskActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.BrHallActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.ExchangeOrderActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.HelpCenterListActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.IssueHistoryActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.MedalVIPActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.PromotionSpecialistActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.SettingActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.SystemNoticeListActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UserCollectionActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UserFollowActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UserInfoActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UserInviteActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UserWalletActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.MessageActivity;
import cn.melvirio.beeredenvelope.view.UserInfoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, the grid's item-click listener and the header's click listener,
 * with the presenter type fixed to UserInfoPresenter by the generic parameter.
 */
public class FifthFragment extends BaseFragment<UserInfoPresenter> implements UserInfoView, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Built in code rather than inflated, and returned as the fragment's whole root view.
     */
    private RecyclerView recyclerView;
    private UserMenuListAdapter adapter;
    /**
     * Kept so initHeaderView and initFooterView can remove an earlier header or footer before
     * adding a new one, which prevents duplicates if either method runs again.
     */
    private View headerView;
    private View footerView;

    /**
     * Header widgets found in initHeaderView and filled by setUserInfo; they stay null until the
     * header is inflated.
     */
    private ImageView iv_HeadImg;
    private TextView tv_name;
    private TextView tv_user_autograph;
    private TextView tv_income_money;

    /**
     * iv_IsVip shows one badge chosen in setUserInfo, while iv_IsPromotion only gets an image for
     * non-queen users with IsPromotion set.
     */
    private ImageView iv_IsVip;
    private ImageView iv_IsPromotion;

    /**
     * Feeds both the adapter and onItemClick, which indexes it by the clicked position, so its
     * order must match what the adapter shows.
     */
    private List<UserMenuList> menuList;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(mActivity);
        return recyclerView;
    }

    @Override
    public void initView(View view) {
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
        // With three columns, the twelve menu entries form four rows of three between the header
        // and the footer.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void initData() {
        // Starts the user fetch before the grid is built; the result arrives later through
        // setUserInfo.
        mPresenter.getUserInfo(mActivity);
        menuList = new ArrayList<>();
        // Each entry holds an id string, a drawable resource id converted to a string, a label and
        // the activity to open; for example, entry 1 shows the wallet icon and opens
        // UserWalletActivity.
        menuList.add(new UserMenuList("1", String.valueOf(R.drawable.icon_user_menu_wallet), "钱包", UserWalletActivity.class));
        menuList.add(new UserMenuList("2", String.valueOf(R.drawable.icon_user_menu_bee_group), "蜂群", BeeGroupActivity.class));
        menuList.add(new UserMenuList("3", String.valueOf(R.drawable.icon_user_menu_bee_hall), "蜂王大厅", BrHallActivity.class));
        menuList.add(new UserMenuList("4", String.valueOf(R.drawable.icon_user_menu_bee_task), "蜂巢任务", BeeNestTaskActivity.class));
        menuList.add(new UserMenuList("5", String.valueOf(R.drawable.icon_user_menu_invite_code), "邀请码", UserInviteActivity.class));
        menuList.add(new UserMenuList("6", String.valueOf(R.drawable.icon_user_menu_exchange_order), "兑换订单", ExchangeOrderActivity.class));
        menuList.add(new UserMenuList("7", String.valueOf(R.drawable.icon_user_menu_system_news), "系统公告", SystemNoticeListActivity.class));
        menuList.add(new UserMenuList("8", String.valueOf(R.drawable.icon_user_menu_help_center), "帮助中心", HelpCenterListActivity.class));
        menuList.add(new UserMenuList("9", String.valueOf(R.drawable.icon_user_menu_setting), "更多设置", SettingActivity.class));
        menuList.add(new UserMenuList("10", String.valueOf(R.drawable.icon_user_menu_medal_vip), "勋章VIP", MedalVIPActivity.class));
        menuList.add(new UserMenuList("11", String.valueOf(R.drawable.icon_user_menu_expand_commissioner), "推广专员", PromotionSpecialistActivity.class));
        menuList.add(new UserMenuList("12", String.valueOf(R.drawable.ad_bg), "广告图", AdImgActivity.class));
        adapter = new UserMenuListAdapter(R.layout.item_user_menu_grid, menuList);
        // Runs after the adapter is created, because both header and footer setup do nothing while
        // adapter is null.
        initHeaderView();
        initFooterView();
        adapter.setOnItemClickListener(this);
        // Setting the adapter last means the grid first appears with its header, footer and item
        // listener already in place.
        recyclerView.setAdapter(adapter);
    }

    private void initHeaderView() {
        if (adapter != null) {
            if (headerView != null) {
                adapter.removeHeaderView(headerView);
                headerView = null;
            }
            // Inflated with no parent, because the adapter provides the container when the header
            // is added.
            headerView = View.inflate(mActivity, R.layout.fragment_fifth_header, null);
            LinearLayout ll_my_attention = (LinearLayout) headerView.findViewById(R.id.ll_my_attention);
            LinearLayout ll_issue_history = (LinearLayout) headerView.findViewById(R.id.ll_issue_history);
            LinearLayout ll_collect = (LinearLayout) headerView.findViewById(R.id.ll_collect);
            ll_collect.setOnClickListener(this);
            ll_my_attention.setOnClickListener(this);
            ll_issue_history.setOnClickListener(this);

            iv_HeadImg = (ImageView) headerView.findViewById(R.id.iv_HeadImg);
            tv_user_autograph = (TextView) headerView.findViewById(R.id.tv_user_autograph);

            tv_name = (TextView) headerView.findViewById(R.id.tv_name);
            tv_income_money = (TextView) headerView.findViewById(R.id.tv_income_money);

            LinearLayout ll_user_info = (LinearLayout) headerView.findViewById(R.id.ll_user_info);
            ll_user_info.setOnClickListener(this);
            ImageView iv_message = (ImageView) headerView.findViewById(R.id.iv_message);
            iv_message.setOnClickListener(this);

            iv_IsVip = (ImageView) headerView.findViewById(R.id.iv_IsVip);
            iv_IsPromotion = (ImageView) headerView.findViewById(R.id.iv_IsPromotion);
            // Added only after every widget lookup and listener is in place, so the header is
            // complete when the grid shows it.
            adapter.addHeaderView(headerView);
        }
    }

    private void initFooterView() {
        if (adapter != null) {
            if (footerView != null) {
                adapter.removeFooterView(footerView);
                footerView = null;
            }
            footerView = View.inflate(mActivity, R.layout.fragment_fifth_footer, null);
            adapter.addFooterView(footerView);
        }
    }


    @Override
    public void onClick(View view) {
        // Every header shortcut needs login, and clicks on views with any other id do nothing.
        if (isLogin()) {
            switch (view.getId()) {
                case R.id.iv_message:
                    startActivity(new Intent(mActivity, MessageActivity.class));
                    break;
                case R.id.ll_my_attention:
                    startActivity(new Intent(mActivity, UserFollowActivity.class));
                    break;
                case R.id.ll_collect:
                    startActivity(new Intent(mActivity, UserCollectionActivity.class));
                    break;
                case R.id.ll_issue_history:
                    startActivity(new Intent(mActivity, IssueHistoryActivity.class));
                    break;
                case R.id.ll_user_info:
                    startActivity(new Intent(mActivity, UserInfoActivity.class));
                    break;
            }
        } else {
            toLoginActivity();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (isLogin()) {
            // Relies on position matching menuList's order; an index outside the list would throw
            // here.
            UserMenuList item = menuList.get(position);
            // Entries without a target class are ignored silently.
            if (item.clazz != null) {
                Intent intent = new Intent(mActivity, item.clazz);
                // Matched by label, so entries 10 and 11 are blocked for queen users: a short
                // toast appears and no activity starts.
                if ((TextUtils.equals(item.name, "勋章VIP") || TextUtils.equals(item.name, "推广专员"))
                        && isQueen) {
                    AtyUtils.showShort(mActivity, "蜂王不能购买VIP和推广专员", false);
                    return;
                } else {
                    startActivity(intent);
                }
            }
        } else {
            toLoginActivity();
        }
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume, so changes made in screens opened from here appear when the
        // user returns.
        mPresenter.getUserInfo(mActivity);
    }

    /**
     * Set true by setUserInfo when the user is a queen or big queen, and read by onItemClick to
     * block entries 10 and 11; it starts as false.
     */
    private boolean isQueen;

    @Override
    public void setUserInfo(UserInfo user) {
        if (user != null) {
            // The head-image path is appended to a fixed host prefix, and the default avatar is
            // shown while loading or on failure.
            MyApplication.imageLoader.loadImage("http://www.redpacket.example" + user.HeadImg, iv_HeadImg, R.drawable.default_avatar);
            tv_name.setText(user.Name);
            tv_user_autograph.setText(user.Autograph);
            tv_income_money.setText("我的总收益: " + user.IncomeMoney);
            // Sex 1 or 2 puts a gender icon to the right of the name; any other value, such as 0,
            // removes all compound drawables.
            switch (user.Sex) {
                case 1:
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_man_white, 0);
                    break;
                case 2:
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_woman_white, 0);
                    break;
                default:
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }
            // When both flags are true, the IsQueen check runs second, so its logo is the one
            // shown.
            if (user.IsBigQueen || user.IsQueen) {
                isQueen = true;
                if (user.IsBigQueen) {
                    iv_IsVip.setImageResource(R.drawable.isbgqueen_logo);
                }
                if (user.IsQueen) {
                    iv_IsVip.setImageResource(R.drawable.isqueen_logo);
                }
            } else {
                // Ranks 1 to 5 each choose a rank badge; any other rank leaves the current image
                // unchanged.
                if (user.Rank == 1) {
                    iv_IsVip.setImageResource(R.drawable.rank_1);
                } else if (user.Rank == 2) {
                    iv_IsVip.setImageResource(R.drawable.rank_2);
                } else if (user.Rank == 3) {
                    iv_IsVip.setImageResource(R.drawable.rank_3);
                } else if (user.Rank == 4) {
                    iv_IsVip.setImageResource(R.drawable.rank_4);
                } else if (user.Rank == 5) {
                    iv_IsVip.setImageResource(R.drawable.rank_5);
                }

                if (user.IsPromotion) {
                    iv_IsPromotion.setImageResource(R.drawable.ispromotion_logo);
                }
                // Checked after rank, so a VIP user of rank 3 ends up showing the VIP logo instead
                // of the rank badge.
                if (user.IsVip) {
                    iv_IsVip.setImageResource(R.drawable.vip_logo);
                }
            }
        }
    }

    /**
     * 更新用户信息
     */
    @Subscribe
    public void updateUserEvent(UserEvent event) {
        // Otto only delivers this while the fragment is registered with the bus, and each event
        // causes a full refetch instead of using the event's own contents.
        mPresenter.getUserInfo(mActivity);
    }

}
