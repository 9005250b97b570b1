/*
 * Shows system notices under a fixed title bar. The list lives in SystemNoticeListFragment, which
 * initData places in the fl_fragment container through the inherited fragment manager.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.SystemNoticeListFragment;

/**
 * 系统公告
 */
public class SystemNoticeListActivity extends BaseActivity {
    /**
     * Created in initData and kept only as the instance handed to the fragment transaction.
     */
    private SystemNoticeListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("系统公告")
                .create();
    }

    @Override
    public void initContent(Bundle bundle) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        fragment = new SystemNoticeListFragment();
        // replace swaps out anything already in fl_fragment, so each call leaves a single notice
        // list.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
