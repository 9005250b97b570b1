package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.HomeInfoDetail;

public interface HomeInfoDetailView extends IBaseView {

	void setInfoDetail(HomeInfoDetail data);

	void addTalkSuccess();

	/**
	 * delTalkSuccess passes infoId, talkId and the comment's position back to the view.
	 */
	void delTalkSuccess(String infoId, String talkId, int position);

	void addCollectSuccess(boolean isCollect);

	void addPraiseSuccess(boolean isPraise);

}
