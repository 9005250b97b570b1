/*
 * Shows four history entries as text views and opens a listing screen for whichever one is tapped.
 * initView looks up all four views and registers this activity as their click listener, and
 * onClick routes by view id. Three entries open RedEnvelopeMissionActivity with a different "type"
 * extra, while the second opens ChangeGoodsActivity.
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
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeMissionActivity;

public class IssueHistoryActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_history1, tv_history2, tv_history3, tv_history4;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setTitle("发布历史").setBackImage(R.drawable.back_black).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_issue_history);
    }

    @Override
    public void initView() {
        tv_history1 = (TextView) findViewById(R.id.tv_history1);
        tv_history1.setOnClickListener(this);
        tv_history2 = (TextView) findViewById(R.id.tv_history2);
        tv_history2.setOnClickListener(this);
        tv_history3 = (TextView) findViewById(R.id.tv_history3);
        tv_history3.setOnClickListener(this);
        tv_history4 = (TextView) findViewById(R.id.tv_history4);
        tv_history4.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The switch has no default, so a click from any other view registered with this listener
        // is ignored.
        switch (v.getId()) {
            case R.id.tv_history1:
                // The "type" extra is 1, 2 and 3 for the first, third and fourth entries; these
                // values are the only thing that distinguishes the three launches of the same
                // activity.
                startActivity(new Intent(mActivity, RedEnvelopeMissionActivity.class).putExtra("type", 1));
                break;
            case R.id.tv_history2:
                // No "type" extra is added here, so ChangeGoodsActivity starts without one.
                startActivity(new Intent(mActivity, ChangeGoodsActivity.class));
                break;
            case R.id.tv_history3:
                startActivity(new Intent(mActivity, RedEnvelopeMissionActivity.class).putExtra("type", 2));
                break;
            case R.id.tv_history4:
                startActivity(new Intent(mActivity, RedEnvelopeMissionActivity.class).putExtra("type", 3));
                break;
        }
    }
}
