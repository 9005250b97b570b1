/*
 * Sets a new pay password in two passes of this same screen. In mode 1 the user enters a password,
 * and on completion the screen starts itself in mode 2 with that entry as pwd. Mode 2 compares the
 * second entry with pwd and sends it to the presenter when they match. On updatePwdSuccess a "set"
 * flag is saved and RESULT_OK goes back. Each instance forwards that result from onActivityResult,
 * so both passes close.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.widget.gridpassword.GridPasswordView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.presenter.UpdatePwdPresenter;
import cn.melvirio.beeredenvelope.view.UpdatePwdView;

/**
 * 修改支付密码第二页
 */
public class UpdatePayPwdActivity2 extends BaseActivity<UpdatePwdPresenter> implements UpdatePwdView, GridPasswordView.OnPasswordChangedListener {

    private int type;
    private TextView tv_update_pay_pwd_type;
    private GridPasswordView mGridPasswordView;

    @Override
    public void initIntent(Intent intent) {
        // A missing type reads as 0, and the screen then finishes, since it only works in modes 1
        // and 2.
        type = intent.getIntExtra("type", 0);
        if (type == 0) finish();
        if (type == 2) {
            // pwd is filled only in confirm mode; in mode 1 it stays null.
            pwd = intent.getStringExtra("pwd");
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("重置密码")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_pay_pwd2);
    }

    @Override
    public void initView() {
        tv_update_pay_pwd_type = (TextView) findViewById(R.id.tv_update_pay_pwd_type);
        mGridPasswordView = (GridPasswordView) findViewById(R.id.mGridPasswordView);
        if (type == 1) {
            tv_update_pay_pwd_type.setText("设置支付密码");
        } else if (type == 2) {
            tv_update_pay_pwd_type.setText("确认支付密码");
        }
        mGridPasswordView.setOnPasswordChangedListener(this);
    }

    @Override
    public void initData() {
        mGridPasswordView.setForceInputViewGetFocus();
    }

    @Override
    public void onTextChanged(String psw) {

    }

    private String pwd;

    @Override
    public void onInputFinish(String psw) {
        // Fires once every cell of the grid is filled.
        if (type == 1) {
            startActivityForResult(new Intent(mActivity, UpdatePayPwdActivity2.class).putExtra("type", 2).putExtra("pwd", psw), 1);
        } else if (type == 2) {
            // TextUtils.equals also handles a null pwd, which reads as a mismatch.
            if (!TextUtils.equals(pwd, psw)) {
                AtyUtils.showShort(mActivity, "两次输入的密码不一致", false);
                // Clears the grid so the user can retype the confirmation without leaving the
                // screen.
                mGridPasswordView.clearPassword();
            } else {
                mPresenter.updatePayPwd(psw);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the mode 2 result up through the mode 1 instance to the screen that opened it.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public UpdatePwdPresenter initPresenter() {
        return new UpdatePwdPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void updatePwdSuccess(String newPwd) {
        SpUtils.putData(mActivity, "user_pay_pwd", "1");// 只保存已设置支付密码
        setResult(RESULT_OK, new Intent().putExtra("pwd", newPwd));
        finish();
    }
}
