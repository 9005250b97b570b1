/*
 * Lists verification requests, each showing the user's name, avatar, remark and a submitted image,
 * and reports reviewer actions to one registered OnCallbackListener. Each action calls onCallback
 * with a code first: 0 for refuse, 1 for pass and 2 after the check mark toggles, followed by the
 * row position and the item. Rows of type 1 show the pass/refuse bar and the check mark, and type
 * 2 rows hide them. Tapping the image opens a full-screen viewer.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeVerifyHistoryInfo;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopeVerifyHistoryAdapter extends BaseQuickAdapter<RedEnvelopeVerifyHistoryInfo, BaseViewHolder> {

    /**
     * Set through setOnCallbackListener; the refuse and pass buttons do nothing while it is null.
     */
    private OnCallbackListener onCallbackListener;

    public RedEnvelopeVerifyHistoryAdapter(int layoutResId, @Nullable List<RedEnvelopeVerifyHistoryInfo> data) {
        super(R.layout.item_red_envelope_verify_history, data);
    }

    public void setOnCallbackListener(OnCallbackListener listener) {
        this.onCallbackListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final RedEnvelopeVerifyHistoryInfo item) {
        // Captured at bind time, so callbacks report the position the row had when it was last
        // bound.
        final int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_UserName, item.UserName);
        final TextView checkBox = helper.getView(R.id.checkbox);

        LinearLayout ll_bottom = helper.getView(R.id.ll_bottom);
        // Type 2 uses INVISIBLE for the check mark, so its space stays and the row does not shift.
        // A type other than 1 or 2 leaves both views as the recycled holder last had them.
        if (item.type == 1) {
            ll_bottom.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.VISIBLE);
        } else if (item.type == 2) {
            ll_bottom.setVisibility(View.GONE);
            checkBox.setVisibility(View.INVISIBLE);
        }

        // The icon is taken from item.isCheck on every bind, so a recycled view shows the state of
        // its new item.
        if (item.isCheck) {
            checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_selected, 0, 0, 0);
        } else {
            checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_normal, 0, 0, 0);
        }

        helper.setText(R.id.tv_Remark, item.Remark);
        MyApplication.imageLoader.loadImage("http://www.app-server.example" + item.Contents, (ImageView) helper.getView(R.id.iv_Contents));
        MyApplication.imageLoader.loadImage("http://www.app-server.example" + item.HeadImg, (ImageView) helper.getView(R.id.iv_HeadImg), R.drawable.default_avatar);
        helper.getView(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(0, position, item);
                }
            }
        });
        helper.getView(R.id.tv_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, position, item);
                }
            }
        });

        // The viewer gets a one-entry list holding the image's full address and starts at page 0.
        final List<String> liststring = new ArrayList<>();
        liststring.add("http://www.app-server.example" + item.Contents);
        helper.getView(R.id.iv_Contents).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
                        .putExtra("page", 0).putStringArrayListExtra("images", (ArrayList<String>) liststring));
            }
        });


        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the shared model object first, so later rebinds and the
                // listener see the new state. It then redraws the icon in place without notifying
                // the adapter.
                item.isCheck = !item.isCheck;
                if (item.isCheck) {
                    checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_selected, 0, 0, 0);
                } else {
                    checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_normal, 0, 0, 0);
                }
                onCallbackListener.onCallback(2, position, item);
            }
        });


    }
}
