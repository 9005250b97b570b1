/*
 * Searches addresses by keyword within a city, with the results list held in
 * SearchAddressFragment. The city and keyword from the intent seed the city label, the search box
 * and the fragment. An IME search action refreshes the fragment by keyword, and a city chosen in
 * ChooseCityActivity refreshes it by city. Both handlers use the fragment created in initData, so
 * they rely on initData having run first.
 */
package cn.melvirio.beeredenvelope.ui.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.ui.third.fragment.SearchAddressFragment;

public class SearchAddressActivity extends BaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener {

	private TextView tv_city;
	private EditText et_search;

	private String city = "";
	private String address_name = "";

	@Override
	public void initIntent(Intent intent) {
		// These extras replace the "" defaults and are null when missing.
		city = intent.getStringExtra("city");
		address_name = intent.getStringExtra("address_name");
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_search_address);
	}

	@Override
	public void initView() {
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_city.setText(city);
		tv_city.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setText(address_name);
		// Places the cursor after any prefilled keyword.
		et_search.setSelection(et_search.getText().length());
		et_search.setOnEditorActionListener(this);
	}

	private SearchAddressFragment fragment;

	@Override
	public void initData() {
		fragment = new SearchAddressFragment(city, address_name);
		mFragmentManager.beginTransaction()
				.replace(R.id.rl_fragment, fragment).commit();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (v.getId()) {
		case R.id.et_search:
			// Only the search action is handled. An empty keyword shows a toast and consumes the
			// event without refreshing.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				address_name = AtyUtils.getText(v);
				if (TextUtils.isEmpty(address_name)) {
					AtyUtils.showShort(mActivity, "请输入关键字", false);
					return true;
				}
				fragment.refreshByKeyword(address_name);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_city:
			startActivityForResult(
					new Intent(mActivity, ChooseCityActivity.class).putExtra(
							"city", city), 11);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 11 matches the one sent in onClick. A cancel or missing data leaves the
		// city and the fragment unchanged.
		if (requestCode == 11 && resultCode == Activity.RESULT_OK
				&& data != null) {
			city = data.getStringExtra("city");
			tv_city.setText(city);
			fragment.refreshByCity(city);
		}
	}

}
