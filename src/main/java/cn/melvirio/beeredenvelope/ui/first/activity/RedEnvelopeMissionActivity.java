/*
 * Hosts RedEnvelopeMissionFragment for one of three list kinds, chosen by the int extra "type" in
 * the launching intent. initIntent maps the type to the title that initTitlebar shows, and
 * initData puts a fragment built with the same type into fl_fragment.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.RedEnvelopeMissionFragment;

public class RedEnvelopeMissionActivity extends BaseActivity {

	private int type;// 1红包任务，2提问红包，3便民信息
	private String title;

	@Override
	public void initIntent(Intent intent) {
		type = intent.getIntExtra("type", 0);
		// A missing extra defaults to 0, and the page closes.
		if (type == 0) {
			finish();
		}

		// Any type other than 1–3 leaves title null.
		switch (type) {
		case 1:
			title = "红包任务";
			break;
		case 2:
			title = "提问红包";
			break;
		case 3:
			title = "便民信息";
			break;
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setTitle(title)
				.setBackImage(R.drawable.back_black).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		// replace drops whatever fragment fl_fragment held before.
		mFragmentManager
				.beginTransaction()
				.replace(R.id.fl_fragment,
						new RedEnvelopeMissionFragment(type)).commit();
	}

}
