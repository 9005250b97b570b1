/*
 * Shows the daily sign-in page: a month calendar marking signed-in days, the chances one sign-in
 * gives, the total lucky-draw chances and server-supplied HTML. initData asks the presenter for
 * the sign-in state and an ad, which come back through setTodaySignIn and setLuckyDrawAd. The
 * cached TodaySignIn in data drives the sign-in and lucky-draw buttons. signInSuccess,
 * signInBuSuccess and lucky-draw events update it in place rather than reloading it.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeAd;
import cn.melvirio.beeredenvelope.bean.TodaySignIn;
import cn.melvirio.beeredenvelope.dialog.SignInSuccessDialog;
import cn.melvirio.beeredenvelope.event.LuckyDrawEvent;
import cn.melvirio.beeredenvelope.event.SignInEvent;
import cn.melvirio.beeredenvelope.presenter.TodaySignInPresenter;
import cn.melvirio.beeredenvelope.ui.WebViewActivity;
import cn.melvirio.beeredenvelope.view.TodaySignInView;
import cn.melvirio.beeredenvelope.widget.KCalendar;

import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import zm.bus.event.BusProvider;

public class TodaySignInActivity extends BaseActivity<TodaySignInPresenter> implements TodaySignInView, View.OnClickListener {

	private TextView tv_count_today, tv_sign_in, tv_count_all;
	private ImageView iv_left, iv_right, iv_ad;
	private TextView tv_calendar, tv_lucky_draw;
	private KCalendar calendar;
	private WebView mWebView;

	/**
	 * Today as yyyy-MM-dd, set by initToday; signInSuccess appends this same string to
	 * SignInRecord and uses it to recolour today's cell.
	 */
	private String date;
	/**
	 * Null until setTodaySignIn runs; while it is null, taps on sign-in and lucky draw do nothing.
	 */
	private TodaySignIn data;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("签到")
				.setMenuImage(R.drawable.ic_question).setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View v) {
						startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 4));
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_today_sign_in);
	}

	@Override
	public void initView() {
		tv_count_today = (TextView) findViewById(R.id.tv_count_today);
		tv_sign_in = (TextView) findViewById(R.id.tv_sign_in);
		tv_count_all = (TextView) findViewById(R.id.tv_count_all);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_calendar = (TextView) findViewById(R.id.tv_calendar);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		calendar = (KCalendar) findViewById(R.id.calendar);
		mWebView = (WebView) findViewById(R.id.mWebView);
		tv_lucky_draw = (TextView) findViewById(R.id.tv_lucky_draw);
		iv_ad = (ImageView) findViewById(R.id.iv_ad);

		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		tv_sign_in.setOnClickListener(this);
		tv_lucky_draw.setOnClickListener(this);
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

			@Override
			public void onCalendarDateChanged(int year, int month) {
				// Keeps the header label in step when the calendar changes month, using the same
				// year-month form as initToday.
				tv_calendar.setText(year + "-" + month);
			}
		});
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {
			}
		});
		initToday();
	}

	private void initToday() {
		if (TextUtils.isEmpty(date)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			date = format.format(new Date());
		}
		// Splits yyyy-MM-dd at its dashes: the year is the text before the first dash, and the
		// month is the text between the first and last dash. parseInt drops a leading zero, so a
		// month part of 07 becomes 7.
		int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
		int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
		tv_calendar.setText(year + "-" + month);
		calendar.showCalendar(year, month);
		// Clears earlier highlights before marking today, so only today stands out until
		// setTodaySignIn paints the signed-in days.
		calendar.removeAllBgColor();
		calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused_today);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			calendar.lastMonth();
			break;
		case R.id.iv_right:
			calendar.nextMonth();
			break;
		case R.id.tv_sign_in:
			if (data != null) {
				// Once today is signed in, a toast is shown instead of calling the presenter
				// again.
				if (data.TodayIsSignIn) {
					AtyUtils.showShort(mActivity, "今日已签到", false);
				} else {
					mPresenter.signIn();
				}
			}
			break;
		case R.id.tv_lucky_draw:
			if (data != null) {
				startActivity(new Intent(mActivity, LuckyDrawActivity.class).putExtra("count", data.LuckDrawCount));
			}
			break;
		}
	}

	@Override
	public TodaySignInPresenter initPresenter() {
		return new TodaySignInPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		mPresenter.getTodaySignIn();
		mPresenter.getLuckyDrawAd();
	}

	@Override
	public void setTodaySignIn(TodaySignIn data) {
		this.data = data;
		if (data != null) {
			// DrawCount is shown as the gain from one sign-in; signInSuccess adds it to
			// LuckDrawCount, the running total.
			tv_count_today.setText("+" + data.DrawCount);
			tv_sign_in.setText(data.TodayIsSignIn ? "今日已签到" : "立即签到");
			tv_count_all.setText("共有" + data.LuckDrawCount + "次抽奖机会");
			// Prepends a style that caps image width at the view width, so images in the server
			// HTML scale down, and indents the content 10px on each side.
			mWebView.loadDataWithBaseURL("http://www.app-host.example", "<style> img { max-width:100% ; height:auto;} </style>"
					+ "<div style=\"margin:0 10px;\">" + data.SignInContent, "text/html", "UTF-8", null);
			// A missing record becomes an empty list, so the add calls in signInSuccess and
			// signInBuSuccess and the calendar colouring all get a list.
			if (data.SignInRecord == null) {
				data.SignInRecord = new ArrayList<>();
			}
			calendar.setCalendarDaysBgColor(data.SignInRecord, R.drawable.calendar_date_focused);
		}
	}

	@Override
	public void signInSuccess(String beeNum) {
		data.TodayIsSignIn = true;
		data.SignInRecord.add(date);
		tv_sign_in.setText(data.TodayIsSignIn ? "今日已签到" : "立即签到");
		// TodayIsSignIn was just set to true, so this always swaps today's highlight for the
		// signed-in background.
		calendar.setCalendarDayBgColor(date,
				data.TodayIsSignIn ? R.drawable.calendar_date_focused : R.drawable.calendar_date_focused_today);
		// E.g. a total of 3 with DrawCount 1 becomes 4, and the success dialog shows that new
		// total.
		data.LuckDrawCount += data.DrawCount;
		tv_count_all.setText("共有" + data.LuckDrawCount + "次抽奖机会");
		new SignInSuccessDialog(mActivity).showSignInSuccessDialog(beeNum, data.LuckDrawCount);
		BusProvider.getInstance().post(new SignInEvent(true));
	}

	@Override
	public void signInBuSuccess(String date) {
		// Records a sign-in for the given date, which may differ from today, and paints that day
		// as signed in; the button text and counts stay unchanged.
		data.SignInRecord.add(date);
		calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
	}

	@Override
	public void setLuckyDrawAd(RedEnvelopeAd data) {
		if (data != null) {
			MyApplication.imageLoader.loadImage("http://www.app-host.example" + data.CoverImgUrl, iv_ad);
		}
	}

	@Subscribe
	public void updateLuckyDrawEvent(LuckyDrawEvent event) {
		if (event != null) {
			// Only type 1 events change the count, and they replace the total with event.count
			// rather than adding to it.
			if (event.type == 1) {
				data.LuckDrawCount = event.count;
				tv_count_all.setText("共有" + data.LuckDrawCount + "次抽奖机会");
			}
		}
	}
}
