/*
 * Callbacks for a red envelope's detail screen: details data, comment add, delete and answer
 * adoption, and collect and praise results reporting the resulting flag.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeDetails;

public interface RedEnvelopeView extends IBaseView {

	void setRedEnvelopeDetails(RedEnvelopeDetails data);

	void addTalkSuccess();

	void delTalkSuccess(String envelopeId, String talkId, int position);

	/**
	 * As in delTalkSuccess, envelopeId comes before talkId, then the comment's position.
	 */
	void adoptAnswerSuccess(String envelopeId, String talkId, int position);

	void addCollectSuccess(boolean isCollect);

	void addPraiseSuccess(boolean isPraise);

}
