/*
 * Shows the balance records by putting a new BalanceRecordListFragment into fl_fragment from
 * initData, under a titlebar with a back image and a title. initContent sets no layout, so
 * fl_fragment must be in the layout the base activity provides.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.BalanceRecordListFragment;

public class BalanceRecordListActivity extends BaseActivity {

    private BalanceRecordListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("明细")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        fragment = new BalanceRecordListFragment();
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
