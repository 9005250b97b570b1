/*
 * Changes the account phone number in two passes of this screen. Type 0 shows the stored number as
 * read-only, requests a code for it and checks the code with the presenter's checkPhone. On
 * success it opens itself as type 1 for a result. Type 1 takes a new number and code and calls
 * updatePhone. updatePhoneSuccess saves the new number and returns it, and the type 0 instance
 * calls the same method when that result arrives, so both close and the caller gets the new
 * number.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.VerifyCode;
import cn.melvirio.beeredenvelope.presenter.UpdatePhonePresenter;
import cn.melvirio.beeredenvelope.view.UpdatePhoneView;

/**
 * 修改手机号
 */
public class UpdatePhoneActivity extends BaseActivity<UpdatePhonePresenter> implements UpdatePhoneView, View.OnClickListener {

    /**
     * Stays 0 when the extra is missing, so a plain launch starts in verify mode.
     */
    private int type;

    private EditText et_register_phone;
    private EditText et_register_code;
    private TextView tv_register_code;
    private TextView tv_update_phone;

    @Override
    public void initIntent(Intent intent) {
        // 0-验证原手机号 1-输入新手机号
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("修改手机号")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_phone);
    }

    @Override
    public void initView() {
        et_register_phone = (EditText) findViewById(R.id.et_register_phone);
        et_register_code = (EditText) findViewById(R.id.et_register_code);
        tv_register_code = (TextView) findViewById(R.id.tv_register_code);
        tv_update_phone = (TextView) findViewById(R.id.tv_update_phone);
        tv_register_code.setOnClickListener(this);
        tv_update_phone.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (type == 0) {
            et_register_phone.setText((String) SpUtils.getData(mActivity, "user_phone", ""));
            // Removing the key listener stops edits, so in verify mode the code is always sent for
            // the stored number.
            et_register_phone.setKeyListener(null);
            tv_update_phone.setText("下一步");
        } else if (type == 1) {
            tv_update_phone.setText("完成");
        }
    }

    /**
     * phone is the number a code was last requested for, and code is the value the presenter
     * returned; both stay null until a request is made.
     */
    private String phone;
    private String code;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_code:
                if (AtyUtils.isTextEmpty(et_register_phone)) {
                    AtyUtils.showShort(mActivity, "请输入手机号", false);
                } else if (!AtyUtils.isMobile(AtyUtils.getText(et_register_phone))) {
                    AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
                } else {
                    // Recorded here so that submit can spot a number edited after the code was
                    // sent.
                    phone = AtyUtils.getText(et_register_phone);
                    countDown(tv_register_code);
                    // Verify mode sends request type 5, and new-number mode sends type 3.
                    mPresenter.getVerifyCode(type == 0 ? 5 : 3, phone);
                }
                break;
            case R.id.tv_update_phone:
                // A code must have come back from a request before anything is submitted.
                if (TextUtils.isEmpty(code)) {
                    AtyUtils.showShort(mActivity, "请先获取验证码", false);
                } else if (AtyUtils.isTextEmpty(et_register_phone)) {
                    AtyUtils.showShort(mActivity, "请输入手机号", false);
                } else if (!AtyUtils.isMobile(AtyUtils.getText(et_register_phone))) {
                    AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
                } else if (!TextUtils.equals(phone, AtyUtils.getText(et_register_phone))) {
                    AtyUtils.showShort(mActivity, "更换手机号需重新获取验证码", false);
                } else if (AtyUtils.isTextEmpty(et_register_code)) {
                    AtyUtils.showShort(mActivity, "请输入验证码", false);
                } else {
                    String rCode = AtyUtils.getText(et_register_code);
                    if (type == 0) {
                        // The entered code goes to the presenter for checking; it is never
                        // compared with code on this screen.
                        mPresenter.checkPhone(rCode);
                    } else if (type == 1) {
                        mPresenter.updatePhone(phone, rCode);
                    }
                }
                break;
        }
    }

    @Override
    public UpdatePhonePresenter initPresenter() {
        return new UpdatePhonePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void setVerifyCode(VerifyCode verifyCode) {
        if (verifyCode != null) {
            this.code = verifyCode.code;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // The type 1 instance's result reaches the type 0 instance here, which saves it and
            // passes it on by the same path.
            updatePhoneSuccess(data.getStringExtra("phone"));
        }
    }

    @Override
    public void checkPhoneSuccess() {
        // Request code 1 matches the check in onActivityResult.
        startActivityForResult(new Intent(mActivity, UpdatePhoneActivity.class).putExtra("type", 1), 1);
    }

    @Override
    public void updatePhoneSuccess(String newPhone) {
        // The stored number is replaced before returning, so screens that read "user_phone" later
        // see the new value.
        SpUtils.putData(mActivity, "user_phone", newPhone);
        setResult(RESULT_OK, new Intent().putExtra("phone", newPhone));
        finish();
    }
}
