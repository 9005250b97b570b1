package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.LuckyDrawPrize;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeAd;

import java.util.List;

public interface LuckyDrawView extends IBaseView {

	void setLuckyDrawRules(String data);

	void setLuckyDrawPrize(List<LuckyDrawPrize> list);

	void setLuckyDrawCount(int data);

	void setRedEnvelopeAd(RedEnvelopeAd data);

	/**
	 * luckyDrawSuccess passes the drawn prize's id with the draw count returned along with it.
	 */
	void luckyDrawSuccess(String id, int count);

}
