/*
 * Collects feedback text and sends it through the presenter. The commit button checks the input
 * and calls addFeedBack on the presenter. The presenter's success callback then closes the screen
 * with RESULT_OK. Nothing is loaded at start, so initData is empty.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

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
import cn.melvirio.beeredenvelope.presenter.FeedBackPresenter;
import cn.melvirio.beeredenvelope.view.FeedBackView;

public class FeedBackActivity extends BaseActivity<FeedBackPresenter> implements FeedBackView {

    private EditText et_content;
    private TextView tv_commit;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("意见反馈")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_feed_back);
    }

    @Override
    public void initView() {
        et_content = (EditText) findViewById(R.id.et_content);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap re-reads the input, so edits made after a failed check are picked up.
                addFeedBack();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public FeedBackPresenter initPresenter() {
        return new FeedBackPresenter();
    }

    @Override
    public void onAttachView() {
        // Registers this activity as the presenter's view so addFeedBackSuccess reaches it.
        mPresenter.onAttach(FeedBackActivity.this);
    }

    private void addFeedBack() {
        String content = AtyUtils.getText(et_content);
        // Null or zero-length input only shows a short notice, and no request is sent.
        if (TextUtils.isEmpty(content)) {
            AtyUtils.showShort(mActivity, "请输入内容", false);
        } else {
            mPresenter.addFeedBack(content);
        }
    }

    @Override
    public void addFeedBackSuccess() {
        // RESULT_OK lets the launching screen tell sent feedback from a plain back press, which
        // returns RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}
