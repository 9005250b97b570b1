/*
 * Shows the approval history of one red envelope by putting RedEnvelopeVerifyHistoryFragment,
 * built with the intent's "id" extra and mode 2, into fl_fragment. RedEnvelopeVerifyActivity opens
 * this page from its title bar menu.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.ui.first.fragment.RedEnvelopeVerifyHistoryFragment;

public class RedEnvelopeVerifyHistoryActivity extends BaseActivity {

	private String id;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setTitle("通过历史").setBackImage(R.drawable.back_black).create();
	}

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
	}
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		// Mode 2 sets this apart from the mode-1 list on the verify page.
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new RedEnvelopeVerifyHistoryFragment(id, 2)).commit();
	}

}
