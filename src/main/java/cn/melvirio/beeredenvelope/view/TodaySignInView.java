package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeAd;
import cn.melvirio.beeredenvelope.bean.TodaySignIn;

public interface TodaySignInView extends IBaseView {

	void setTodaySignIn(TodaySignIn data);

	void signInSuccess(String data);

	void setLuckyDrawAd(RedEnvelopeAd data);

	/**
	 * signInBuSuccess passes back the date that was signed for.
	 */
	void signInBuSuccess(String date);

}
