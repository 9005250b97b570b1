package cn.melvirio.beeredenvelope.ui.first.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseFragment;
import cn.melvirio.beeredenvelope.bean.UnReadMessage;
import cn.melvirio.beeredenvelope.presenter.MessagePresenter;
import cn.melvirio.beeredenvelope.ui.first.activity.MessageListActivity;
import cn.melvirio.beeredenvelope.view.MessageView;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment<MessagePresenter> implements MessageView, View.OnClickListener {

    private MessageRedEnvelopeListFragment fragment;

    private TextView tv_msg_talk;
    private TextView tv_msg_talk_count;
    private TextView tv_msg_praise;
    private TextView tv_msg_praise_count;
    private TextView tv_msg_system;
    private TextView tv_msg_system_count;

    private UnReadMessage message;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, null);
    }

    @Override
    public void initView(View view) {
        tv_msg_talk = (TextView) view.findViewById(R.id.tv_msg_talk);
        tv_msg_talk_count = (TextView) view.findViewById(R.id.tv_msg_talk_count);
        tv_msg_praise = (TextView) view.findViewById(R.id.tv_msg_praise);
        tv_msg_praise_count = (TextView) view.findViewById(R.id.tv_msg_praise_count);
        tv_msg_system = (TextView) view.findViewById(R.id.tv_msg_system);
        tv_msg_system_count = (TextView) view.findViewById(R.id.tv_msg_system_count);
        tv_msg_talk.setOnClickListener(this);
        tv_msg_praise.setOnClickListener(this);
        tv_msg_system.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int type = 0;
        switch (v.getId()) {
            case R.id.tv_msg_talk:
                type = 1;
                break;
            case R.id.tv_msg_praise:
                type = 2;
                break;
            case R.id.tv_msg_system:
                type = 3;
                break;
        }
        startActivity(new Intent(mActivity, MessageListActivity.class).putExtra("type",type));
    }

    @Override
    public void initData() {
        fragment = new MessageRedEnvelopeListFragment();
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }

    @Override
    public MessagePresenter initPresenter() {
        return new MessagePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.getUnReadMessage();
    }

    @Override
    public void setUnReadMessage(UnReadMessage message) {
        this.message = message;
        if (message != null) {
            setUnreadLabel(tv_msg_talk_count, message.CommentCount);
            setUnreadLabel(tv_msg_praise_count, message.GoodCount);
            setUnreadLabel(tv_msg_system_count, message.SysCount);
        }
    }

    private void setUnreadLabel(TextView textView, int unreadCount) {
        if (textView != null) {
            textView.setText(null);
            textView.setBackgroundResource(R.drawable.ease_unread_dot1);
            textView.setVisibility(View.INVISIBLE);
            if (unreadCount > 0) {
                String unreadMsg = String.valueOf(unreadCount);
                if (unreadCount > 10) {
                    textView.setBackgroundResource(R.drawable.ease_unread_dot2);
                    if (unreadCount > 99) {
                        unreadMsg = "99+";
                    }
                }
                textView.setText(unreadMsg);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }
}
