/*
 * Presents a full-screen bottom sheet of publishing and purchase options and turns each tap into
 * an activity launch. initDialog inflates the layout and wires eight text options and the close
 * icon to this class's onClick, which switches on the view id to start the matching screen. Three
 * options open AddRedEnvelopeActivity with different "type" extras. The VIP and promotion options
 * are refused while MyApplication.isQueen is set. Every path except those refusals ends by
 * dismissing the dialog.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.ui.fifth.activity.MedalVIPActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.PromotionSpecialistActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.RedEnvelopeAdActivity;
import cn.melvirio.beeredenvelope.ui.third.activity.AddFacilitateActivity;
import cn.melvirio.beeredenvelope.ui.third.activity.AddGoodsActivity;
import cn.melvirio.beeredenvelope.ui.third.activity.AddRedEnvelopeActivity;

public class AddRedEnvelopeDialog extends BaseDialog {
/**
 * Kept as fields only so initDialog can attach this dialog as their listener; onClick tells them
 * apart by view id, not by field.
 */
private TextView tv_red_envelope_task,tv_recharge_goods,tv_ask_red_envelope,tv_nearby_message,tv_ad,tv_red_envelope_task_common;
private TextView tv_vip,tv_promote;
    private ImageView iv_close_dialog;
    public AddRedEnvelopeDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_add_red_envelope, null);

        tv_red_envelope_task = (TextView) view.findViewById(R.id.tv_red_envelope_task);
        tv_recharge_goods = (TextView) view.findViewById(R.id.tv_recharge_goods);
        tv_ask_red_envelope = (TextView) view.findViewById(R.id.tv_ask_red_envelope);
        tv_nearby_message = (TextView) view.findViewById(R.id.tv_nearby_message);
        iv_close_dialog=view.findViewById(R.id.iv_close_dialog);

        tv_vip = view.findViewById(R.id.tv_vip);
        tv_promote = view.findViewById(R.id.tv_promote);
        tv_ad = view.findViewById(R.id.tv_ad);
        tv_red_envelope_task_common = view.findViewById(R.id.tv_red_envelope_task_common);

        tv_vip.setOnClickListener(this);
        tv_promote.setOnClickListener(this);
        tv_ad.setOnClickListener(this);
        tv_red_envelope_task_common.setOnClickListener(this);

        tv_red_envelope_task.setOnClickListener(this);
        tv_recharge_goods.setOnClickListener(this);
        tv_ask_red_envelope.setOnClickListener(this);
        tv_nearby_message.setOnClickListener(this);
        iv_close_dialog.setOnClickListener(this);
        // Fills the screen in both directions, anchored at the bottom and animated like the input
        // method.
        return initDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_red_envelope_task:
                // The task option sends type 2, the ask option 3 and the common option 1, so
                // AddRedEnvelopeActivity learns which of the three kinds was picked.
                context.startActivity(new Intent(context, AddRedEnvelopeActivity.class).putExtra("type", 2));
                break;
            case R.id.tv_ask_red_envelope:
                context.startActivity(new Intent(context, AddRedEnvelopeActivity.class).putExtra("type", 3));

                break;
            case R.id.tv_recharge_goods:
                context.startActivity(new Intent(context, AddGoodsActivity.class));
                break;
            case R.id.tv_nearby_message:
                context.startActivity(new Intent(context, AddFacilitateActivity.class));
                break;
            case R.id.tv_vip:
                // A queen account gets a short toast instead of the VIP screen; tv_promote applies
                // the same check.
                if (MyApplication.isQueen) {
                    AtyUtils.showShort(context, "蜂王不能购买VIP和推广专员", false);
                    // return instead of break skips dismissDialog at the end, so the sheet stays
                    // open after the toast and another option can be chosen.
                    return;
                } else {
                    context.startActivity(new Intent(context, MedalVIPActivity.class));
                }

                break;
            case R.id.tv_promote:
                if (MyApplication.isQueen) {
                    AtyUtils.showShort(context, "蜂王不能购买VIP和推广专员", false);
                    return;
                } else {
                    context.startActivity(new Intent(context, PromotionSpecialistActivity.class));
                }

                break;
            case R.id.tv_ad:
                context.startActivity(new Intent(context, RedEnvelopeAdActivity.class));
                break;
            case R.id.tv_red_envelope_task_common:
                context.startActivity(new Intent(context, AddRedEnvelopeActivity.class).putExtra("type", 1));

                break;
        }
        // Reached by every id that breaks, including iv_close_dialog, which has no case of its
        // own, so closing is just falling through the switch.
        dismissDialog();
    }
}
