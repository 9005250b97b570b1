/*
 * Hosts the ranking screen. A title bar reading 排行榜 is added to fl_top, and a TabLayout bound to a
 * ViewPager switches between two RankLlistFragment pages. initView must run before initData,
 * because initData uses the tabLayout and viewPager that initView looks up.
 */
package cn.melvirio.beeredenvelope.ui.fourth;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseFragment;
import cn.melvirio.beeredenvelope.ui.fourth.fragment.RankLlistFragment;

import java.util.ArrayList;
import java.util.List;

public class FourthFragment extends BaseFragment {

    private FrameLayout fl_top;
    private List<Fragment> listFragment;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fourth, null);
    }

    @Override
    public void initView(View view) {
        fl_top = (FrameLayout) view.findViewById(R.id.fl_top);
        DefaultTitlebar titlebar = new DefaultTitlebar.Builder(mActivity)
                .setTitle("排行榜")
                .create();
        fl_top.addView(titlebar);

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // The indicator height is 1dp, converted to pixels for the screen density.
        tabLayout.setSelectedTabIndicatorHeight(AtyUtils.dip2px(mActivity, 1));
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        List<String> listTitle = new ArrayList<>();
        listTitle.add("收益排行");
        listTitle.add("蜂群人数排行");

        listFragment = new ArrayList<>();
        // Page i is a RankLlistFragment of type i. Index 0 pairs with 收益排行 and type 0, and index 1
        // pairs with 蜂群人数排行 and type 1.
        for (int i = 0; i < 2; i++) {
            RankLlistFragment rankLlistFragment = new RankLlistFragment(i);
            listFragment.add(rankLlistFragment);
        }

        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        // Bound after the adapter is set, so the tabs are built from the adapter's pages and
        // titles.
        tabLayout.setupWithViewPager(viewPager);
        // Posted so the indicator is adjusted after the tab layout has been laid out. The two 48
        // values are passed to AtyUtils unchanged.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 48, 48);
            }
        });
    }
}
