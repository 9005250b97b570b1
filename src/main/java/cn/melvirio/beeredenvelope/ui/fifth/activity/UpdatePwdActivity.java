/*
 * Lets the user change the login password through a form with old, new and confirm fields and a
 * confirm button. A click is checked locally first, and only a form that passes is handed to
 * UpdatePwdPresenter, which is attached in onAttachView. The presenter reports back through
 * updatePwdSuccess, which ends the screen with RESULT_OK.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.presenter.UpdatePwdPresenter;
import cn.melvirio.beeredenvelope.view.UpdatePwdView;

// 修改密码
public class UpdatePwdActivity extends BaseActivity<UpdatePwdPresenter> implements UpdatePwdView {

    /**
     * Each field's hint text doubles as its "please fill in" message in updatePwd.
     */
    private EditText et_pwd_old;
    private EditText et_pwd_new;
    private EditText et_pwd_confirm;
    private TextView tv_confirm;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("修改登录密码")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_pwd);
    }

    @Override
    public void initView() {
        et_pwd_old = (EditText) findViewById(R.id.et_pwd_old);
        et_pwd_new = (EditText) findViewById(R.id.et_pwd_new);
        et_pwd_confirm = (EditText) findViewById(R.id.et_pwd_confirm);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePwd();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public UpdatePwdPresenter initPresenter() {
        return new UpdatePwdPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    /**
     * Checks run in a fixed order and only the first failure is shown. An empty old, new or
     * confirm field shows that field's own hint as a toast. If all three are filled but the new
     * and confirm texts differ, a mismatch toast appears. Only when every check passes are the old
     * and new passwords sent to the presenter. For example, old "a", new "b" and confirm "c" stop
     * at the mismatch toast, and no request is made.
     */
    private void updatePwd() {
        if (AtyUtils.isTextEmpty(et_pwd_old)) {
            AtyUtils.showShort(mActivity, et_pwd_old.getHint(), false);
        } else if (AtyUtils.isTextEmpty(et_pwd_new)) {
            AtyUtils.showShort(mActivity, et_pwd_new.getHint(), false);
        } else if (AtyUtils.isTextEmpty(et_pwd_confirm)) {
            AtyUtils.showShort(mActivity, et_pwd_confirm.getHint(), false);
        } else if (!TextUtils.equals(AtyUtils.getText(et_pwd_new), AtyUtils.getText(et_pwd_confirm))) {
            AtyUtils.showShort(mActivity, "两次输入的密码不一致", true);
        } else {
            mPresenter.updatePwd(AtyUtils.getText(et_pwd_old), AtyUtils.getText(et_pwd_new));
        }
    }

    @Override
    public void updatePwdSuccess(String pwd) {
        // The caller gets only the result code and no extras, so it cannot read the new password
        // from the result.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
