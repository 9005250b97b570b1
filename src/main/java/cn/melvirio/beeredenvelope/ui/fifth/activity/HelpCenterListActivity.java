/*
 * Shows the help-center list by hosting a single HelpCenterListFragment under a titlebar with a
 * back image. initContent and initView do nothing, so all the work happens in initData.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.HelpCenterListFragment;

public class HelpCenterListActivity  extends BaseActivity{

    private HelpCenterListFragment fragment;
    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("帮助中心")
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
        fragment=new HelpCenterListFragment();
        // replace() swaps out whatever fragment already sits in R.id.fl_fragment, so that
        // container id must exist in the activity's view when the transaction runs.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment,fragment).commit();
    }

}
