package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.HomeInfoDetail;

public interface HomeInfoDetailView extends IBaseView {

	void setInfoDetail(HomeInfoDetail data);

	void addTalkSuccess();

	/**
	 * delTalkSuccess passes talkId, infoId and a number back to the view.
	 */
	void delTalkSuccess(String talkId, String infoId, int number);

	void addCollectSuccess(boolean isCollect);

	void addPraiseSuccess(boolean isPraise);

}
