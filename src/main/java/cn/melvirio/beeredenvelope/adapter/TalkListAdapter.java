/*
 * Shows comments with avatar, name, formatted time and text, plus one action button whose meaning
 * depends on DataType. For DataType 3 the button adopts the comment as the best answer and is
 * offered only to the user matching ReceivedId, until an answer is adopted. For other types it
 * deletes the comment and is offered only to its author. Both actions end in the same
 * onCallback(position, item), so the listener tells them apart by item.DataType.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.DateUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.TalkList;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TalkListAdapter extends BaseQuickAdapter<TalkList, BaseViewHolder> {

    private OnCallbackListener onCallbackListener;

    public TalkListAdapter(int layoutResId, @Nullable List<TalkList> data) {
        super(R.layout.item_talk_list, data);
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, final TalkList item) {
        // Kept from this bind and sent with the callbacks below.
        final int position = helper.getLayoutPosition();
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        MyApplication.imageLoader.loadImage("http://www.app-server.example" + item.HeadImg, iv_user_avatar, R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.UserName);
        helper.setText(R.id.tv_add_time, DateUtils.getTimestampString(item.AddTime));
        helper.setText(R.id.tv_content, item.Contents);

        iv_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        TextView tv_del_talk = helper.getView(R.id.tv_del_talk);
        // Here the label reads "agree to adopt". Taking this line and the next two together, the
        // button shows only when ReceivedId matches API.getUserId() and IsOptimum is false, so it
        // disappears once a best answer is adopted.
        if (item.DataType == 3) {
            tv_del_talk.setText("同意采纳");
            // "ReceivedId": "字符串", // 募集人Id
            if (TextUtils.equals(item.ReceivedId, API.getUserId())) {
                tv_del_talk.setVisibility(View.VISIBLE);
                // 是否已经采纳最佳回答
                tv_del_talk.setVisibility(item.IsOptimum ? View.GONE : View.VISIBLE);
            } else {
                tv_del_talk.setVisibility(View.GONE);
            }

        } else {
            // Delete label, shown only on comments whose UserId matches API.getUserId().
            tv_del_talk.setText("删除");
            tv_del_talk.setVisibility(TextUtils.equals(item.UserId, API.getUserId()) ? View.VISIBLE : View.GONE);
        }
        tv_del_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.DataType == 3) {
                    if (onCallbackListener != null) {
                        onCallbackListener.onCallback(position, item);
                    }
                } else {
                    // Deletion asks for confirmation first and reports only when the confirm
                    // button is pressed, while adoption reports at once.
                    new DefaultHintDialog(mContext).showHintDialog2("确定删除该评论？", new ConfirmHintDialogListener() {
                        @Override
                        public void clickConfirmButton() {
                            if (onCallbackListener != null) {
                                onCallbackListener.onCallback(position, item);
                            }
                        }
                    });
                }

            }
        });
    }
}
