/*
 * Shows the user's swarm summary: balance, total deposited, two money figures and two fan counts,
 * and deposits any positive balance straight away. initData asks the presenter for data, and the
 * presenter calls back setBeeGroupData. That method may call saveMoney, whose success comes back
 * through saveMoneySuccess. The last loaded bean is kept in dataBean so that this later callback
 * can update the totals in place. Tapping either fan count opens the list screen with type 1 or 2,
 * and the invite view opens a share dialog.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.BeeGroupData;
import cn.melvirio.beeredenvelope.dialog.ShareDialog;
import cn.melvirio.beeredenvelope.presenter.BeeGroupPresenter;
import cn.melvirio.beeredenvelope.view.BeeGroupView;

public class BeeGroupActivity extends BaseActivity<BeeGroupPresenter> implements BeeGroupView, View.OnClickListener {

    private TextView tv_balance, tv_save, tv_save_money, tv_money_left, tv_money_right, tv_fans_count1, tv_fans_count2, tv_invite_fans;

    /**
     * Last bean passed to setBeeGroupData; saveMoneySuccess reads and changes it, so it must be
     * set before that callback arrives.
     */
    private BeeGroupData dataBean;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("蜂群")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_bee_group);
    }

    @Override
    public void initView() {
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save_money = (TextView) findViewById(R.id.tv_save_money);
        tv_money_left = (TextView) findViewById(R.id.tv_money_left);
        tv_money_right = (TextView) findViewById(R.id.tv_money_right);
        tv_fans_count1 = (TextView) findViewById(R.id.tv_fans_count1);
        tv_fans_count2 = (TextView) findViewById(R.id.tv_fans_count2);
        tv_invite_fans = (TextView) findViewById(R.id.tv_invite_fans);
        tv_save.setOnClickListener(this);
        tv_fans_count1.setOnClickListener(this);
        tv_fans_count2.setOnClickListener(this);
        tv_invite_fans.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The extra "type" picks which fan list BeeGroupListActivity shows; 1 and 2 match the two
        // counts filled in setBeeGroupData.
        switch (v.getId()) {
            case R.id.tv_fans_count1:
                startActivity(new Intent(mActivity, BeeGroupListActivity.class)
                        .putExtra("type", 1));
                break;
            case R.id.tv_fans_count2:
                startActivity(new Intent(mActivity, BeeGroupListActivity.class)
                        .putExtra("type", 2));
                break;
            case R.id.tv_invite_fans:
                new ShareDialog(mActivity).showDialog();
                break;
        }
    }

    @Override
    public BeeGroupPresenter initPresenter() {
        return new BeeGroupPresenter();
    }

    @Override
    public void onAttachView() {
        // Registers this activity as the presenter's view so its callbacks reach setBeeGroupData
        // and saveMoneySuccess.
        mPresenter.onAttach(BeeGroupActivity.this);
    }

    @Override
    public void initData() {
        mPresenter.getBeeGroupData();
    }

    @Override
    public void setBeeGroupData(BeeGroupData dataBean) {
        this.dataBean = dataBean;
        // A null bean leaves every view as it was and skips the deposit.
        if (this.dataBean != null) {
            // The deposit request starts before the views are filled; its result arrives later
            // through saveMoneySuccess, which relies on dataBean already holding this bean.
            if (dataBean.NowTotalSumMoney > 0) {
                mPresenter.saveMoney();
            }
            tv_balance.setText("¥ " + dataBean.NowTotalSumMoney);
            tv_save_money.setText(SpannableStringUtils.getBuilder("累计存入")
                    .append("￥" + dataBean.TotalSumMoney).setProportion(1.4f)
                    .setForegroundColor(getResources().getColor(R.color.colorTheme)).create());
            tv_money_left.setText("¥ " + dataBean.ParentSumMoney);
            tv_money_right.setText("¥ " + dataBean.GrandSumMoney);
            tv_fans_count1.setText(dataBean.ParentSumCount + "人");
            tv_fans_count2.setText(dataBean.GrandSumCount + "人");
        }
    }

    @Override
    public void saveMoneySuccess() {
        // Moves the deposited balance into the running total: with a balance of 5 and a total of
        // 20, the total becomes 25 and the balance 0, and both views are redrawn with those
        // values.
        dataBean.TotalSumMoney += dataBean.NowTotalSumMoney;
        dataBean.NowTotalSumMoney = 0;
        tv_balance.setText("¥ " + dataBean.NowTotalSumMoney);
        // The total is drawn the same way as in setBeeGroupData: a plain label followed by the
        // amount, enlarged 1.4 times and in the theme colour.
        tv_save_money.setText(SpannableStringUtils.getBuilder("累计存入")
                .append("￥" + dataBean.TotalSumMoney).setProportion(1.4f)
                .setForegroundColor(getResources().getColor(R.color.colorTheme)).create());
    }
}
