/*
 * Lets the user pick a day within the next seven days, an hour and a minute on three wheels.
 * showTimeSelectDialog stores the current time in start, rebuilds the day labels from it and moves
 * the wheels to now. On confirm, onClick adds the chosen day offset to start and sets the hour and
 * minute. The dialog must be opened through showTimeSelectDialog, because start is set only there.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.beeredenvelope.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择发布时间：今天起 7 天内的某天、时、分。
 * 确定后回调 onCallback(0, "yyyy-MM-dd HH:mm:00"（发给服务器）, "yyyy-MM-dd HH:mm"（显示）)
 */
public class TimeSelectDialog extends BaseDialog {

	private static final int DAYS = 7;

	private WheelView wv_day, wv_hour, wv_minute;
	/**
	 * The moment the dialog was last opened; the day wheel's index counts days from it.
	 */
	private Calendar start;

	public TimeSelectDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_time_select, null);
		view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
		wv_day = (WheelView) view.findViewById(R.id.wv_day);
		wv_hour = (WheelView) view.findViewById(R.id.wv_hour);
		wv_minute = (WheelView) view.findViewById(R.id.wv_minute);
		// Hour and minute labels never change, so they are built once here; only the day labels
		// depend on the opening date.
		String[] hours = new String[24];
		for (int i = 0; i < hours.length; i++) {
			hours[i] = String.format(Locale.CHINA, "%02d时", i);
		}
		String[] minutes = new String[60];
		for (int i = 0; i < minutes.length; i++) {
			minutes[i] = String.format(Locale.CHINA, "%02d分", i);
		}
		wv_hour.setAdapter(new ArrayWheelAdapter<>(context, hours));
		wv_minute.setAdapter(new ArrayWheelAdapter<>(context, minutes));
		return initBottomInputMethodDialog(view, context);
	}

	/** 每次打开从当前时间开始 */
	public void showTimeSelectDialog() {
		start = Calendar.getInstance();
		String[] days = new String[DAYS];
		SimpleDateFormat format = new SimpleDateFormat("M月d日", Locale.CHINA);
		Calendar day = (Calendar) start.clone();
		for (int i = 0; i < DAYS; i++) {
			// Labels are today, tomorrow, then month and day. day moves forward one calendar day
			// per loop, so Calendar handles month ends.
			days[i] = i == 0 ? "今天" : i == 1 ? "明天" : format.format(day.getTime());
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		wv_day.setAdapter(new ArrayWheelAdapter<>(context, days));
		wv_day.setCurrentItem(0);
		// Wheel positions equal the values: index 14 is hour 14 and index 5 is minute 5.
		wv_hour.setCurrentItem(start.get(Calendar.HOUR_OF_DAY));
		wv_minute.setCurrentItem(start.get(Calendar.MINUTE));
		showDialog();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_dialog_confirm && onCallbackListener != null) {
			Calendar time = (Calendar) start.clone();
			// Example: day index 2, hour 9 and minute 5 give start plus two days at 09:05. The
			// server string ends in 09:05:00 and the display string in 09:05, because the pattern
			// writes the seconds as a literal 00.
			time.add(Calendar.DAY_OF_MONTH, wv_day.getCurrentItem());
			time.set(Calendar.HOUR_OF_DAY, wv_hour.getCurrentItem());
			time.set(Calendar.MINUTE, wv_minute.getCurrentItem());
			onCallbackListener.onCallback(0, new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.CHINA).format(time.getTime()),
					new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(time.getTime()));
		}
		// Runs for both buttons, so cancel just closes the dialog.
		dismissDialog();
	}
}
