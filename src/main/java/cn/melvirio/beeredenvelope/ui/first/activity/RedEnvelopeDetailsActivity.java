/*
 * Shows one red envelope, found by the id from the Intent, and handles praise, collect, comment,
 * report and share for it. initData asks RedEnvelopePresenter for the details, and
 * setRedEnvelopeDetails stores the bean, sets the icons, swaps in a RedEnvelopeDetailsFragment and
 * may open a verify dialog. User actions go to the presenter; the *Success callbacks update
 * dataBean, the icons and the fragment, and post a RedEnvelopeEvent on the bus. An optional
 * six-second countdown blocks leaving the screen while it is visible.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeDetails;
import cn.melvirio.beeredenvelope.dialog.ShareDialog;
import cn.melvirio.beeredenvelope.dialog.VerifyEnvelopeDialog;
import cn.melvirio.beeredenvelope.event.RedEnvelopeEvent;
import cn.melvirio.beeredenvelope.pop.ReportPopWindow;
import cn.melvirio.beeredenvelope.presenter.RedEnvelopePresenter;
import cn.melvirio.beeredenvelope.ui.first.fragment.RedEnvelopeDetailsFragment;
import cn.melvirio.beeredenvelope.view.RedEnvelopeView;

import java.util.Timer;
import java.util.TimerTask;

import zm.bus.event.BusProvider;

public class RedEnvelopeDetailsActivity extends BaseActivity<RedEnvelopePresenter> implements RedEnvelopeView, View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_seconds;// 显示剩余时间
	/**
	 * Read from the Intent; when true, countDown starts after the details arrive.
	 */
	private boolean isShowTime;
	private boolean isShowing;
	private String id;
	private int type;
	private ImageView iv_illegality;// 提交非法信息举报
	private ImageView iv_share; // 分享
	private ReportPopWindow popWindow;

	private EditText et_content;
	private TextView tv_add_talk;
	
	private RedEnvelopeDetails dataBean;// 详情页数据
	private RedEnvelopeDetailsFragment fragment;
	
	private ImageView iv_praise;
	private ImageView iv_collect;
	private VerifyEnvelopeDialog verifyDialog;
	/**
	 * A value of 1, together with redType 2, opens the verify dialog; it defaults to -1 when the
	 * extra is missing.
	 */
	private int show;
	
	@Override
	public void initIntent(Intent data){
		isShowTime = data.getBooleanExtra("isShowTime", false);
		id = data.getStringExtra("id");
		type = data.getIntExtra("type", -1);
		show = data.getIntExtra("show", -1);
		// Every presenter call is keyed on id, so a missing or empty id closes the screen.
		if (TextUtils.isEmpty(id)) {
			finish();
		}
	}
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_red_envelope_details);
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_seconds = (TextView) findViewById(R.id.tv_seconds);
		iv_illegality = (ImageView) findViewById(R.id.iv_illegality);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_praise = (ImageView) findViewById(R.id.iv_praise);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_add_talk = (TextView) findViewById(R.id.tv_add_talk);
		
		iv_back.setOnClickListener(this);
		iv_illegality.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_praise.setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		tv_add_talk.setOnClickListener(this);
		// The popup callback ignores its arguments and always opens AddIllegalityActivity for this
		// id, with type 2.
		popWindow = new ReportPopWindow(mActivity, new OnCallbackListener() {
			
			@Override
			public void onCallback(int type, Object... obj) {
				// 非法举报
				startActivity(new Intent(mActivity, AddIllegalityActivity.class)
				.putExtra("id", id).putExtra("type", 2));
			}
		});
		verifyDialog = new VerifyEnvelopeDialog(mActivity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// 返回
			if (tv_seconds.getVisibility() == View.VISIBLE) {
				AtyUtils.showShort(mActivity, "请观看片刻", false);
			} else {
				finish();
			}
			break;
		case R.id.iv_illegality:
			// 非法举报
			popWindow.pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popWindow.showAsDown(iv_illegality, 20, -10);
			isShowing = false;
			break;
		case R.id.iv_share:
			// 打开分享页面
			new ShareDialog(mActivity).showDialog();
			break;
		case R.id.iv_praise:
			// 点赞
			if (dataBean != null) {
				mPresenter.addPraise(id, !dataBean.IsGood);
			}
			break;
		case R.id.iv_collect:
			// 收藏
			if (dataBean != null) {
				mPresenter.addCollect(id, !dataBean.IsCollection);
			}
			break;
		case R.id.tv_add_talk:
			// 添加评论
			if (dataBean != null) {
				String content = AtyUtils.getText(et_content);
				if (TextUtils.isEmpty(content)) {
					AtyUtils.showShort(mActivity, "请输入内容", false);
					return;
				}
				mPresenter.addTalk(id, content);
				// The input is cleared once the request is sent, not when addTalkSuccess arrives.
				hideSoftKeyboard();
				et_content.setText(null);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back return false, which reports them as not consumed.
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tv_seconds.getVisibility() == View.VISIBLE) {
				AtyUtils.showShort(mActivity, "请观看片刻", false);
			} else {
				consumed = super.onKeyDown(keyCode, event);
			}
		}
		return consumed;
	}

	@Override
	public RedEnvelopePresenter initPresenter() {
		return new RedEnvelopePresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		mPresenter.getRedEnvelopeDetails(id);
	}
	
	@Override
	public void setRedEnvelopeDetails(RedEnvelopeDetails data) {
		dataBean = data;
		// With null data the icons and fragment stay unchanged, but the countdown still starts if
		// isShowTime is set.
		if (dataBean != null) {
			if (dataBean.redType == 2&&show == 1) {
				verifyDialog.showVerifyDialog(dataBean.RedClassify, dataBean.TaskName,dataBean.Id);
			}
			iv_praise.setImageResource(dataBean.IsGood ? R.drawable.praise_selected : R.drawable.praise_normal);
			iv_collect.setImageResource(dataBean.IsCollection ? R.drawable.collect_selected : R.drawable.collect_normal);
			fragment = new RedEnvelopeDetailsFragment(dataBean);
			// commitAllowingStateLoss lets the replace go through even after the activity state
			// has been saved.
			mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commitAllowingStateLoss();
		}
		if (isShowTime) {
			countDown();
		}
	}
	
	@Override
	public void addPraiseSuccess(boolean isPraise) {
		// Reached only after a praise tap, which needs dataBean to be non-null. The bus codes are
		// 4 for praise and 5 for unpraise.
		dataBean.IsGood = isPraise;
		iv_praise.setImageResource(dataBean.IsGood ? R.drawable.praise_selected : R.drawable.praise_normal);
		if (fragment != null) {
			fragment.addPraiseSuccess(isPraise);
		}
		BusProvider.getInstance().post(new RedEnvelopeEvent(isPraise ? 4 : 5, id));
	}
	
	@Override
	public void addCollectSuccess(boolean isCollect) {
		dataBean.IsCollection = isCollect;
		iv_collect.setImageResource(dataBean.IsCollection ? R.drawable.collect_selected : R.drawable.collect_normal);
		if (fragment != null) {
			fragment.addCollectSuccess(isCollect);
		}
		// Collect posts 2 and uncollect posts 3, keyed by this envelope's id.
		BusProvider.getInstance().post(new RedEnvelopeEvent(isCollect ? 2 : 3, id));
	}
	
	@Override
	public void addTalkSuccess() {
		// Only the local count changes; the fragment updates its own view through addTalkSuccess.
		// Bus code 6 means a comment was added.
		dataBean.CommentCount = dataBean.CommentCount + 1;
		if (fragment != null) {
			fragment.addTalkSuccess();
		}
		BusProvider.getInstance().post(new RedEnvelopeEvent(6, id));
	}
	
	/**
	 * Forwards to the presenter with this envelope's id; position is passed along so the success
	 * callback can update the right row.
	 */
	public void delTalk(int position, String talk_id) {
		if (mPresenter != null) {
			mPresenter.delTalk(id, talk_id, position);
		}
	}
	
	public void adoptAnswer(int position, String talk_id) {
		if (mPresenter != null) {
			mPresenter.adoptAnswer(id, talk_id, position);
		}
	}
	
	@Override
	public void delTalkSuccess(String id, String talk_id, int position) {
		if (fragment != null) {
			fragment.delTalkSuccess(position);
		}
		BusProvider.getInstance().post(new RedEnvelopeEvent(7, id));
	}

	@Override
	public void adoptAnswerSuccess(String id, String talk_id, int position) {
		// Unlike the other actions, an adopted answer posts no bus event.
		AtyUtils.showShort(mActivity, "红包已发送到该用户", false);
		if (fragment != null) {
			fragment.adoptAnswerSuccess(position);
		}
	}

	private int seconds;// 剩余时间（秒）
	/**
	 * The first tick comes after 1 s and the next every 1 s. Each tick is posted to tv_seconds'
	 * thread, so seconds is only changed there. Starting at 6, it shows 6,5,4,3,2,1 at 1–6 s; at 7
	 * s seconds is 0, so the view is hidden and the timer is cancelled.
	 */
	private void countDown() {
		seconds = 6;
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				tv_seconds.post(new Runnable() {
					
					@Override
					public void run() {
						if (seconds <= 0) {
							tv_seconds.setText("0");
							// INVISIBLE keeps the view's layout space, and since the back checks
							// compare against VISIBLE, this unblocks back.
							tv_seconds.setVisibility(View.INVISIBLE);
							timer.cancel();
						} else {
							tv_seconds.setText(Integer.toString(seconds--));
							tv_seconds.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}, 1000, 1000);
	}
	
}
