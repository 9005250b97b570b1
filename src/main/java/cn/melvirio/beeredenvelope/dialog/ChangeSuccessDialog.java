/*
 * Centred success dialog with two actions: a close icon that dismisses it, and an order text that
 * notifies a confirm listener without dismissing.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.beeredenvelope.R;

public class ChangeSuccessDialog extends BaseDialog {

    private TextView tv_goods_order;

    public ChangeSuccessDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_buy_goods_success, null);
        tv_goods_order = (TextView) view.findViewById(R.id.tv_goods_order);
        view.findViewById(R.id.iv_close_dialog).setOnClickListener(this);
        // This handler is used for the order text instead of the dialog's own onClick, so tapping
        // the text leaves the dialog open.
        tv_goods_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.confirm();
                }
            }
        });
        return initWrapDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
    }

    /**
     * Uses NowChangeDialog's listener interface; while it is null, tapping the order text does
     * nothing.
     */
    public NowChangeDialog.OnConfirmListener mOnConfirmListener;


    public void setConfirmListener(NowChangeDialog.OnConfirmListener onConfirmListener) {
        this.mOnConfirmListener = onConfirmListener;
    }

    /**
     * Reached only from the close icon, the one view registered with this listener.
     */
    @Override
    public void onClick(View v) {
        dismissDialog();
    }

    public interface OnConfirmListener {
        void confirm();
    }
}
