/*
 * Bottom sheet with one wheel of strings. showStringWheelDialog loads the items and resets the
 * wheel to the first one. On confirm, the chosen position and text go to the callback together
 * with this dialog's type, and either button then closes the dialog.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.beeredenvelope.R;

/**
 * 单列字符串滚轮选择，确定时回调 onCallback(type, 选中位置, 选中文字)
 */
public class StringWheelDialog extends BaseDialog {

	private int type;
	private TextView tv_dialog_title;
	private WheelView mWheelView;
	private List<String> items;

	public StringWheelDialog(Context context, OnCallbackListener onCallbackListener, int type) {
		super(context, onCallbackListener);
		// Set after the base constructor has already built the view; it is read only at confirm
		// time.
		this.type = type;
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.af_dialog_wheel, null);
		tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		mWheelView = (WheelView) view.findViewById(R.id.mWheelView);
		view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
		return initMatchWrapDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	public void showStringWheelDialog(String title, List<String> items) {
		this.items = items;
		tv_dialog_title.setText(title);
		mWheelView.setAdapter(new ArrayWheelAdapter<String>(context, items.toArray(new String[items.size()])));
		// Each show starts at index 0 rather than at the previous choice.
		mWheelView.setCurrentItem(0);
		showDialog();
	}

	@Override
	public void onClick(View v) {
		// Example: items A, B, C with the wheel on 1 give onCallback(type, 1, "B"); an empty list
		// reports nothing.
		if (v.getId() == R.id.tv_dialog_confirm && onCallbackListener != null && !items.isEmpty()) {
			int index = mWheelView.getCurrentItem();
			onCallbackListener.onCallback(type, index, items.get(index));
		}
		dismissDialog();
	}
}
