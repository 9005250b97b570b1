/*
 * Renders comments with an avatar, name, formatted time and text. Tapping the avatar opens
 * UserDetailsActivity for the commenter. Only the comment's author sees a delete button. Deleting
 * asks for confirmation in a dialog, then hands the row position and the comment to the listener
 * set through setOnCallbackListener. The adapter itself neither removes the row nor contacts the
 * server.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.content.Intent;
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
import cn.melvirio.beeredenvelope.bean.CommentList;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.first.activity.UserDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<CommentList, BaseViewHolder> {

    /**
     * Receives confirmed deletions. It may stay null, in which case confirming does nothing.
     */
    private OnCallbackListener onCallbackListener;

    public  void setOnCallbackListener(OnCallbackListener onCallbackListener){
        this.onCallbackListener = onCallbackListener;
    }

    public CommentListAdapter(int layoutResId, @Nullable List<CommentList> data) {
        super(R.layout.item_comment_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentList item) {
        // This is the layout position at bind time. The confirm callback reports this value, not
        // the position at tap time.
        int position = helper.getLayoutPosition();
        ImageView iv_user_avatar = helper.getView(R.id.iv_HeadImg);
        MyApplication.imageLoader.loadImage("http://www.appserver.example" + item.HeadImg, iv_user_avatar, R.drawable.default_avatar);
        helper.setText(R.id.tv_name, item.UserName);
        // AddTime is passed to DateUtils.getTimestampString to produce the displayed time.
        helper.setText(R.id.tv_time, DateUtils.getTimestampString(item.AddTime));
        helper.setText(R.id.tv_content, item.Contents);

        iv_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, UserDetailsActivity.class).putExtra("id", item.UserId));
            }
        });

        TextView tv_del_talk = helper.getView(R.id.tv_del_talk);
        // The button shows only when the comment's UserId equals API.getUserId(). Visibility is
        // set on every bind, so a recycled row does not keep another comment's button.
        tv_del_talk.setVisibility(TextUtils.equals(item.UserId, API.getUserId()) ? View.VISIBLE : View.GONE);
        tv_del_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dialog's confirm button reaches the listener.
                new DefaultHintDialog(mContext).showHintDialog2("确定删除该评论？", new ConfirmHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        if(onCallbackListener != null){
                            onCallbackListener.onCallback(position, item);
                        }
                    }
                });
            }
        });
    }
}
