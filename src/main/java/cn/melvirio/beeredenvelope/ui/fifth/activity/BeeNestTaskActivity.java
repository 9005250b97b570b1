/*
 * Shows invite and red-envelope tasks with progress loaded by the presenter. initData requests the
 * data, and setBeeNestTaskData fills in the progress and stores the invite count in num. Taps on
 * the two invite tasks compare num with their targets of 2 and 5. While short of the target they
 * open a shared invite dialog, and once it is reached they mark the task done. The third task
 * opens the add-red-envelope screen with type 1.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.BeeNestTaskInfo;
import cn.melvirio.beeredenvelope.dialog.ShareDialog;
import cn.melvirio.beeredenvelope.presenter.BeeNestTaskPresenter;
import cn.melvirio.beeredenvelope.ui.third.activity.AddRedEnvelopeActivity;
import cn.melvirio.beeredenvelope.view.BeeNestTaskView;

public class BeeNestTaskActivity extends BaseActivity<BeeNestTaskPresenter> implements BeeNestTaskView, View.OnClickListener {

    private TextView tv_RecommendCount_1, tv_RecommendCount_2, tv_red_envelope_num;
    private TextView tv_invite_1, tv_invite_2, tv_invite_3;

    /**
     * Created on first need and reused by both invite tasks.
     */
    private ShareDialog dialogShare;

    /**
     * Invite count from the last load; it stays 0 until data arrives, so early taps on either
     * invite task always open the share dialog.
     */
    private int num;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("蜂赚任务")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_bee_nest_task);
    }

    @Override
    public void initView() {
        tv_RecommendCount_1 = (TextView) findViewById(R.id.tv_RecommendCount_1);
        tv_RecommendCount_2 = (TextView) findViewById(R.id.tv_RecommendCount_2);
        tv_red_envelope_num = (TextView) findViewById(R.id.tv_red_envelope_num);
        tv_invite_1 = (TextView) findViewById(R.id.tv_invite_1);
        tv_invite_2 = (TextView) findViewById(R.id.tv_invite_2);
        tv_invite_3 = (TextView) findViewById(R.id.tv_invite_3);
        tv_invite_1.setOnClickListener(this);
        tv_invite_2.setOnClickListener(this);
        tv_invite_3.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter.getBeeNestTaskData();
    }

    @Override
    public BeeNestTaskPresenter initPresenter() {
        return new BeeNestTaskPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void setBeeNestTaskData(BeeNestTaskInfo dataBean) {
        // IsFirst marks the red-envelope task done and disables its button; otherwise the button
        // is enabled again so a later load can reopen it.
        if (dataBean.IsFirst) {
            tv_invite_3.setText("已完成");
            tv_red_envelope_num.setText("1/1");
            tv_invite_3.setEnabled(false);
        } else {
            tv_invite_3.setEnabled(true);
            tv_invite_3.setText("去完成");
        }
        num = dataBean.RecommendCount;
        // Both labels show the same count against different targets: a count of 3 reads 3/2 and
        // 3/5.
        tv_RecommendCount_1.setText(dataBean.RecommendCount + "/2");
        tv_RecommendCount_2.setText(dataBean.RecommendCount + "/5");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invite_1:
                // With num 3 this branch is skipped and the task is shown as completed; with num 1
                // the dialog opens.
                if (num < 2) {
                    if (dialogShare == null) {
                        dialogShare = new ShareDialog(mActivity);
                    }
                    dialogShare.showDialog();
                } else {
                    tv_invite_1.setText("已完成");
                }
                break;
            case R.id.tv_invite_2:

                if (num < 5) {
                    if (dialogShare == null) {
                        dialogShare = new ShareDialog(mActivity);
                    }
                    dialogShare.showDialog();
                } else {
                    tv_invite_2.setText("已完成");
                }
                break;
            case R.id.tv_invite_3:
                // The button is disabled once IsFirst is set, so this only runs while the task is
                // still open.
                startActivity(new Intent(mActivity, AddRedEnvelopeActivity.class)
                        .putExtra("type", 1));
                break;
        }
    }
}
