/*
 * Centered dialog shown after a sign-in that reports the honey earned today and offers a jump to
 * the lucky draw screen, passing along the total count given by the caller.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.ui.first.activity.LuckyDrawActivity;

public class SignInSuccessDialog extends BaseDialog {

    private TextView tv_count_today, tv_lucky_draw;
    private ImageView iv_close_dialog;
    /**
     * Total count remembered from showSignInSuccessDialog so the click handler can forward it.
     */
    private int count_all;

    public SignInSuccessDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_sign_in_success, null);
        tv_count_today = (TextView) view.findViewById(R.id.tv_count_today);
        tv_lucky_draw = (TextView) view.findViewById(R.id.tv_lucky_draw);
        iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
        tv_lucky_draw.setOnClickListener(this);
        iv_close_dialog.setOnClickListener(this);
        // 设置Dialog的显示位置
        return initWrapDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_lucky_draw:
                // Sends count_all under the "count" extra; the close icon skips this case and only
                // dismisses.
                context.startActivity(new Intent(context, LuckyDrawActivity.class)
                        .putExtra("count", count_all));
                break;
            default:
                break;
        }
        dismissDialog();
    }

    /**
     * Uses the views bound in initDialog, so that must have run first; for count_today "5" the
     * text reads 恭喜你获得5蜂蜜！.
     */
    public void showSignInSuccessDialog(String count_today, int count_all) {
        tv_count_today.setText("恭喜你获得" + count_today + "蜂蜜！");
        this.count_all = count_all;
        showDialog();
    }

}
