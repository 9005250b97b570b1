package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeDetails;

public interface RedEnvelopeView extends IBaseView {

	void setRedEnvelopeDetails(RedEnvelopeDetails data);

	void addTalkSuccess();

	void delTalkSuccess(String talkId, String envelopeId, int number);

	/**
	 * Here envelopeId comes before talkId, the reverse of delTalkSuccess; match each signature.
	 */
	void adoptAnswerSuccess(String envelopeId, String talkId, int number);

	void addCollectSuccess(boolean isCollect);

	void addPraiseSuccess(boolean isPraise);

}
