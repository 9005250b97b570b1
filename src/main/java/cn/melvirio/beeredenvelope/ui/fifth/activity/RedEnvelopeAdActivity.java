/*
 * Shows a menu of six ad-slot entries, each a TextView wired to the shared onClick. A click maps
 * the view id to a type from 1 to 6. That type picks the target activity from clazzs and is also
 * sent as the "type" extra, so one target screen can serve several slot kinds.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;

/**
 * 红包广告位菜单
 */
public class RedEnvelopeAdActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * The six entry views only need click wiring; their order matches the type numbers 1 to 6.
     */
    private TextView tv_ad_type1;
    private TextView tv_ad_type2;
    private TextView tv_ad_type3;
    private TextView tv_ad_type4;
    private TextView tv_ad_type5;
    private TextView tv_ad_type6;

    /**
     * Indexed by type minus 1, so its length must stay equal to the number of entries. Types 1 to
     * 4 share AdBuyActivity1, type 5 opens AdBuyActivity5 and type 6 opens AirBubblenAdActivity.
     */
    private Class[] clazzs = {
            AdBuyActivity1.class, AdBuyActivity1.class, AdBuyActivity1.class, AdBuyActivity1.class,
            AdBuyActivity5.class, AirBubblenAdActivity.class
    };

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("竞价广告位")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_red_envelope_ad);
    }

    @Override
    public void initView() {
        tv_ad_type1 = (TextView) findViewById(R.id.tv_ad_type1);
        tv_ad_type2 = (TextView) findViewById(R.id.tv_ad_type2);
        tv_ad_type3 = (TextView) findViewById(R.id.tv_ad_type3);
        tv_ad_type4 = (TextView) findViewById(R.id.tv_ad_type4);
        tv_ad_type5 = (TextView) findViewById(R.id.tv_ad_type5);
        tv_ad_type6 = (TextView) findViewById(R.id.tv_ad_type6);
        tv_ad_type1.setOnClickListener(this);
        tv_ad_type2.setOnClickListener(this);
        tv_ad_type3.setOnClickListener(this);
        tv_ad_type4.setOnClickListener(this);
        tv_ad_type5.setOnClickListener(this);
        tv_ad_type6.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Stays 0 for any unmatched id; that value is what blocks a launch below.
        int type = 0;
        switch (v.getId()) {
            case R.id.tv_ad_type1:
                type = 1;
                break;
            case R.id.tv_ad_type2:
                type = 2;
                break;
            case R.id.tv_ad_type3:
                type = 3;
                break;
            case R.id.tv_ad_type4:
                type = 4;
                break;
            case R.id.tv_ad_type5:
                type = 5;
                break;
            case R.id.tv_ad_type6:
                type = 6;
                break;
        }
        // For example, tv_ad_type3 gives type 3, which opens clazzs[2], AdBuyActivity1, with extra
        // type=3. An unknown id leaves type 0 and nothing starts.
        if (type - 1 >= 0) {
            startActivity(new Intent(mActivity, clazzs[type - 1]).putExtra("type", type));
        }
    }
}
