/*
 * Shows the red-envelope history as two swipeable tabs, one for envelopes grabbed and one for
 * envelopes published. Both tabs are instances of RedEnvelopeHistoryFragment told apart by their
 * index. A ZmPagerAdapter links them to the ViewPager, and the TabLayout follows the pager.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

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
import cn.melvirio.beeredenvelope.ui.fifth.fragment.RedEnvelopeHistoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包历史
 */
public class RedEnvelopeHistoryActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Kept in step with the title list by position; the adapter pairs the two lists by index.
     */
    private List<Fragment> listFragment;
    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("红包历史")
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
        listTitle.add("抢到的红包");
        listTitle.add("发布的红包");
        listFragment = new ArrayList<>();
        // Fragment index 0 shows grabbed envelopes and index 1 shows published ones. Adding a
        // title adds a tab and a fragment with the next index.
        for (int i = 0; i < listTitle.size(); i++) {
            Fragment fragment = new RedEnvelopeHistoryFragment(i);
            listFragment.add(fragment);
        }
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        // Must come after setAdapter, since the TabLayout builds its tabs from the pager's
        // adapter.
        tabLayout.setupWithViewPager(viewPager);
//      设置指示条宽度
        tabLayout.post(new Runnable() {

            @Override
            public void run() {
                // Posted to the TabLayout's queue so it runs after the current setup pass, once
                // the tabs set up above exist. It then applies the helper's indicator sizing with
                // the values 48 and 48.
                AtyUtils.setTabLayoutIndicator(tabLayout, 48, 48);
            }
        });
    }
}
