/*
 * Shows the win-record list under a titled back-button bar by placing LuckyDrawRecordListFragment
 * into the fl_fragment container during initData.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.ui.first.fragment.LuckyDrawRecordListFragment;

public class LuckyDrawRecordListActivity extends BaseActivity {

    private LuckyDrawRecordListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("中奖记录")
                .create();
    }

    /**
     * No layout of its own is set here; the transaction in initData needs a view with id
     * fl_fragment to exist.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        fragment = new LuckyDrawRecordListFragment();
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();

    }

}
