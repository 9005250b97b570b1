/*
 * Shows one message list chosen by the "type" extra: 1 selects received comments, 2 received likes
 * and 3 system messages. The type sets both the title-bar text and which list fragment fills the
 * fl_fragment container.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.ui.first.fragment.MessagePraiseListFragment;
import cn.melvirio.beeredenvelope.ui.first.fragment.MessageTalkListFragment;

public class MessageListActivity extends BaseActivity {

    private int type;
    private String title;
    private BaseRecyclerFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
        // finish() does not return from this method, so the switch below still runs; a type of 0
        // leaves title null.
        if (type == 0) {
            finish();
        }
        switch (type) {
            case 1:
                title = "收到的评论";
                break;
            case 2:
                title = "收到的赞";
                break;
            case 3:
                title = "系统消息";
                break;
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(title)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Only types 1 and 2 create a fragment.
        switch (type) {
            case 1:
                fragment = new MessageTalkListFragment();
                break;
            case 2:
                fragment = new MessagePraiseListFragment();
                break;
            case 3:
                break;
        }
        // For any type without a fragment, no transaction is made and the container keeps its
        // existing content.
        if (fragment != null) {
            mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
        }
    }

}
