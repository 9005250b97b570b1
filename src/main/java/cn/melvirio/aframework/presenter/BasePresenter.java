/*
 * Presenter contract: onAttach receives the IBaseView the presenter reports to, and onDetach must
 * follow before that view goes away.
 */
package cn.melvirio.aframework.presenter;

import cn.melvirio.aframework.view.IBaseView;

/**
 * Presenter基类：界面创建时onAttach，界面销毁时onDetach
 */
public abstract class BasePresenter {

	public abstract void onAttach(IBaseView view);

	public abstract void onDetach();
}
