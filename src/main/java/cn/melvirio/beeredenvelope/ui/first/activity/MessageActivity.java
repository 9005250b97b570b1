/*
 * Runs a two-tab message screen: reminders in MessageFragment and follow activity in
 * UserFollowListFragment, shown in a ViewPager linked to a TabLayout. The tab shown first comes
 * from the "index" extra. Follow toggles go through addFollow to the presenter, and a successful
 * answer refreshes the follow tab.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.presenter.UserFollowPresenter;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.UserFollowListFragment;
import cn.melvirio.beeredenvelope.ui.first.fragment.MessageFragment;
import cn.melvirio.beeredenvelope.view.UserFollowView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity<UserFollowPresenter> implements UserFollowView {

    private int index;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Pages in tab order; addFollowSuccess relies on position 1 holding the
     * UserFollowListFragment.
     */
    private List<Fragment> listFragment;

    @Override
    public void initIntent(Intent intent) {
        // Defaults to 0, the reminders tab.
        index = intent.getIntExtra("index", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("消息")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_tab_layout);
    }

    @Override
    public void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        List<String> listTitle = new ArrayList<>();
        // Titles are paired with fragments by position, so the two lists must keep the same order
        // and length.
        listTitle.add("消息提醒");
        listTitle.add("关注动态");
        listFragment = new ArrayList<>();
        listFragment.add(new MessageFragment());
        listFragment.add(new UserFollowListFragment(1));

        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        tabLayout.setupWithViewPager(viewPager);
        // Deferred until the tab layout has been laid out, so the indicator adjustment and the
        // initial page switch run against measured views.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 48, 48);
                viewPager.setCurrentItem(index);
            }
        });
    }

    @Override
    public UserFollowPresenter initPresenter() {
        return new UserFollowPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    /**
     * Entry point for follow toggles; the result comes back through addFollowSuccess.
     */
    public void addFollow(String id, boolean isFollow) {
        mPresenter.addFollow(id, isFollow);
    }

    /**
     * Refreshes the follow tab (position 1), whichever page is current when the answer arrives.
     */
    @Override
    public void addFollowSuccess(String id, boolean isFollow) {
        ((UserFollowListFragment) listFragment.get(1)).refresh();
    }
}
