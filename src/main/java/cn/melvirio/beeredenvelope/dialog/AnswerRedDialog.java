/*
 * Builds a dialog from dialog_answer_red and shows it through BaseDialog's centred toast-style
 * setup. tv_to_finish gets its own anonymous listener rather than this class's onClick.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.beeredenvelope.R;

public class AnswerRedDialog extends BaseDialog {
    private TextView tv_to_finish;
    public AnswerRedDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_answer_red, null);
        tv_to_finish = (TextView) view.findViewById(R.id.tv_to_finish);
        tv_to_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return initCenterToastDialog(view, context);
    }
}
