/*
 * Three WheelViews for year, month and day, whose item lists are rebuilt when a higher wheel
 * changes. setYear fills the years and calls initMonth, initMonth fills the months and calls
 * initDay, and onChanged repeats that chain when the user turns a wheel. Each wheel stores only an
 * index, so the getters add it to mStartYear, mFirstMonth or mFirstDay. The flags only act when
 * the lists are built, so setAfterNow must come before setToday or setYear.
 */
package cn.melvirio.aframework.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮组成的日期选择控件，可限制只能选今天及以前或今天及以后
 */
public class DateWheelView extends LinearLayout implements OnWheelChangedListener {

	/**
	 * The day in each month on which the next sign begins; CONSTELLATIONS has a thirteenth entry,
	 * so December days past the cutoff map back to the first sign.
	 */
	private static final int[] CONSTELLATION_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };

	private final WheelView yearWheelView, monthWheelView;
	public WheelView dayWheelView;

	private int mStartYear, mFirstMonth, mFirstDay;
	/**
	 * 只能选今天及以后 / 今天及以前
	 */
	private boolean mAfterNow, mBeforeNow;

	public DateWheelView(Context context) {
		this(context, null);
	}

	public DateWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		yearWheelView = addWheel(context);
		monthWheelView = addWheel(context);
		dayWheelView = addWheel(context);
	}

	private WheelView addWheel(Context context) {
		WheelView wheel = new WheelView(context);
		wheel.addChangingListener(this);
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	public void setAfterNow(boolean afterNow) {
		mAfterNow = afterNow;
	}

	/**
	 * 年份范围 startYear 到今年（beforeNow 时不能选今天以后，否则范围到 50 年后），选中今天
	 */
	public void setToday(boolean beforeNow, int startYear) {
		mBeforeNow = beforeNow;
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		setYear(year, startYear, beforeNow ? year : year + 50, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 年份范围 startYear 到 endYear，选中 year 年 month 月 day 日
	 */
	public void setYear(int year, int startYear, int endYear, int month, int day) {
		mStartYear = startYear;
		yearWheelView.setAdapter(numbers(startYear, endYear, "年"));
		// setAdapter has reset the wheel to 0, so a non-zero index fires onChanged and rebuilds
		// the months from the old selection; initMonth below then rebuilds them from the requested
		// month and day.
		yearWheelView.setCurrentItem(year - startYear);
		initMonth(month, day);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == yearWheelView) {
			initMonth(getMonth(), getDay());
		} else if (wheel == monthWheelView) {
			initDay(getDay());
		}
	}

	private void initMonth(int month, int day) {
		Calendar now = Calendar.getInstance();
		boolean thisYear = getYear() == now.get(Calendar.YEAR);
		// mFirstMonth is set before setCurrentItem because getMonth, called through the listener
		// chain, depends on it; an out-of-range month is clamped, so asking for month 3 when the
		// list starts at 5 selects 5.
		mFirstMonth = mAfterNow && thisYear ? now.get(Calendar.MONTH) + 1 : 1;
		int lastMonth = mBeforeNow && thisYear ? now.get(Calendar.MONTH) + 1 : 12;
		monthWheelView.setAdapter(numbers(mFirstMonth, lastMonth, "月"));
		monthWheelView.setCurrentItem(month - mFirstMonth);
		initDay(day);
	}

	private void initDay(int day) {
		Calendar now = Calendar.getInstance();
		boolean thisMonth = getYear() == now.get(Calendar.YEAR) && getMonth() == now.get(Calendar.MONTH) + 1;
		Calendar month = Calendar.getInstance();
		month.clear();
		month.set(getYear(), getMonth() - 1, 1);
		mFirstDay = mAfterNow && thisMonth ? now.get(Calendar.DAY_OF_MONTH) : 1;
		int lastDay = mBeforeNow && thisMonth ? now.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayWheelView.setAdapter(numbers(mFirstDay, lastDay, "日"));
		dayWheelView.setCurrentItem(day - mFirstDay);
	}

	private ArrayWheelAdapter<String> numbers(int from, int to, String unit) {
		// A reversed range gives an empty list, on which setCurrentItem does nothing; numbers(1,
		// 12, "月") gives "1月" to "12月".
		String[] items = new String[Math.max(0, to - from + 1)];
		for (int i = 0; i < items.length; i++) {
			items[i] = (from + i) + unit;
		}
		return new ArrayWheelAdapter<String>(getContext(), items);
	}

	public int getYear() {
		return mStartYear + yearWheelView.getCurrentItem();
	}

	public int getMonth() {
		return mFirstMonth + monthWheelView.getCurrentItem();
	}

	public int getDay() {
		return mFirstDay + dayWheelView.getCurrentItem();
	}

	/**
	 * 到今天为止的周岁
	 */
	public int getAge() {
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - getYear();
		int month = now.get(Calendar.MONTH) + 1;
		// One year is taken off until this year's birthday: with month 5 selected and month 3 now,
		// the age is the year difference minus 1.
		if (month < getMonth() || month == getMonth() && now.get(Calendar.DAY_OF_MONTH) < getDay()) {
			age--;
		}
		return age;
	}

	/**
	 * 所选日期的星座
	 */
	public String getConstellation() {
		int month = getMonth();
		return CONSTELLATIONS[getDay() < CONSTELLATION_DAYS[month - 1] ? month - 1 : month];
	}
}
