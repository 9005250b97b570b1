/*
 * Hosts the goods-exchange fragment under a titled bar with a back image. initData adds a new
 * ChangeGoodsFragment to fl_fragment and keeps no reference to it; nothing else is set up here.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.ChangeGoodsFragment;

public class ChangeGoodsActivity extends BaseActivity {

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setTitle("兑换商品")
                .setBackImage(R.drawable.back_black)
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
        // A fresh fragment is created each time initData runs, and replace discards any earlier
        // one in the container.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new ChangeGoodsFragment()).commit();
    }
}
