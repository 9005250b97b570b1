/*
 * Collects a goods listing (title, photos, store address, original price and honey exchange count,
 * publish time, visibility, an optional coupon with a date range, and a description) and submits
 * it through AddGoodsPresenter. Clicks open pickers whose results land in fields. The address
 * screen returns through request code 2 and the photo picker through request code 1. The dialogs
 * report through onCallback with type 0 for publish time, 3 for visibility, and 1 and 2 for the
 * coupon start and end dates. addGoods checks those fields in a fixed order, encodes the photos to
 * Base64 and hands everything to the presenter. addGoodsSuccess returns RESULT_OK and closes the
 * screen.
 */
package cn.melvirio.beeredenvelope.ui.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.StringWheelDialog;
import cn.melvirio.aframework.listener.Edit2PointTextWatcher;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.dialog.ChooseDateDialog;
import cn.melvirio.beeredenvelope.dialog.TimeSelectDialog;
import cn.melvirio.beeredenvelope.presenter.AddGoodsPresenter;
import cn.melvirio.beeredenvelope.utils.TextWatcherCount;
import cn.melvirio.beeredenvelope.view.AddGoodsView;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddGoodsActivity extends BaseActivity<AddGoodsPresenter> implements AddGoodsView, View.OnClickListener, OnCallbackListener {

	private EditText et_title;
	private TextView tv_title_count, tv_address, tv_goods_time, tv_visual_user;
	private PhotoPickerGridView mPhotoPickerGridView;
	
	private EditText et_old_price, et_now_price;
	
	private CheckBox cb_coupon;
	private LinearLayout ll_coupon;
	private EditText et_coupon_title, et_coupon_content, et_coupon_price;
	private TextView tv_coupon_time;
	
	private EditText et_content;
	private TextView tv_content_count;
	private TextView tv_add;
	
	private TimeSelectDialog dialogTime;
	private StringWheelDialog dialogUser;
	
	/**
	 * Both date dialogs are created lazily on first use and then reused. dialogDate1 is opened
	 * from the coupon time label; dialogDate2 is opened only from the start-date callback.
	 */
	private ChooseDateDialog dialogDate1, dialogDate2;// 选择优惠起止时间
	
	/**
	 * Filled only from the AddAddressActivity result, and passed back to it on the next click so
	 * that screen opens with the current values. Until then the strings are null and the
	 * coordinates are 0.
	 */
	private String contacts;
	private String phone;
	private String region;
	private String address;
	private double latitude;
	private double longitude;
	/**
	 * These placeholder values are sent as they are if the user never picks a time. starTime and
	 * endTime are sent even when the coupon box is unchecked.
	 */
	private String release_time = "0001-01-01 00:00:00";
	private String starTime = "0001-01-01";
	private String endTime = "0001-01-01";
	/**
	 * One-based index of the chosen visibility option. It stays 0 if the visibility dialog was
	 * never confirmed.
	 */
	private int visualUser;
	
	private String couponName;// 优惠券名称
	private String couponExplain;// 优惠券说明
	private double couponPrice;// 优惠券价格
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("发布商品").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_add_goods);
	}

	@Override
	public void initView() {
		et_title = (EditText) findViewById(R.id.et_title);
		tv_title_count = (TextView) findViewById(R.id.tv_title_count);
		mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
		tv_address = (TextView) findViewById(R.id.tv_address);
		
		et_old_price = (EditText) findViewById(R.id.et_old_price);
		et_now_price = (EditText) findViewById(R.id.et_now_price);
		
		tv_goods_time = (TextView) findViewById(R.id.tv_goods_time);
		tv_visual_user = (TextView) findViewById(R.id.tv_visual_user);
		
		cb_coupon = (CheckBox) findViewById(R.id.cb_coupon);
		ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
		et_coupon_title = (EditText) findViewById(R.id.et_coupon_title);
		et_coupon_content = (EditText) findViewById(R.id.et_coupon_content);
		et_coupon_price = (EditText) findViewById(R.id.et_coupon_price);
		tv_coupon_time = (TextView) findViewById(R.id.tv_coupon_time);
		
		et_content = (EditText) findViewById(R.id.et_content);
		tv_content_count = (TextView) findViewById(R.id.tv_content_count);
		tv_add = (TextView) findViewById(R.id.tv_add);
		
		et_title.addTextChangedListener(new TextWatcherCount(tv_title_count, 200));
		et_content.addTextChangedListener(new TextWatcherCount(tv_content_count, 200));
		
		tv_address.setOnClickListener(this);
		tv_goods_time.setOnClickListener(this);
		tv_visual_user.setOnClickListener(this);
		tv_coupon_time.setOnClickListener(this);
		tv_add.setOnClickListener(this);

		// 添加控制优惠金额输入框只能输入两位小数点
		et_coupon_price.addTextChangedListener(new Edit2PointTextWatcher(et_coupon_price));

		// Hiding the coupon section does not clear its inputs. addGoods ignores them while the box
		// is unchecked because it resets the coupon fields first.
		cb_coupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ll_coupon.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});
		mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.DefaultPhotoPickerImageLoader() {

			@Override
			public void loadImage(String path, ImageView iv) {
				MyApplication.imageLoader.loadImage(path, iv);
			}

			@Override
			public int getRequestCode() {
				// Must match case 1 in onActivityResult, where the paths picked in the photo
				// picker are added to the grid.
				return 1;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add:// 添加商品
			addGoods();
			break;
		case R.id.tv_address:// 添加到店地址
			// Request code 2 routes the returned contact, region, address and coordinates to the
			// address branch of onActivityResult.
			startActivityForResult(new Intent(mActivity, AddAddressActivity.class).putExtra("contacts", contacts)
					.putExtra("phone", phone).putExtra("region", region).putExtra("address", address)
					.putExtra("latitude", latitude).putExtra("longitude", longitude), 2);
			break;
		case R.id.tv_coupon_time:// 选择优惠起始时间
			if (dialogDate1 == null) {
				dialogDate1 = new ChooseDateDialog(mActivity, this);
			}
			Calendar now = Calendar.getInstance();
			// The day defaults to tomorrow, which may fall in the next month or year.
			now.add(Calendar.DAY_OF_MONTH, 1);
			int year = now.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so one is added to get the month number the dialog
			// shows.
			int month_of_year = now.get(Calendar.MONTH) + 1;
			int day_of_month = now.get(Calendar.DAY_OF_MONTH);
			// Passes 1 as the type that onCallback treats as the coupon start date. The year
			// arguments begin at the current (tomorrow's) year and run 50 years ahead.
			dialogDate1.showChooseDateDialog(1, "优惠开始时间", year, year, year + 50, month_of_year, day_of_month);
			break;
		case R.id.tv_goods_time:// 选择商品发布时间
			if (dialogTime == null) {
				dialogTime = new TimeSelectDialog(mActivity, this);
			}
			dialogTime.showTimeSelectDialog();
			break;
		case R.id.tv_visual_user:// 可视用户
			if (dialogUser == null) {
				// The 3 given here is the type onCallback handles for visibility. The five-option
				// list is built only on the first click; later clicks re-show the same dialog.
				dialogUser = new StringWheelDialog(mActivity, this, 3);
				List<String> list = new ArrayList<String>();
				list.add("所有人可见");
				list.add("本省可见");
				list.add("本市可见");
				list.add("本县区可见");
				list.add("关注自己可见");
				dialogUser.showStringWheelDialog("可见用户", list);
			} else {
				dialogUser.showDialog();
			}
			break;
		}
	}

	@Override
	public AddGoodsPresenter initPresenter() {
		return new AddGoodsPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onCallback(int type, Object... obj) {
		// For the publish time, obj[0] is the value sent to the server and obj[1] is the text
		// shown in the label.
		if (type == 0) {
			release_time = (String) obj[0];
			tv_goods_time.setText((String) obj[1]);
		}
		if (type == 3) {
			// The wheel index is zero-based, so adding one maps the five options to 1 through 5.
			// For example, picking "本市可见" (index 2) stores 3.
			visualUser = (Integer) obj[0] + 1;
			tv_visual_user.setText((String) obj[1]);
		}
		if (type == 1) {// 接收选择优惠起始时间回调
			// obj[1], obj[2] and obj[3] carry year, month and day. They are joined with hyphens
			// into the yyyy-MM-dd form parsed just below.
			starTime = AtyUtils.formatInt((Integer) obj[1]) + "-" + AtyUtils.formatInt((Integer) obj[2]) + "-"
					+ AtyUtils.formatInt((Integer) obj[3]);
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Calendar now1 = Calendar.getInstance();
				// The start date is parsed back into a Calendar so the end-date dialog can open
				// one day later. Calendar rolls the last day of a month over to the first day of
				// the next month, or of the next year.
				now1.setTime(dateFormat.parse(starTime));
				now1.set(Calendar.DAY_OF_MONTH, now1.get(Calendar.DAY_OF_MONTH) + 1);// 设置截止时间要比起始时间后一天
				int end_year = now1.get(Calendar.YEAR);
				int end_month = now1.get(Calendar.MONTH) + 1;
				int end_day = now1.get(Calendar.DATE);
				if (dialogDate2 == null) {
					dialogDate2 = new ChooseDateDialog(mActivity, this);
				}
				dialogDate2.showChooseDateDialog(2, "优惠结束时间", end_year, end_year, end_year + 50, end_month, end_day);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (type == 2) {// 接收选择优惠终止时间回调
			endTime = AtyUtils.formatInt((Integer) obj[1]) + "-" + AtyUtils.formatInt((Integer) obj[2]) + "-"
					+ AtyUtils.formatInt((Integer) obj[3]);
			// The label is written only after an end date is chosen. This is what lets addGoods's
			// non-empty check on tv_coupon_time stand for "both dates picked".
			tv_coupon_time.setText(starTime + "~" + endTime);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result leaves the photos and the address as they were.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case 1:
				mPhotoPickerGridView.addPhotos(data.getStringArrayListExtra("select_result"));
				break;
			case 2:// 选择商品发布地址
				contacts = data.getStringExtra("contacts");
				phone = data.getStringExtra("phone");
				region = data.getStringExtra("region");
				address = data.getStringExtra("address");
				latitude = data.getDoubleExtra("latitude", 0);
				longitude = data.getDoubleExtra("longitude", 0);
				// The region and the address are shown together and later sent to the presenter as
				// one joined string.
				tv_address.setText(region + address);
				break;
			}
		}
	}

	/**
	 * 发布商品
	 */
	private void addGoods() {
		// The checks run in this order and stop at the first missing field, showing a toast and
		// submitting nothing.
		if (AtyUtils.isTextEmpty(et_title)) {
			AtyUtils.showShort(mActivity, "请输入标题", false);
		} else if (mPhotoPickerGridView.getPhotoSize() == 0) {
			AtyUtils.showShort(mActivity, "请添加照片", false);
		} else if (AtyUtils.isTextEmpty(tv_address)) {
			AtyUtils.showShort(mActivity, "请添加到店地址", false);
		} else if (AtyUtils.isTextEmpty(et_old_price)) {
			AtyUtils.showShort(mActivity, "请输入商品原价", false);
		} else if (AtyUtils.isTextEmpty(et_now_price)) {
			AtyUtils.showShort(mActivity, "请输入蜂蜜兑换数", false);
		} else {
			final int old_price = Integer.parseInt(AtyUtils.getText(et_old_price));
			final int now_price = Integer.parseInt(AtyUtils.getText(et_now_price));
			// The exchange count may equal the original price but not exceed it. For example, 120
			// against 100 is rejected, while 100 against 100 passes.
			if (now_price > old_price) {// 蜂蜜兑换数提示
				AtyUtils.showShort(mActivity, "蜂蜜兑换数不能超过商品原价", false);
				return;
			}
			// The coupon values are reset on every attempt, so a submit with the box unchecked
			// sends an empty name, an empty explanation and a price of 0.
			couponName = "";
			couponExplain = "";
			couponPrice = 0;
			if (cb_coupon.isChecked()) {
				if (AtyUtils.isTextEmpty(et_coupon_title)) {
					AtyUtils.showShort(mActivity, "请输入优惠券名称", false);
					return;
				}
				couponName = AtyUtils.getText(et_coupon_title);
				if (AtyUtils.isTextEmpty(et_coupon_content)) {
					AtyUtils.showShort(mActivity, "请输入优惠券说明", false);
					return;
				}
				couponExplain = AtyUtils.getText(et_coupon_content);
				if (AtyUtils.isTextEmpty(et_coupon_price)) {
					AtyUtils.showShort(mActivity, "请输入优惠价格", false);
					return;
				}
				couponPrice = Double.parseDouble(AtyUtils.getText(et_coupon_price));
				// Relies on the label set in onCallback type 2 once the end date is chosen.
				if (AtyUtils.isTextEmpty(tv_coupon_time)) {
					AtyUtils.showShort(mActivity, "请选择优惠起止时间", false);
					return;
				}
			}
			if (AtyUtils.isTextEmpty(et_content)) {
				AtyUtils.showShort(mActivity, "请输入兑换说明", false);
				return;
			}
			// The loading indicator is shown before the asynchronous photo encoding begins.
			showLoading("正在发布商品...");
			mPhotoPickerGridView.getBase64Photos(mActivity, ",",
					new PhotoPickerGridView.GetBase64PhotosListener() {

						@Override
						public void getBase64Photos(String base64) {
							if (!TextUtils.isEmpty(base64)) {
								List<String> list = new ArrayList<String>();
								// The encoder joins the photos with ",". Each piece is split back
								// out, given the application's Base64 header, and the list is
								// serialized as a JSON array string.
								String[] array = base64.split(",");
								for (int i = 0; i < array.length; i++) {
									list.add(MyApplication.base64Header + array[i]);
								}
								// The title and description are read again at callback time, so
								// any edits made during encoding are the ones sent.
								mPresenter.addGoods(AtyUtils.getText(et_title), JSON.toJSONString(list), old_price,
										now_price, visualUser, phone, contacts, region + address, latitude, longitude,
										couponName, couponExplain, couponPrice, AtyUtils.getText(et_content),
										release_time, starTime, endTime);
							}
						}
					});
		}
	}

	@Override
	public void addGoodsSuccess() {
		// Tells the starting activity the goods were published, with no extras attached.
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}
}
