/*
 * Lets the user bid for the item passed under the "bindbena" extra, which a fragment displays. The
 * pay button opens a bidding dialog, whose callback stores the bid in price and opens the pay-type
 * dialog with price times 100. getPayType with no order asks the presenter to start payment with
 * the item's Id and the bid. When the presenter answers through bindprice with an order,
 * getPayType runs again and hands that order to the base class. payType and paypwd are kept in
 * fields because that second call needs them.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BasePayActivity;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.bean.BecomeBRBindPriceSecondListbean;
import cn.melvirio.beeredenvelope.dialog.BiddingPriceDialog;
import cn.melvirio.beeredenvelope.presenter.BecomeBRBingPricePresenter;
import cn.melvirio.beeredenvelope.ui.WebViewActivity;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.BecomeBRBingPriceFragment;
import cn.melvirio.beeredenvelope.view.BecomeBRBingPriceView;

public class BecomeBRBingPriceActivity extends BasePayActivity<BecomeBRBingPricePresenter> implements BecomeBRBingPriceView {


    @Bind(R.id.tv_begin_pay)
    TextView tv_begin_pay;
    @Bind(R.id.rl_fragments)
    RelativeLayout rl_fragments;
    private BecomeBRBingPriceFragment becomeBRBingPriceFragment;
    private BecomeBRBindPriceSecondListbean becomeBRBindPriceSecondListbean;
    private BiddingPriceDialog biddingPriceDialog;
    private int payType;
    private String paypwd;
    private double price;

    @Override
    public void initIntent(Intent intent) {
        // Null if the extra is absent, yet initData and getPayType use it, so callers must supply
        // it.
        becomeBRBindPriceSecondListbean = (BecomeBRBindPriceSecondListbean) intent.getSerializableExtra("bindbena");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_black).setTitle("成为蜂王").setMenuImage(R.drawable.ad_question).setMenuListener(new BaseTitlebar.OnClickMenuListener() {
            @Override
            public void onClickMenu(View view) {
                // The help menu opens the web page with type 3 and an empty id, the same as the
                // second bidding screen.
                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 3).putExtra("id", ""));
            }
        }).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_become_biddingl);
    }

    @Override
    public BecomeBRBingPricePresenter initPresenter() {
        return new BecomeBRBingPricePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initView() {
        biddingPriceDialog = new BiddingPriceDialog(mActivity, new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... obj) {
                // obj[0] must be a Double or the cast throws; a bid of 12.5 opens the pay dialog
                // with 1250.
                price = (Double) obj[0];
                dialogPay.showPayTypeDialog(true, price * 100, null);
            }
        });
        tv_begin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                biddingPriceDialog.showBiddingDialog("100");
            }
        });
    }

    @Override
    public void initData() {
        becomeBRBingPriceFragment = new BecomeBRBingPriceFragment(becomeBRBindPriceSecondListbean);
        mFragmentManager.beginTransaction().replace(R.id.rl_fragments, becomeBRBingPriceFragment).commit();
    }

    @Override
    public void getPayType(int payType, AddOrder order, String paypwd) {
        if (order == null) {
            this.payType = payType;
            this.paypwd = paypwd;
            mPresenter.beginPayPrice(mActivity, payType, paypwd, becomeBRBindPriceSecondListbean.Id, price);
        } else {
            super.getPayType(payType, order, paypwd);
        }
    }

    @Override
    public void onDismiss(boolean isConfirm) {

    }

    @Override
    public void bindprice(AddOrder order) {
        // A null order is dropped with no message to the user.
        if (order != null) {
            getPayType(payType, order, paypwd);
        }
    }

    @Override
    public void paySuccess() {
        // These outcomes only show a toast; the screen stays open.
        AtyUtils.showShort(mActivity, "支付成功", false);
    }

    @Override
    public void payFailed() {
        AtyUtils.showShort(mActivity, "支付失败", false);
    }

    @Override
    public void payFinish() {
        AtyUtils.showShort(mActivity, "支付结束", false);
    }
}
