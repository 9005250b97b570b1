/*
 * Shows the ad-image screen: a title bar with a back icon, and once initData runs, an
 * AdImgFragment placed in R.id.fl_fragment.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.AdImgFragment;

public class AdImgActivity extends BaseActivity {

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("广告图")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Uses replace, so the container never holds more than one fragment from this call.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new AdImgFragment()).commit();
    }
}
