/*
 * Hosts WithdrawalRecordListFragment under a 提现明细 title bar; initContent and initView add nothing,
 * so the screen is just that fragment.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.WithdrawalRecordListFragment;

public class WithdrawalRecordListActivity extends BaseActivity {

    private WithdrawalRecordListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("提现明细").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Each initData call swaps a new fragment into R.id.fl_fragment, a container this class
        // does not inflate itself.
        fragment = new WithdrawalRecordListFragment();
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

}
