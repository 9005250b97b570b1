/*
 * First step of resetting the pay password: proves control of the stored phone number with an SMS
 * code. A tap on the code button starts a 60-second countdown on that button and asks the
 * presenter for a code. The grid view keeps the typed digits in inputCode, and "next" sends them
 * to the presenter for checking. The presenter's setVerifyCode opens UpdatePayPwdActivity2 in set
 * mode. When that chain returns RESULT_OK, this screen forwards the result and closes.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.widget.gridpassword.GridPasswordView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.VerifyCode;
import cn.melvirio.beeredenvelope.presenter.VerifyCodePresenter;
import cn.melvirio.beeredenvelope.view.VerifyCodeView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改支付密码第一页
 */
public class UpdatePayPwdActivity1 extends BaseActivity<VerifyCodePresenter> implements VerifyCodeView, GridPasswordView.OnPasswordChangedListener, View.OnClickListener {

    private TextView tv_update_pay_pwd_phone;
    private GridPasswordView mGridPasswordView;
    private TextView tv_update_pay_pwd_code;
    private TextView tv_update_pay_pwd_next;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("验证手机号")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_pay_pwd1);
    }

    @Override
    public VerifyCodePresenter initPresenter() {
        return new VerifyCodePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initView() {
        tv_update_pay_pwd_phone = (TextView) findViewById(R.id.tv_update_pay_pwd_phone);
        mGridPasswordView = (GridPasswordView) findViewById(R.id.mGridPasswordView);
        tv_update_pay_pwd_code = (TextView) findViewById(R.id.tv_update_pay_pwd_code);
        tv_update_pay_pwd_next = (TextView) findViewById(R.id.tv_update_pay_pwd_next);
        // The number comes from preferences and defaults to empty; when it is empty no code is
        // requested.
        phone = (String) SpUtils.getData(mActivity, "user_phone", "");
        tv_update_pay_pwd_phone.setText(AtyUtils.formatMobile(phone));
        mGridPasswordView.setOnPasswordChangedListener(this);
        tv_update_pay_pwd_code.setOnClickListener(this);
        tv_update_pay_pwd_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_pay_pwd_code:
                countDown((TextView) v);
                if (!TextUtils.isEmpty(phone)) {
                    // Passes 4 as the request type together with the stored number.
                    mPresenter.getVerifyCode(4, phone);
                }
                break;
            case R.id.tv_update_pay_pwd_next:
                // inputCode stays null until the grid reports its first change.
                if (TextUtils.isEmpty(inputCode)) {
                    AtyUtils.showShort(mActivity, "请输入验证码", false);
                } else {
                    mPresenter.checkValidateCode(inputCode);
                }
                break;
        }
    }

    @Override
    public void initData() {
        // Forces focus onto the grid's input so that typing can start straight away.
        mGridPasswordView.setForceInputViewGetFocus();
    }

    @Override
    protected void countDown(final TextView textView) {
        String str = textView.getText().toString().trim();
        // Starts only when the button shows the idle label; during a countdown the label differs,
        // so repeated taps do nothing.
        if ("获取验证码".equals(str)) {
            // time is shared with the timer task below and counts down by one each second.
            time = 60;
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on a background thread, so view changes are posted to the UI
                    // thread.
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            // 更新倒计时
                            if (time <= 0) {
                                textView.setEnabled(true);
                                textView.setText("获取验证码");
                                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
                                timer.cancel();
                            } else {
                                textView.setEnabled(false);
                                // The decrement happens after the value is read: the first tick
                                // shows 60, and after 1 is shown time is 0. The next tick then
                                // restores the label, so the button is locked for about 61
                                // seconds.
                                textView.setText("重新获取验证码(" + Integer.toString(time--) + ")");
                                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray));
                            }
                        }
                    });
                }
            };
            // The first tick comes one second after the tap, and each later tick one second after
            // that.
            timer.schedule(task, 1000, 1000);
        }
    }

    @Override
    public void setVerifyCode(VerifyCode verifyCode) {
        if (verifyCode != null) {
            // A code of "-1" opens step two in set mode (type 1); any other value is stored in
            // code.
            if (TextUtils.equals(verifyCode.code, "-1")) {
                startActivityForResult(new Intent(mActivity, UpdatePayPwdActivity2.class).putExtra("type", 1), 1);
            } else {
                code = verifyCode.code;
            }
        }
    }

    private String inputCode;

    @Override
    public void onTextChanged(String psw) {
        // Called on every edit, so inputCode always holds the current partial or complete entry.
        this.inputCode = psw;
    }

    @Override
    public void onInputFinish(String psw) {
    }

    private String phone;
    private String code;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes step two's RESULT_OK and data back to this screen's caller, so the whole chain
        // closes together.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

}
