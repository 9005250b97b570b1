/*
 * Base fragment that builds its view through a fixed sequence in onCreateView. It passes loading
 * dialogs and keyboard hiding to the host activity when the host is of a matching base type. Bus
 * registration follows the life of the view, while request cancelling and presenter detaching
 * follow the life of the fragment. A fragment whose view is destroyed and rebuilt therefore keeps
 * its presenter and its running requests.
 */
package cn.melvirio.beeredenvelope.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.LoginActivity;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;

/**
 * Fragment基类：onCreateView 中依次调用 initFragment、initPresenter/onAttachView、initView、initData。
 * 请求、加载框由所在的 Activity（BaseActivity）处理。
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IBaseView {

	protected Activity mActivity;
	// 子Fragment管理（布局中的<fragment>）
	protected FragmentManager mFragmentManager;
	protected P mPresenter;
	/**
	 * Built from the class name and identity hash at construction, so it is fixed before any
	 * request and every request of this fragment shares it for cancelling in onDestroy.
	 */
	protected String REQUEST_TAG = getClass().getName() + "@" + Integer.toHexString(hashCode());

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast requires the host context to be an Activity and throws otherwise.
		mActivity = (Activity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the child manager, so fragments declared in this fragment's layout are managed
		// here.
		mFragmentManager = getChildFragmentManager();
		View view = initFragment(inflater, container, savedInstanceState);
		// The presenter is created only the first time, so onAttachView runs once per fragment,
		// not once per rebuilt view.
		if (mPresenter == null) {
			mPresenter = initPresenter();
			if (mPresenter != null) {
				onAttachView();
			}
		}
		initView(view);
		initData();
		// Registered on every onCreateView and unregistered in onDestroyView, so each view gets
		// exactly one registration.
		BusProvider.getInstance().register(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		BusProvider.getInstance().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		ZmVolley.cancelAll(REQUEST_TAG);
		if (mPresenter != null) {
			mPresenter.onDetach();
		}
		super.onDestroy();
	}

	public abstract View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void initView(View view);

	public abstract void initData();

	public P initPresenter() {
		return null;
	}

	public void onAttachView() {
	}

	/** 重新显示时刷新数据 */
	public void notifyData() {
		// Just runs initData again, so any request a subclass starts there is sent again.
		initData();
	}

	public boolean isLogin() {
		return API.isLogin();
	}

	public void toLoginActivity() {
		startActivity(new Intent(mActivity, LoginActivity.class));
	}

	@Override
	public Object getRequestTag() {
		return REQUEST_TAG;
	}

	@Override
	public void showLoading(String message) {
		// Does nothing when the host activity does not implement IBaseView.
		if (mActivity instanceof IBaseView) {
			((IBaseView) mActivity).showLoading(message);
		}
	}

	@Override
	public void dismissLoading() {
		if (mActivity instanceof IBaseView) {
			((IBaseView) mActivity).dismissLoading();
		}
	}

	public void hideSoftKeyboard() {
		if (mActivity instanceof BaseActivity) {
			((BaseActivity) mActivity).hideSoftKeyboard();
		}
	}
}
