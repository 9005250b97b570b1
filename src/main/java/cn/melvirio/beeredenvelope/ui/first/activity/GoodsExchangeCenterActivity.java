/*
 * Shows the goods exchange center: a title bar with a back button and, from initData, a
 * GoodsExchangeCenterListFragment placed in fl_fragment.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.ui.first.fragment.GoodsExchangeCenterListFragment;

/**
 * 商品兑换中心
 */
public class GoodsExchangeCenterActivity extends BaseActivity {
    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar
                .Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("商品兑换中心")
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
        // replace removes any fragment already in fl_fragment, so running initData again leaves
        // one list, not two.
        mFragmentManager
                .beginTransaction()
                .replace(R.id.fl_fragment, new GoodsExchangeCenterListFragment())
                .commit();
    }
}
