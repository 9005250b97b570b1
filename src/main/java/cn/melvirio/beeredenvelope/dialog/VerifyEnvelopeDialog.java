/*
 * Centered prompt that tells the user how a task must be verified, chosen by a type code: 1 and 2
 * ask for a screenshot upload, and 3 asks for a password from the publisher. Submitting opens the
 * matching upload screen with the type, task name and id, so showVerifyDialog must run before the
 * click to set those fields.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.ui.first.activity.UploadTaskActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.UploadTaskPassActivity;

public class VerifyEnvelopeDialog extends BaseDialog {

    private TextView tv_title, tv_content, tv_submit;
    private int type;
    private String id, TaskName;

    public VerifyEnvelopeDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_verify_envelope, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        // 设置Dialog的显示位置
        return initWrapDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
    }

    @Override
    public void onClick(View v) {
        // Only tv_submit is given this listener in initDialog, and dismissal happens inside its
        // case.
        switch (v.getId()) {
            case R.id.tv_submit:
                // Types 1 and 2 open the same screen and only 3 goes to UploadTaskPassActivity;
                // any other type starts nothing but still dismisses.
                if (type == 1) {
                    // The type is sent as a String, so 2 becomes "2".
                    context.startActivity(new Intent(context, UploadTaskActivity.class)
                            .putExtra("type", type + "").putExtra("TaskName", TaskName).putExtra("id", id));
                } else if (type == 2) {
                    context.startActivity(new Intent(context, UploadTaskActivity.class)
                            .putExtra("type", type + "").putExtra("TaskName", TaskName).putExtra("id", id));
                } else if (type == 3) {
                    context.startActivity(new Intent(context, UploadTaskPassActivity.class)
                            .putExtra("type", type + "").putExtra("TaskName", TaskName).putExtra("id", id));
                }
                dismissDialog();
                break;
            default:
                break;
        }
    }

    public void showVerifyDialog(int type, String TaskName, String id) {
        this.type = type;
        this.TaskName = TaskName;
        this.id = id;
        // For a type outside 1 to 3, the title and content keep their previous text.
        if (type == 1) {
            tv_title.setText("手工验证");
            tv_content.setText("上传任务完成截图");
        } else if (type == 2) {
            tv_title.setText("图片验证");
            tv_content.setText("上传任务完成截图");
        } else if (type == 3) {
            tv_title.setText("密码验证");
            tv_content.setText("联系发布者索要密码");
        }
        showDialog();
    }

}
