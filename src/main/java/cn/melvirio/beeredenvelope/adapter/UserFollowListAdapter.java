/*
 * Lists users for a follow screen in one of two modes set by type. In mode 0 every row shows a
 * cancel-follow button; in mode 1 a row shows followed or follow, depending on whether the follow
 * is mutual. Button taps go to an optional OnCallbackListener as onCallback(action, position,
 * item), and tapping the avatar opens that user's details.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.UserFollowList;
import cn.melvirio.beeredenvelope.ui.first.activity.UserDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserFollowListAdapter extends BaseQuickAdapter<UserFollowList, BaseViewHolder> {

    private OnCallbackListener onCallbackListener;
    /**
     * Fixed at construction; it decides which buttons show and which id the avatar opens.
     */
    private int type;

    public UserFollowListAdapter(int layoutResId, @Nullable List<UserFollowList> data, int type) {
        super(R.layout.item_user_follow_list, data);
        this.type = type;
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserFollowList item) {
        // Captured when bound and sent with each callback.
        final int position = helper.getLayoutPosition();
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        MyApplication.imageLoader.loadImage("http://www.app-server.example" + item.HeadImg, iv_user_avatar, R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.UserName);

        TextView tv_follow_cancel = helper.getView(R.id.tv_follow_cancel);
        TextView tv_followed = helper.getView(R.id.tv_followed);
        TextView tv_follow = helper.getView(R.id.tv_follow);

        // All three buttons are hidden first because rows are recycled, so a type other than 0 or
        // 1 leaves them all hidden.
        tv_follow_cancel.setVisibility(View.GONE);
        tv_followed.setVisibility(View.GONE);
        tv_follow.setVisibility(View.GONE);

        if (type == 0) {
            tv_follow_cancel.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            if (item.IsMutualFollow) { // 是否相互关注
                tv_followed.setVisibility(View.VISIBLE);
            } else {
                tv_follow.setVisibility(View.VISIBLE);
            }
        }

        // Code 0 marks cancel-follow and code 1 marks follow; the followed label has no listener.
        helper.getView(R.id.tv_follow_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(0, position, item);
                }
            }
        });

        helper.getView(R.id.tv_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, position, item);
                }
            }
        });

        iv_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id depends on the mode: type 0 uses FollowUserId and type 1 uses UserId,
                // while any other type keeps the initial value.
                String id = "";
                if (type == 0) {
                    id = item.FollowUserId;
                } else if (type == 1) {
                    id = item.UserId;
                }
                mContext.startActivity(new Intent(mContext, UserDetailsActivity.class)
                        .putExtra("id", id));
            }
        });

    }
}
