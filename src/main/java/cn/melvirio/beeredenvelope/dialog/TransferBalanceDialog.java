/*
 * Confirmation dialog for a balance transfer. showTransferBalanceDialog stores the type, amount
 * and recipient and fills the views, and pressing confirm hands those same three values to the
 * callback given at construction. Either button closes the dialog.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.UserList;

public class TransferBalanceDialog extends BaseDialog {

    private ImageView iv_user_avatar;
    private TextView tv_user_name, tv_user_phone, tv_money, tv_hint_cancel, tv_hint_confirm;
    private View lint_hint_middle;
    private int type;
    private double money;
    /**
     * Recipient that is shown and returned on confirm; it may be null.
     */
    private UserList item;

    public TransferBalanceDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_transfer_balance, null);
        iv_user_avatar = (ImageView) view.findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_phone = (TextView) view.findViewById(R.id.tv_user_phone);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_hint_cancel = (TextView) view.findViewById(R.id.tv_hint_cancel);
        lint_hint_middle = view.findViewById(R.id.lint_hint_middle);
        tv_hint_confirm = (TextView) view.findViewById(R.id.tv_hint_confirm);
        tv_hint_cancel.setOnClickListener(this);
        tv_hint_confirm.setOnClickListener(this);
        // 设置Dialog的显示位置
        return initCenterToastDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hint_confirm:
                // The listener is optional; with none set, confirm just closes the dialog like
                // cancel.
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(type, money, item);
                }
                break;
            default:
                break;
        }
        dismissDialog();
    }

    /**
     * Expects initDialog to have bound the views first.
     */
    public void showTransferBalanceDialog(int type, double money, UserList item) {
        this.type = type;
        this.money = money;
        this.item = item;
        // With a null item, the avatar, name and phone keep whatever an earlier show set, while
        // the amount still updates.
        if (item != null) {
            MyApplication.imageLoader.loadImage("http://www.app-server.example" + item.HeadImg,
                    iv_user_avatar, R.drawable.default_avatar);
            tv_user_name.setText(item.Name);
            tv_user_phone.setText(item.Phone);
        }
        // The amount is formatted by AtyUtils.get2Point and followed by the unit 蜂蜜.
        tv_money.setText(AtyUtils.get2Point(money) + "蜂蜜");
        showDialog();
    }

}
