/*
 * Contract a screen offers presenters and network callbacks: a request tag and a loading
 * indicator.
 */
package cn.melvirio.aframework.view;

/**
 * 界面（Activity/Fragment）对Presenter和网络回调暴露的基本能力
 */
public interface IBaseView {

	/** 网络请求的标记，界面销毁时按它取消请求 */
	Object getRequestTag();

	void showLoading(String message);

	void dismissLoading();
}
