/*
 * Bottom date-wheel dialog that reports the picked date to a callback, tagged with a type code.
 * The titled show method stores the type and sets a year range before showing; the one-argument
 * show method only adjusts the wheels. On confirm the stored type and the wheel values go to the
 * callback.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.widget.wheel.DateWheelView;
import cn.melvirio.beeredenvelope.R;

public class ChooseDateDialog extends BaseDialog {

	private DateWheelView mDateWheelView;
	private TextView tv_dialog_title;
	/**
	 * Passed as the callback's first argument; only the titled show method sets it, so otherwise
	 * it keeps its last value, initially 0.
	 */
	private int type;

	public ChooseDateDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_choose_date, null);
		tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
		mDateWheelView = (DateWheelView) view.findViewById(R.id.mDateWheelView);
		return initBottomInputMethodDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// After type, the arguments are age, year, month, day, constellation and the day wheel's
		// raw item index; the case then falls through to dismiss.
		case R.id.tv_dialog_confirm:
			if (onCallbackListener != null) {
				onCallbackListener.onCallback(type, mDateWheelView.getAge(), mDateWheelView.getYear(),
						mDateWheelView.getMonth(), mDateWheelView.getDay(), mDateWheelView.getConstellation(),
						mDateWheelView.dayWheelView.getCurrentItem());
			}
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示标题和日期范围的日期选择框
	 */
	public void showChooseDateDialog(int type, String title, int year, int startYear, int endYear, int month, int day) {
		this.type = type;
		tv_dialog_title.setText(title);
		mDateWheelView.setAfterNow(true);
		mDateWheelView.setYear(year, startYear, endYear, month, day);
		showDialog();
	}

	/**
	 * 按类型设置日期滚轮后显示
	 */
	public void showChooseDateDialog(int type) {
		// Types 1 and 3 both call setToday with 1900 and differ only in the flag; type 2 hides the
		// day wheel; any other value shows the wheels unchanged. The stored type is not touched
		// here.
		if (type == 1) {
			mDateWheelView.setToday(true, 1900);
		} else if (type == 2) {
			mDateWheelView.dayWheelView.setVisibility(View.GONE);
		} else if (type == 3) {
			mDateWheelView.setToday(false, 1900);
		}
		showDialog();
	}
}
