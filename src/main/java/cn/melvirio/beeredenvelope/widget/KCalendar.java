/*
 * Month grid widget: the constructor builds a weekday header row and a 6×7 grid of TextViews, then
 * showCalendar fills the grid for the current month. Each day cell carries its date string as a
 * tag, which click handling reads back; blank cells have a null tag and ignore clicks. Background
 * marks live in dayBgs keyed by normalized date, so they survive month changes. Every setter
 * redraws through showCalendar, which also fires the date-changed listener.
 */
package cn.melvirio.beeredenvelope.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历：星期一行 + 6 行日期，可给某些日期设置背景（如已签到），翻月时保留
 */
public class KCalendar extends LinearLayout {

	private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

	/**
	 * 42 cells always cover a month: at most 6 leading blanks plus 31 days is 37.
	 */
	private final TextView[][] cells = new TextView[6][7];
	// 日期（yyyy-MM-dd）→ 背景资源
	private final Map<String, Integer> dayBgs = new HashMap<>();
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/**
	 * month runs from 1 to 12, unlike Calendar's 0-based months.
	 */
	private int year, month;

	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context) {
		this(context, null);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout week = addRow();
		for (String w : WEEKS) {
			addCell(week).setText(w);
		}
		for (int row = 0; row < cells.length; row++) {
			LinearLayout line = addRow();
			for (int col = 0; col < 7; col++) {
				// Copies row and col into finals so each cell's listener reports its own position.
				final int r = row, c = col;
				cells[row][col] = addCell(line);
				cells[row][col].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getTag() != null && onCalendarClickListener != null) {
							onCalendarClickListener.onCalendarClick(r, c, (String) v.getTag());
						}
					}
				});
			}
		}
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH is 0-based, so 1 is added to match the range that showCalendar expects.
		showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	private LinearLayout addRow() {
		LinearLayout row = new LinearLayout(getContext());
		// Rows are 40 dp tall, converted to pixels by screen density; at density 3.0 that is 120
		// px.
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * getResources().getDisplayMetrics().density)));
		return row;
	}

	private TextView addCell(LinearLayout row) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.DKGRAY);
		// Zero width with weight 1 gives the seven cells equal widths.
		row.addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		return tv;
	}

	/** 显示某年某月（month 1~12） */
	public void showCalendar(int year, int month) {
		this.year = year;
		this.month = month;
		Calendar cal = Calendar.getInstance();
		// clear() zeroes the time fields, so only the date that is set counts.
		cal.clear();
		cal.set(year, month - 1, 1);
		// Sunday gives 0, matching WEEKS, which starts with Sunday. For a month that starts on a
		// Wednesday, first is 3, so cell 3 shows day 1; with 30 days, cells 33 to 41 stay blank.
		int first = cal.get(Calendar.DAY_OF_WEEK) - 1;
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < 42; i++) {
			TextView tv = cells[i / 7][i % 7];
			int day = i - first + 1;
			if (day >= 1 && day <= days) {
				// Uses the same form that putBg produces, so the lookups in dayBgs match.
				String date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
				Integer bg = dayBgs.get(date);
				tv.setText(String.valueOf(day));
				tv.setTag(date);
				// Resource 0 removes any background left over from the previously shown month.
				tv.setBackgroundResource(bg == null ? 0 : bg);
			} else {
				tv.setText("");
				tv.setTag(null);
				tv.setBackgroundResource(0);
			}
		}
		// Fires on every redraw, including background changes within the same month, not only on
		// month switches; during construction the listener is still null.
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(year, month);
		}
	}

	public void lastMonth() {
		// January steps back to December of the previous year.
		showCalendar(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
	}

	public void nextMonth() {
		// December steps forward to January of the next year.
		showCalendar(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
	}

	/** 给日期设置背景，date 为 yyyy-MM-dd（可带时间） */
	public void setCalendarDayBgColor(String date, int bgRes) {
		putBg(date, bgRes);
		showCalendar(year, month);
	}

	public void setCalendarDaysBgColor(List<String> dates, int bgRes) {
		for (String date : dates) {
			putBg(date, bgRes);
		}
		showCalendar(year, month);
	}

	public void removeAllBgColor() {
		// Clears the marks for every month, not just the one shown.
		dayBgs.clear();
		showCalendar(year, month);
	}

	private void putBg(String date, int bgRes) {
		try {
			// Parsing and then formatting normalizes the key. parse reads only the leading date,
			// so trailing time text is ignored.
			dayBgs.put(format.format(format.parse(date)), bgRes);
		} catch (ParseException | NullPointerException e) {
			e.printStackTrace();
		}
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		this.onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		this.onCalendarDateChangedListener = listener;
	}

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}
}
