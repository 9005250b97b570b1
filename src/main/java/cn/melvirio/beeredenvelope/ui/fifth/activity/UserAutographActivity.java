/*
 * Edits the user's signature. The text passed in under the "userAutograph" extra is prefilled, and
 * on submit a non-empty text is sent back under the same key with RESULT_OK. UserInfoActivity
 * starts this screen with request code 100 and reads that extra back, so the key must match on
 * both sides.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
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

// 修改签名
public class UserAutographActivity extends BaseActivity {

    private EditText et_content;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("签名")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_autograph);
    }

    @Override
    public void initView() {
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setText(getIntent().getStringExtra("userAutograph"));
        // Moves the cursor to the end of the prefilled signature so that typing appends to it and
        // does not insert at the start.
        et_content.setSelection(AtyUtils.getText(et_content).length());
        TextView tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交签名
                String content = AtyUtils.getText(et_content);
                // Empty content keeps the screen open and shows a toast, so the caller never
                // receives an empty signature with RESULT_OK.
                if (TextUtils.isEmpty(content)) {
                    AtyUtils.showShort(mActivity, "请输入您的签名", false);
                } else {
                    Intent intent = new Intent();
                    // The result Intent reuses the input key, which is the key UserInfoActivity
                    // reads in its request-code-100 branch.
                    intent.putExtra("userAutograph", content);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {

    }
}
