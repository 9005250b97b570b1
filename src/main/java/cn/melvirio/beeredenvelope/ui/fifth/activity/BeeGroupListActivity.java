/*
 * Hosts one swarm list fragment for the level passed in the launching intent, and titles the
 * screen by that level.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.BeeGroupListFragment;

public class BeeGroupListActivity extends BaseActivity {

    private int type;

    private BeeGroupListFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        // A missing extra falls back to level 1.
        type = intent.getIntExtra("type", 1);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(type == 1 ? "一级蜂群" : "二级蜂群")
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
        // The fragment gets the same type, so the title and the list always describe the same
        // level.
        fragment = new BeeGroupListFragment(type);
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
