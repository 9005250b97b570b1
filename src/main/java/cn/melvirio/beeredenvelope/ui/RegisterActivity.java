/*
 * Drives one screen used for three flows chosen by the intent's type extra: registration (1),
 * password reset (2) and binding a phone to a third-party login (3). The type read in initIntent
 * then sets the title, which rows show, the hints and button text, and which presenter call
 * register() makes. A verification code is requested for one phone number, which is remembered in
 * phone, and the final submission is refused if the field no longer matches it. The address dialog
 * reports ids back through onGetAddressArea, and every presenter success callback returns phone
 * and password to the caller and closes the screen.
 */
package cn.melvirio.beeredenvelope.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.EditOnCheckedChangeListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.VerifyCode;
import cn.melvirio.beeredenvelope.dialog.AreaWheelDialogRegister;
import cn.melvirio.beeredenvelope.presenter.RegisterPresenter;
import cn.melvirio.beeredenvelope.view.RegisterView;

/**
 * 注册页面、忘记密码、绑定手机号
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements
        RegisterView, View.OnClickListener, AreaWheelDialogRegister.OnGetAddressAreaListener {

    /**
     * Defaults to registration; a value outside 1 to 3 sets no title, changes no row visibility
     * and makes register() send nothing.
     */
    private int type;// 1注册---2忘记密码---3绑定手机号
    /**
     * Passed on only to bindPhone in flow 3; third_type defaults to 1 and open_id is null when the
     * extra is absent.
     */
    private int third_type;
    private String open_id;

    private EditText et_register_phone;
    private EditText et_register_code;
    private TextView tv_register_code;
    private EditText et_register_pwd1;
    private CheckBox cb_register_pwd1;
    private EditText et_register_pwd2;
    private CheckBox cb_register_pwd2;
    private LinearLayout ll_register_invite;
    private EditText et_register_invite;
    private TextView tv_register_ok;
    private LinearLayout ll_register_agreement;
    private TextView tv_register_agreement;
    private TextView tv_describe;

    /**
     * phone is assigned only when a code is requested, so it stays null until then; code holds
     * whatever setVerifyCode last delivered and starts non-empty.
     */
    private String phone, pwd, code = "123456";

    private TextView tv_choose_address;

    private AreaWheelDialogRegister dialogArea;
    /**
     * Region ids sent with register and bindPhone; they stay "0" until the user picks an area in
     * the dialog.
     */
    public String ProvinceId = "0";
    public String CityId = "0";
    public String CountyId = "0";

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 1);
        third_type = intent.getIntExtra("third_type", 1);
        open_id = intent.getStringExtra("open_id");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // Relies on type having been read by initIntent; an unknown type yields a titlebar with
        // only the back image.
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black);
        switch (type) {
            case 1:
                builder.setTitle("注册");
                break;
            case 2:
                builder.setTitle("重置密码");
                break;
            case 3:
                builder.setTitle("绑定手机号");
                break;
        }
        return builder.create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_register);
    }

    @Override
    public void initView() {
        et_register_phone = (EditText) findViewById(R.id.et_register_phone);
        et_register_code = (EditText) findViewById(R.id.et_register_code);
        tv_register_code = (TextView) findViewById(R.id.tv_register_code);
        et_register_pwd1 = (EditText) findViewById(R.id.et_register_pwd1);
        cb_register_pwd1 = (CheckBox) findViewById(R.id.cb_register_pwd1);
        et_register_pwd2 = (EditText) findViewById(R.id.et_register_pwd2);
        cb_register_pwd2 = (CheckBox) findViewById(R.id.cb_register_pwd2);
        ll_register_invite = (LinearLayout) findViewById(R.id.ll_register_invite);
        et_register_invite = (EditText) findViewById(R.id.et_register_invite);
        tv_register_ok = (TextView) findViewById(R.id.tv_register_ok);
        ll_register_agreement = (LinearLayout) findViewById(R.id.ll_register_agreement);
        tv_register_agreement = (TextView) findViewById(R.id.tv_register_agreement);
        // Each checkbox toggles the visibility of its own password field through the framework
        // listener.
        cb_register_pwd1.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_register_pwd1));
        cb_register_pwd2.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_register_pwd2));
        tv_register_code.setOnClickListener(this);
        tv_register_ok.setOnClickListener(this);
        tv_register_agreement.setOnClickListener(this);

        LinearLayout ll_choose_address = (LinearLayout) findViewById(R.id.ll_choose_address);
        ll_choose_address.setOnClickListener(this);
        tv_choose_address = (TextView) findViewById(R.id.tv_choose_address);
        ImageView iv_pos = (ImageView) findViewById(R.id.iv_pos);
        iv_pos.setColorFilter(getResources().getColor(R.color.colorTextLighterGray));

        tv_describe = (TextView) findViewById(R.id.tv_describe);

        // The address picker and description appear for registration and binding and are removed
        // from the layout for reset.
        if (type == 1) {//注册
            ll_choose_address.setVisibility(View.VISIBLE);
            tv_describe.setVisibility(View.VISIBLE);
        } else if (type == 2) {//重置密码
            ll_choose_address.setVisibility(View.GONE);
            tv_describe.setVisibility(View.GONE);
        } else if (type == 3) {//绑定手机号
            ll_choose_address.setVisibility(View.VISIBLE);
            tv_describe.setVisibility(View.VISIBLE);
        }

        // Created once and reused for every tap; the chosen area comes back through
        // onGetAddressArea.
        dialogArea = new AreaWheelDialogRegister(mActivity);
        dialogArea.setOnAddressAreaListener(this);
    }

    @Override
    public void initData() {
        switch (type) {
            case 1:// 注册
                et_register_pwd1.setHint("设置登录密码");
                et_register_pwd2.setHint("确认登录密码");
                ll_register_invite.setVisibility(View.VISIBLE);
                tv_register_ok.setText("注册");
                ll_register_agreement.setVisibility(View.VISIBLE);
                break;
            case 2:// 忘记密码
                et_register_pwd1.setHint("设置新密码");
                et_register_pwd2.setHint("确认新密码");
                ll_register_invite.setVisibility(View.GONE);
                tv_register_ok.setText("提交");
                ll_register_agreement.setVisibility(View.GONE);
                break;
            case 3:// 绑定手机号
                et_register_pwd1.setHint("设置登录密码");
                et_register_pwd2.setHint("确认登录密码");
                ll_register_invite.setVisibility(View.VISIBLE);
                tv_register_ok.setText("注册");
                // INVISIBLE rather than GONE hides the agreement row during binding while keeping
                // its space in the layout.
                ll_register_agreement.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_address:
                dialogArea.showDialog();
                break;
            case R.id.tv_register_code:
                if (AtyUtils.isTextEmpty(et_register_phone)) {
                    AtyUtils.showShort(mActivity, "请输入手机号", false);
                } else if (!AtyUtils.isMobile(AtyUtils.getText(et_register_phone))) {
                    AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
                } else {
                    // The number is captured before the request, so register() can later tell
                    // whether the field was edited after the code was sent.
                    phone = AtyUtils.getText(et_register_phone);
                    countDown(tv_register_code);
                    // Registration and binding both ask for code kind 1; only reset asks for kind
                    // 2.
                    mPresenter.getVerifyCode(type != 2 ? 1 : 2, phone);
                }
                break;
            case R.id.tv_register_ok:
                register();
                break;
            case R.id.tv_register_agreement:// 进入协议界面
                // Opens the web page screen with type 3, which there loads its content through
                // getUserAgreement.
                startActivity(new Intent(mActivity, WebViewActivity.class)
                        .putExtra("type", 3));
                break;
        }
    }

    @Override
    public void setVerifyCode(VerifyCode data) {
        // A null response keeps the previous code; only a response whose code is null or empty
        // makes register() demand a new one.
        if (data != null) {
            code = data.code;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one message. Because phone is
     * null until a code is requested, the phone-match check also rejects a submission made before
     * any code was sent. Example: a code is sent for number A, the field is then changed to B, and
     * submitting shows "更换手机号需重新获取验证码".
     */
    private void register() {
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
        } else if (AtyUtils.isTextEmpty(et_register_pwd1)) {
            AtyUtils.showShort(mActivity, "请输入密码", false);
        } else if (AtyUtils.isTextEmpty(et_register_pwd2)) {
            AtyUtils.showShort(mActivity, "请再次输入密码", false);
        } else if (!AtyUtils.isSameText(et_register_pwd1, et_register_pwd2)) {
            AtyUtils.showShort(mActivity, "两次输入的密码不一致", false);
        } else if ((type == 1 || type == 3) && AtyUtils.isTextEmpty(tv_choose_address)) {
            AtyUtils.showShort(mActivity, "请选择地址", false);
        } else {
            // Only the first password is sent, since it has already been checked equal to the
            // second; the invite text is read in every flow but reset does not send it.
            pwd = AtyUtils.getText(et_register_pwd1);
            String invite = AtyUtils.getText(et_register_invite);
            String smsCode = AtyUtils.getText(et_register_code);
            if (type == 1) {
                mPresenter.register(phone, pwd, invite, smsCode, ProvinceId, CityId, CountyId);
            } else if (type == 2) {
                mPresenter.findPwd(phone, pwd, smsCode);
            } else if (type == 3) {
                mPresenter.bindPhone(phone, pwd, invite, third_type, open_id, smsCode, ProvinceId, CityId, CountyId);
            }
        }
    }

    @Override
    public void registerSuccess(String phone, String pwd) {
        // Registration and reset reuse the binding handler, passing placeholders for type and
        // open_id.
        bindPhoneSuccess(phone, pwd, 0, null);
    }

    @Override
    public void findPwdSuccess(String phone, String pwd) {
        bindPhoneSuccess(phone, pwd, 0, null);
    }

    @Override
    public void bindPhoneSuccess(String phone, String pwd, int type, String open_id) {
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetAddressArea(String provinceId, String cityId, String countyId, String province, String city, String county) {
        // Ids land in the public fields that register() sends; the label joins the names with no
        // separator, so province A, city B and county C show as "ABC".
        ProvinceId = provinceId;
        CityId = cityId;
        CountyId = countyId;
        tv_choose_address.setText(province + city + county);
    }
}
