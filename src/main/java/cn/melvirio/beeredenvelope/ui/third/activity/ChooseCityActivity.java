/*
 * Shows the city string read from the "city" extra in a label and hosts CityListFragment in the
 * rl_fragment container.
 */
package cn.melvirio.beeredenvelope.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.ui.third.fragment.CityListFragment;

public class ChooseCityActivity extends BaseActivity {

	private String city;
	private TextView tv_city;

	private CityListFragment fragment;

	@Override
	public void initIntent(Intent intent) {
		city = intent.getStringExtra("city");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("选择城市").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_choose_city);
	}

	@Override
	public void initView() {
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_city.setText(city);
	}

	@Override
	public void initData() {
		fragment = new CityListFragment();
		// replace removes any fragment already in the container, so running initData again does
		// not stack lists.
		mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
	}

}
