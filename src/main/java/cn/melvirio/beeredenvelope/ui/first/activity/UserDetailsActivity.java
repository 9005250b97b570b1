/*
 * Profile screen for the user whose id arrives in the Intent. initData asks UserDetailsPresenter
 * for the details. setUserDetails then puts a new UserDetailsFragment into rl_fragment and sets up
 * the follow button. The button toggles the follow state through the presenter, and
 * addFollowSuccess copies the result into the count, the button text and the fragment.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.UserDetails;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.presenter.UserDetailsPresenter;
import cn.melvirio.beeredenvelope.ui.first.fragment.UserDetailsFragment;
import cn.melvirio.beeredenvelope.view.UserDetailsView;

/**
 * 用户主页：资料和发布列表在 UserDetailsFragment，别人的主页底部可以关注/取消关注
 */
public class UserDetailsActivity extends BaseActivity<UserDetailsPresenter> implements UserDetailsView, View.OnClickListener {

	private String id;
	private UserDetails dataBean;
	private UserDetailsFragment fragment;
	private TextView tv_follow;

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("个人主页").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_user_details);
	}

	@Override
	public void initView() {
		tv_follow = (TextView) findViewById(R.id.tv_follow);
		tv_follow.setOnClickListener(this);
	}

	@Override
	public UserDetailsPresenter initPresenter() {
		return new UserDetailsPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		mPresenter.getUserDetails(id);
	}

	@Override
	public void setUserDetails(UserDetails data) {
		dataBean = data;
		fragment = new UserDetailsFragment(id, dataBean);
		// commitAllowingStateLoss lets the replace go through even when the response arrives after
		// the activity has saved its state.
		mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commitAllowingStateLoss();
		// The follow button is hidden on the signed-in user's own profile.
		tv_follow.setVisibility(TextUtils.equals(id, API.getUserId()) ? View.GONE : View.VISIBLE);
		tv_follow.setText(dataBean.IsFollow ? "取消关注" : "关注");
	}

	@Override
	public void onClick(View v) {
		// Ignored until the details have loaded; the request asks for the opposite of the current
		// IsFollow.
		if (v.getId() == R.id.tv_follow && dataBean != null) {
			mPresenter.addFollow(id, !dataBean.IsFollow);
		}
	}

	@Override
	public void addFollowSuccess(String userId, boolean isFollow) {
		// The follower count moves by one: following adds 1 and unfollowing subtracts 1. fragment
		// is set by setUserDetails, which must have run first.
		dataBean.BeFollowCount += isFollow ? 1 : -1;
		tv_follow.setText(isFollow ? "取消关注" : "关注");
		fragment.addFollowSuccess(userId, isFollow);
	}

	@Override
	public void addFriendSuccess() {
	}
}
