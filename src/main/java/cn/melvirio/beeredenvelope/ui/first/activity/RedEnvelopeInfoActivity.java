/*
 * Shows the details of one red envelope: a header with the sender's avatar and name, who may claim
 * it, its range, the viewer's own amount and the claimed/total count, above a list of the users
 * who claimed it. The details object arrives serialized in the launching intent under "dataBean".
 * initContent makes a bare RecyclerView the page content, initView gives it a vertical layout and
 * dividers, and initData wraps the claim list in an adapter and attaches the header before handing
 * the adapter to the list. initHeaderView uses the adapter, so it must run after the adapter
 * exists.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.RedEnvelopeUserListAdapter;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeDetails;

import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;

public class RedEnvelopeInfoActivity extends BaseActivity {
	
	private View headerView;
	private ImageView iv_user_avatar; 		// 用户头像
	private TextView tv_user_name;			// 用户昵称
	private TextView tv_visible_user;		// 可见用户
	private TextView tv_radius_type;		// 红包范围
	private TextView tv_user_money;			// 用户领取金额
	private TextView tv_red_envelope_count;	// 红包领取份数
	
	private RecyclerView recyclerView;
	private RedEnvelopeUserListAdapter adapter;
	
	private RedEnvelopeDetails dataBean;
	/**
	 * Indexed directly by the type code in the details; slot 0 is blank so that code 1 lands on
	 * index 1 ("一公里可领"). Codes must stay within 0–7 or the lookup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] RadiusType = new String[]{"","一公里可领","三公里可领","五公里可领","全区县可领","全市可领","全省可领","全国可领"};//范围类型：1：1公里,2:3公里,3:5公里,4:全区县,5:全市,6:全省,7:全国
	/**
	 * Same scheme as RadiusType: code 2 gives "所有人可领". Valid codes are 0–4.
	 */
	private String[] VisibleUser = new String[]{"","粉丝可领","所有人可领","关注TA可领","TA关注可领"};//可见用户：1:粉丝可领,2:所有人可领,3:关注TA可领,4:TA关注可领

	@Override
	public void initIntent(Intent intent) {
		dataBean = (RedEnvelopeDetails) intent.getSerializableExtra("dataBean");
		// Without a details object there is nothing to show, so the page closes itself.
		if(dataBean == null) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("红包详情").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		recyclerView = new RecyclerView(mActivity);
		setContent(recyclerView);
	}

	@Override
	public void initView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		recyclerView.addItemDecoration(new ListItemDecoration(mActivity));
	}

	@Override
	public void initData() {
		// A null claim list becomes an empty one, so the adapter always gets a list and the header
		// still shows with no rows below it.
		if(dataBean.RedList == null) dataBean.RedList = new ArrayList<>();
		adapter = new RedEnvelopeUserListAdapter(0, dataBean.RedList);
		initHeaderView();
		recyclerView.setAdapter(adapter);
	}
	
	/**
	 * Removes any header added earlier before inflating a new one, so a second call replaces the
	 * header instead of stacking two.
	 */
	private void initHeaderView() {
		if(headerView != null) {
			adapter.removeHeaderView(headerView);
			headerView = null;
		}
		headerView = View.inflate(mActivity, R.layout.activity_red_envelope_info_header, null);
		iv_user_avatar = (ImageView) headerView.findViewById(R.id.iv_user_avatar);
		tv_user_name = (TextView) headerView.findViewById(R.id.tv_user_name);
		tv_visible_user = (TextView) headerView.findViewById(R.id.tv_visible_user);
		tv_radius_type = (TextView) headerView.findViewById(R.id.tv_radius_type);
		tv_user_money = (TextView) headerView.findViewById(R.id.tv_user_money);
		tv_red_envelope_count = (TextView) headerView.findViewById(R.id.tv_red_envelope_count);
		
		// The stored avatar path is appended to the service host; default_avatar is shown while
		// loading or when the image cannot be loaded.
		MyApplication.imageLoader.loadImage("http://www.redenvelope.example" + dataBean.HeadImg, iv_user_avatar, R.drawable.default_avatar);
		tv_user_name.setText(dataBean.UserName);
		// Both labels come from the code-to-text tables above.
		tv_visible_user.setText(VisibleUser[dataBean.VisibleUser]);
		tv_radius_type.setText(RadiusType[dataBean.RadiusType]);
		// The amount is formatted by AtyUtils.get2Point, then " 元" is appended at 0.8 of the text
		// size and in colorText.
		tv_user_money.setText(SpannableStringUtils.getBuilder(AtyUtils.get2Point(dataBean.MyRedMoney)).append(" 元")
				.setProportion(0.8f).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText)).create());
		// For ReceivedCount 3 and Count 10 this reads "已领取3份/总10份".
		tv_red_envelope_count.setText("已领取" + dataBean.ReceivedCount + "份/总" + dataBean.Count + "份");
		// The header is added only after all its views are filled.
		adapter.addHeaderView(headerView);
	}

}
