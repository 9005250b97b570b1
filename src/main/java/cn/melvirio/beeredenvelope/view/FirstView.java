package cn.melvirio.beeredenvelope.view;

import cn.melvirio.beeredenvelope.bean.BubbleList;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeAd;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeList;

import java.util.List;

/**
 * Extends DistrictPartnerView, so this view also receives setDistrictPartner.
 */
public interface FirstView extends DistrictPartnerView {

	void setSystemNoticeList(List<String> data, List<String> time, List<String> type);

	void setRedEnvelopeAd(RedEnvelopeAd data);
	void setRedEnvelopeAd1(RedEnvelopeAd data);

	void setBubbleList(double _lat, double _lng, List<BubbleList> data);

	/**
	 * Of the two overloads, this one carries coordinates, page and bubbles; the other only a list.
	 */
	void setRedEnvelopeList(double _lat, double _lng, int page, List<RedEnvelopeList> list1, List<BubbleList> list2);

	void setRedEnvelopeList(List<RedEnvelopeList> list);
}
