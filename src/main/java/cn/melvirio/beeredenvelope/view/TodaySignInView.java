package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeAd;
import cn.melvirio.beeredenvelope.bean.TodaySignIn;

public interface TodaySignInView extends IBaseView {

	void setTodaySignIn(TodaySignIn data);

	void signInSuccess(String data);

	void setLuckyDrawAd(RedEnvelopeAd data);

	/**
	 * signInSuccess and signInBuSuccess both pass back a String result.
	 */
	void signInBuSuccess(String data);

}
