/*
 * Hosts a new BecomeBRBingPriceSecondFragment in fl_fragment and exposes pay, which calls the base
 * getPayType directly with the given order. Success, failure and finish each just close the
 * activity. initContent sets no layout, so fl_fragment must be in the layout the base activity
 * provides.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BasePayActivity;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.ui.WebViewActivity;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.BecomeBRBingPriceSecondFragment;

public class BecomeBRBingPriceSecondActivity extends BasePayActivity {


    private BecomeBRBingPriceSecondFragment becomeBRBingPriceSecondFragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_black).setTitle("成为蜂王").setMenuImage(R.drawable.ad_question).setMenuListener(new BaseTitlebar.OnClickMenuListener() {
            @Override
            public void onClickMenu(View view) {
                startActivity(new Intent(mActivity,WebViewActivity.class)
                        .putExtra("type", 3)
                        .putExtra("id", ""));
            }
        }).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        becomeBRBingPriceSecondFragment = new BecomeBRBingPriceSecondFragment();
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, becomeBRBingPriceSecondFragment).commit();
    }

    public void  pay(int payType, AddOrder order, String paypwd){
        // super makes this the base implementation even if a subclass overrides getPayType; a null
        // order goes to the base class as given, unlike in the other bidding screen.
        super.getPayType(payType, order, paypwd);
    }

    @Override
    public void paySuccess() {
        // No message is shown for any outcome before closing.
        finish();
    }

    @Override
    public void payFailed() {
        finish();
    }

    @Override
    public void payFinish() {
        finish();
    }

    @Override
    public void onDismiss(boolean isConfirm) {

    }
}
