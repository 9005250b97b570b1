/*
 * Shows the ad positions of one region and the partner who holds that region. The region name
 * comes from the launching intent and the region IDs from MyApplication, and initData builds a
 * PartnerAdListFragment from them. Picking another region in AreaWheelDialog2 reaches
 * onGetAddressArea, which renames the title and tells the fragment to reload. setDistrictPartner
 * fills the partner header row. An OK result under request code 888 or 999 makes the fragment
 * refresh.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.AdPositionInfo;
import cn.melvirio.beeredenvelope.bean.DistrictPartner;
import cn.melvirio.beeredenvelope.dialog.AreaWheelDialog2;
import cn.melvirio.beeredenvelope.presenter.AdPositionPresenter;
import cn.melvirio.beeredenvelope.ui.WebViewActivity;
import cn.melvirio.beeredenvelope.ui.first.fragment.PartnerAdListFragment;
import cn.melvirio.beeredenvelope.view.AdPositionView;

public class ADPositionActivity extends BaseActivity<AdPositionPresenter> implements
		View.OnClickListener, AreaWheelDialog2.OnGetAddressAreaListener,AdPositionView {

    private String state;
    private String title = "";//广告位区域名称
    private String district;//当前页显示的广告位区域
    private String provinceId = "0";//当前区域的省份Id
    private String cityId = "0";//当前区域的城市Id
    private String countyId = "0";//当前区域的区县Id
    private PartnerAdListFragment fragment;

	private AreaWheelDialog2 dialogArea;//地区选择

    @Override
    public void initIntent(Intent intent) {
        // The "district" extra is used both as the title text and as the first district given to
        // the fragment.
        title = intent.getStringExtra("district");
        state = intent.getStringExtra("state");
        // finish() only asks the activity to close, so the rest of this method still runs and the
        // fields below are filled even when state is missing.
        if(TextUtils.isEmpty(state)){
            finish();
        }
        district = title;
        // The starting region IDs are copied from MyApplication here; later region picks do not
        // write them back to these fields.
        provinceId = MyApplication.provinceId;
        cityId = MyApplication.cityId;
        countyId = MyApplication.countyId;
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // Reads title, so initIntent must have set it first; for example, a district extra of "A"
        // gives the title "A广告位". The help menu opens WebViewActivity with type 3 and an empty id.
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle(title + "广告位")
                .setMenuImage(R.drawable.ad_question)
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 3).putExtra("id", ""));
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_district_partner);
    }

	@Override
	public void initView() {
		ll_user_partner = (LinearLayout) findViewById(R.id.ll_user_partner);
        iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
        tv_user_area = (TextView) findViewById(R.id.tv_user_area);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_price = (TextView) findViewById(R.id.tv_user_price);
        tv_user_day = (TextView) findViewById(R.id.tv_user_day);
        rl_other_district = (RelativeLayout) findViewById(R.id.rl_other_district);
        rl_become_partner = (RelativeLayout) findViewById(R.id.rl_become_partner);
        ll_user_partner.setOnClickListener(this);
        rl_other_district.setOnClickListener(this);
        rl_become_partner.setOnClickListener(this);
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public AdPositionPresenter initPresenter() {
        return new AdPositionPresenter();
    }

    @Override
	public void initData() {
        // The fragment is created once and kept, so later region changes and results call refresh
        // on this same instance.
        fragment = new PartnerAdListFragment(district,provinceId,cityId,countyId);
        mFragmentManager.beginTransaction()
                .replace(R.id.rl_fragment, fragment)
                .commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.rl_become_partner:
                startActivity(new Intent(mActivity, BecomeBRActivity.class));
                break;
            case R.id.rl_other_district:
                // The dialog is built lazily and reused, so its listener is set once and later
                // taps only show it again.
                if(dialogArea == null){
                    dialogArea = new AreaWheelDialog2(mActivity);
                    dialogArea.setOnAddressAreaListener(this);
                }
                dialogArea.showDialog();
                break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
            // Both request codes lead to the same refresh. Results other than RESULT_OK are
            // ignored, and nothing happens before initData has created the fragment.
            if(requestCode == 888){
                if(fragment != null){
                    fragment.refresh();
                }
            }
            if(requestCode == 999){
                if(fragment != null){
                    fragment.refresh();
                }
            }
		}
	}

	public void setBitmap(Bitmap bitmap, ImageView imageView) {
		imageView.setImageBitmap(bitmap);
	}

	@Override
    public void onGetAddressArea(String provinceId, String cityId, String countyId,String provinceName, String cityName, String countyName) {
        // Only the county name becomes the shown district. The ID parameters shadow the fields, so
        // they go straight to the fragment and the stored IDs keep their launch values. The cast
        // holds because initTitlebar builds a DefaultTitlebar.
        this.district = countyName;
        ((DefaultTitlebar)titlebar).tv_title.setText(district + "广告位");
        if (fragment != null) {
            fragment.refreshByDistrict(district,provinceId,cityId,countyId);
        }
    }

    private LinearLayout ll_user_partner;//蜂王属性View
    private ImageView iv_user_avatar;//用户头像
    private TextView tv_user_area;//蜂王区域
    private TextView tv_user_name;//用户姓名
    private TextView tv_user_price;//进贡的金额
    private TextView tv_user_day;//进贡天数
    private RelativeLayout rl_other_district;//其他区域按钮
    private RelativeLayout rl_become_partner;//成为蜂王

    /**
     * A null partner hides the row with INVISIBLE, which keeps its space. It also resets the
     * avatar, name and price, but the days text keeps its earlier value.
     */
    public void setDistrictPartner(String district, DistrictPartner partner) {
        this.district = district;
        if (partner != null) {
            ll_user_partner.setVisibility(View.VISIBLE);
            // The avatar field holds a relative path, so it is appended to the server host before
            // loading into iv_user_avatar.
            MyApplication.imageLoader.loadImage("http://www.app.example" + partner.avatar, iv_user_avatar, R.drawable.default_avatar);
            tv_user_name.setText(partner.nick_name);
            // sex 1 puts the man icon to the right of the name and 2 the woman icon. Any other
            // value clears the icon, so an earlier partner's icon is not left behind.
            switch (partner.sex) {
                case 1:
                    tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_man_color, 0);
                    break;
                case 2:
                    tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_woman_color, 0);
                    break;
                default:
                    tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }
            tv_user_price.setText(AtyUtils.get2Point(partner.amount));
            // For example, days 5 shows "(剩余5天)".
            tv_user_day.setText("(剩余" + partner.days + "天)");
        } else {
            ll_user_partner.setVisibility(View.INVISIBLE);
            iv_user_avatar.setImageResource(R.drawable.default_avatar);
            tv_user_name.setText("该区域暂无蜂王");
            tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_user_price.setText("0.00");
        }
        // Set in both branches, so the area label always follows the district passed in: "B" shows
        // "B蜂王".
        tv_user_area.setText(district + "蜂王");
    }

    @Override
    public void setAdPosition(AdPositionInfo data) {

    }

}
