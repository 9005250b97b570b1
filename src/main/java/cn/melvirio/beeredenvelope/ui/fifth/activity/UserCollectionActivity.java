/*
 * Shows the user's favourites as three tabbed pages. Each page is a CollectDataListFragment inside
 * a ViewPager that is tied to a TabLayout. A delete request comes in through the public
 * delCollection, goes to UserCollectionPresenter, and on success the fragment on the page
 * currently shown reloads its list.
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
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.presenter.UserCollectionPresenter;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.CollectDataListFragment;
import cn.melvirio.beeredenvelope.view.UserCollectionView;

import java.util.ArrayList;
import java.util.List;

// 收藏
public class UserCollectionActivity extends BaseActivity<UserCollectionPresenter> implements UserCollectionView {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * The list order is the page order and matches listTitle by index. delCollectionSuccess looks
     * up the fragment by the pager's current index and casts it to BaseRecyclerFragment, so every
     * entry must be that type.
     */
    private List<Fragment> listFragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("收藏")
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
        listTitle.add("红包");
        listTitle.add("商品");
        listTitle.add("信息");
        listFragment = new ArrayList<>();
        // The constructor value does not follow the page position: page 0 gets 1, page 1 gets 0
        // and page 2 gets 2. Code must not assume that the page index equals this value.
        listFragment.add(new CollectDataListFragment(1));
        listFragment.add(new CollectDataListFragment(0));
        listFragment.add(new CollectDataListFragment(2));
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        tabLayout.setupWithViewPager(viewPager);
        // The indicator change is posted so that it runs after the current work on the UI thread,
        // once setupWithViewPager has created the tab views it adjusts.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 12, 12);
            }
        });
    }

    @Override
    public UserCollectionPresenter initPresenter() {
        return new UserCollectionPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    /**
     * Public entry point for the fragments. It only forwards the request; the list refresh happens
     * in delCollectionSuccess.
     */
    public void delCollection(int type, String id, int sellerType) {
        mPresenter.delCollection(type, id, sellerType);
    }

    /**
     * Only the page showing at the moment of success is refreshed. If the pager has moved to
     * another tab before the reply arrives, the new page reloads and the page the delete came from
     * keeps its old data until it is refreshed.
     */
    @Override
    public void delCollectionSuccess() {
        ((BaseRecyclerFragment) listFragment.get(viewPager.getCurrentItem())).refresh();
    }
}
