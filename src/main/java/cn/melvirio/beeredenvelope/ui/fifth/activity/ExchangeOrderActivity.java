/*
 * Hosts the exchange order list fragment and refreshes it when an OrderEvent arrives on the Otto
 * bus or when refresh is called directly. The detail screen posts such an event after an order is
 * picked up, so the list updates without being reopened.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.event.OrderEvent;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.ExchangeOrderFragment;

import com.squareup.otto.Subscribe;

public class ExchangeOrderActivity extends BaseActivity {

    /**
     * Set in initData; both refresh paths read it, so they need initData to have run first.
     */
    private ExchangeOrderFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setTitle("兑换订单")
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
        fragment = new ExchangeOrderFragment();
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }


    /**
     * Otto calls this for every OrderEvent posted while the activity is registered with the bus.
     */
    @Subscribe
    public void refreshData(OrderEvent orderEvent) {
        fragment.refresh();
    }

    public void refresh() {
        fragment.refresh();
    }
}
