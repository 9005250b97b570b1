/*
 * Lets the user rent an ad slot for a chosen number of units at a fixed unit price and pay for it.
 * The minus and plus buttons change count, echo it into et_count and recompute the total through
 * setPayPrice. The pay button opens PayTypeDialog with that total. A chosen payment ends the page
 * with RESULT_OK, and closing the dialog without paying also closes the page.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.dialog.PayTypeDialog;
import cn.melvirio.beeredenvelope.ui.WebViewActivity;

/**
 * 租广告位界面
 */
public class RentADActivity extends BaseActivity implements View.OnClickListener, PayTypeDialog.OnPayTypeListener {

	
	@Bind(R.id.tv_everyday_price)
	TextView tv_everyday_price;
	
	@Bind(R.id.tv_price)
	TextView tv_price;
	
	@Bind(R.id.iv_jian)
	ImageView iv_jian;

	@Bind(R.id.et_count)
	EditText et_count;

	@Bind(R.id.iv_add)
	ImageView iv_add;
	
	@Bind(R.id.tv_the_more_day)
	TextView tv_the_more_day;
	
	@Bind(R.id.tv_pay)
	TextView tv_pay;
	
	@Bind(R.id.tv_explain)
	TextView tv_explain;
	
	/**
	 * Units being rented; the minus button keeps it at 1 or more.
	 */
	private int count = 1;
	/**
	 * Unit price; the total is count times this.
	 */
	private double price = 10;
	/**
	 * Last total computed by setPayPrice; this is the amount the pay dialog receives.
	 */
	private double money;
	private PayTypeDialog payTypeDialog;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_black)
				.setTitle("租广告位").setMenuImage(R.drawable.ad_question)
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View v) {
						// The question icon opens the explanation page in WebViewActivity.
						startActivity(new Intent(mActivity,
								WebViewActivity.class)
								.putExtra("type", 3)
								.putExtra("id", ""));
					}
					}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_rent_ad);
	}
	
	@Override
	public void initView() {
		payTypeDialog = new PayTypeDialog(mActivity);
		// The activity receives the dialog's payment choice and dismiss callbacks.
		payTypeDialog.setOnPayTypeListener(this);
	}

	@Override
	public void initData() {
		// Shows the starting count of 1.
		et_count.setText(count+"");
	}
	
	@Override
	@OnClick({R.id.tv_pay, R.id.iv_jian, R.id.iv_add})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_jian:
			// Pressing minus at 1 does nothing, so the count never drops below 1.
			if(count == 1) return;
			count--;
			et_count.setText(count+"");
			setPayPrice();
			break;
			
		case R.id.iv_add:
			count++;
			et_count.setText(count+"");
			setPayPrice();
			break;
		case R.id.tv_pay:
			// Passes the current total and a new, empty AddOrder to the dialog.
			payTypeDialog.showPayTypeDialog(true, money, new AddOrder());
			break;
		}
	}
	
	private void setPayPrice() {
		// For count 3: money = 3 × 10 = 30.0, and tv_price shows "¥", at 0.4 of the text size,
		// then a space and get2Point(30.0).
		money = count*price;
		tv_price.setText(SpannableStringUtils.getBuilder("¥").setProportion(0.4f).append(" ").append(AtyUtils.get2Point(price*count)).create());
	}

	@Override
	public void getPayType(int type, AddOrder bean, String paypwd) {
		// The result intent carries no extras; the chosen type, order and password are not passed
		// back.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onDismiss(boolean isPay) {
		// Closing the dialog without paying ends the page as well.
		if(!isPay){
			finish();
		}
	}

}
