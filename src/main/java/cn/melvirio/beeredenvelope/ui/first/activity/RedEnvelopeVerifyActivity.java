/*
 * Lets the owner of a task red envelope approve or refuse the users who applied for it. The
 * envelope id comes from the intent extra "id". initData puts RedEnvelopeVerifyHistoryFragment in
 * mode 1 into fl_fragment, and the title bar menu opens RedEnvelopeVerifyHistoryActivity for the
 * same id. pass, passAll, refuse and refuseAll each send the envelope id, a string of applicant
 * ids and the user token map to their own service endpoint. On success each one refreshes the
 * fragment, so they rely on initData having already created it.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.first.fragment.RedEnvelopeVerifyHistoryFragment;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RedEnvelopeVerifyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Envelope id, sent with every approve/refuse request and handed to both the fragment and the
	 * history page.
	 */
	private String id;
	private TextView tv_pass;
	private TextView tv_refuse;
	private CheckBox checkBox;
	/**
	 * Created in initData; every success callback calls refresh on it.
	 */
	private RedEnvelopeVerifyHistoryFragment fragment;
	
	@Override
	public void initIntent(Intent intent) {
		id = getIntent().getStringExtra("id");
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
	
	}

	@Override
	public void initView() {
		
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setTitle("任务红包验证").setBackImage(R.drawable.back_black).setMenuText("通过历史").setMenuListener(new BaseTitlebar.OnClickMenuListener() {
			
			/**
             *  通过历史
             */
			@Override
			public void onClickMenu(View v) {
				// Opens the approval history for the same envelope.
				startActivity(new Intent(mActivity, RedEnvelopeVerifyHistoryActivity.class).putExtra("id", id));
			}
		}).create();
	}
	
	/**
     *  通过
     * @param ids 通过申请的用户ID集合
     */
	public void pass(String ids) {
		Log.e("ids...", ids);
		// The activity acts as the IBaseView that both response listeners and the request tag come
		// from.
		IBaseView mView = (IBaseView) mActivity;
		// Starts from the token parameters from API, then adds the envelope id and the applicant
		// ids.
		Map<String, String> map = API.getUserTokenMap();
		map.put("id", id);
		map.put("ids", ids);
		ZmStringRequest passApply = new ZmStringRequest("http://www.redenvelope.example/BusinessService.asmx/PassApply", map, new VolleySuccessListener(mView, "通过", 3) {

			@Override
			public void onSuccessResponse(String response) {
				// Reloads the applicant list so it reflects the server's change.
				fragment.refresh();
			}
		}, new VolleyErrorListener(mView, "通过", "") );
		// The request is queued under the view's request tag.
		ZmVolley.request(passApply, mView.getRequestTag());
	}
	
	/**
     *  全部通过
     * @param ids 通过申请的用户ID集合
     */
	public void passAll(String ids) {
		Log.e("ids...", ids);
		IBaseView mView = (IBaseView) mActivity;
		Map<String, String> map = API.getUserTokenMap();
		map.put("id", id);
		map.put("ids", ids);
		// Same as pass, but posts to PassAllApply; callers still supply the ids string.
		ZmStringRequest passApply = new ZmStringRequest("http://www.redenvelope.example/BusinessService.asmx/PassAllApply", map, new VolleySuccessListener(mView, "通过", 3) {

			@Override
			public void onSuccessResponse(String response) {
				fragment.refresh();
			}
		}, new VolleyErrorListener(mView, "通过", "") );
		ZmVolley.request(passApply, mView.getRequestTag());
	}
	
	/**
     *  拒绝
     * @param ids 拒绝申请的用户ID集合
     */
	public void refuse(String ids) {
		Log.e("ids...", ids);
		IBaseView mView = (IBaseView) mActivity;
		Map<String, String> map = API.getUserTokenMap();
		map.put("id", id);
		map.put("ids", ids);
		// Same as pass except that it posts to NoPassApply and uses "拒绝" in the listeners.
		ZmStringRequest noPassApply = new ZmStringRequest("http://www.redenvelope.example/BusinessService.asmx/NoPassApply", map, new VolleySuccessListener(mView, "拒绝", 3) {

			@Override
			public void onSuccessResponse(String response) {
				fragment.refresh();
			}
		}, new VolleyErrorListener(mView, "拒绝", "") );
		ZmVolley.request(noPassApply, mView.getRequestTag());
	}
	
	/**
     *  全部拒绝
     * @param ids 拒绝申请的用户ID集合
     */
	public void refuseAll(String ids) {
		Log.e("ids...", ids);
		IBaseView mView = (IBaseView) mActivity;
		Map<String, String> map = API.getUserTokenMap();
		map.put("id", id);
		map.put("ids", ids);
		// Same as refuse, but posts to NoPassAllApply.
		ZmStringRequest noPassApply = new ZmStringRequest("http://www.redenvelope.example/BusinessService.asmx/NoPassAllApply", map, new VolleySuccessListener(mView, "拒绝", 3) {

			@Override
			public void onSuccessResponse(String response) {
				fragment.refresh();
			}
		}, new VolleyErrorListener(mView, "拒绝", "") );
		ZmVolley.request(noPassApply, mView.getRequestTag());
	}
	
	@Override
	public void initData() {
		// Mode 1 shows the applicants awaiting a decision; the history page builds the same
		// fragment with 2.
		fragment = new RedEnvelopeVerifyHistoryFragment(id, 1);
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

}
