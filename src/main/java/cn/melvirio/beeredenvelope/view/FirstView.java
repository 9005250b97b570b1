package cn.melvirio.beeredenvelope.view;

import cn.melvirio.beeredenvelope.bean.BubbleList;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeAd;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeList;

import java.util.List;

/**
 * Extends DistrictPartnerView, so this view also receives setDistrictPartner.
 */
public interface FirstView extends DistrictPartnerView {

	void setSystemNoticeList(List<String> nationwideList, List<String> provinceList, List<String> countyList);

	void setRedEnvelopeAd(RedEnvelopeAd data);
	void setRedEnvelopeAd1(RedEnvelopeAd data);

	void setBubbleList(double lat, double lng, List<BubbleList> data);

	/**
	 * Of the two overloads, this one carries coordinates, snatch range and bubbles; the other only a list.
	 */
	void setRedEnvelopeList(double lat, double lng, int range, List<RedEnvelopeList> redList, List<BubbleList> bubbleList);

	void setRedEnvelopeList(List<RedEnvelopeList> list);
}
