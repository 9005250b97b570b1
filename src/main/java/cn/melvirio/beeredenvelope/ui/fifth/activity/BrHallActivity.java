/*
 * Hosts a BRHallFragment in the fl_fragment container, added in initData; this activity sets no
 * layout, title bar or views of its own.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.BRHallFragment;

public class BrHallActivity extends BaseActivity {

    private BRHallFragment fragment;

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        fragment = new BRHallFragment();
        // replace drops any fragment already in the container before adding the new one.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
