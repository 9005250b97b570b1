/*
 * Shows a centred success notice from dialog_add_illegality_success. Its only wired control,
 * tv_dialog_close, goes to onClick, which dismisses the dialog whatever view was clicked.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.beeredenvelope.R;

//提交成功提示
public class AddIllegalitySuccessDialog extends BaseDialog {

    public AddIllegalitySuccessDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_add_illegality_success, null);
        view.findViewById(R.id.tv_dialog_close).setOnClickListener(this);
        // Wrap-sized, centred, using the platform toast animation.
        return initWrapDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
    }

}
