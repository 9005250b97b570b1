/*
 * Adds sex, user, age and hobby option lists to the setUserInfo callback from UserInfoView, each
 * as DictionayList entries alongside a string list.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.beeredenvelope.bean.DictionayList;

import java.util.List;

public interface DictionayView extends UserInfoView {

	void setSexList(List<DictionayList> list, List<String> data);

	void setUserList(List<DictionayList> list, List<String> data);

	void setAgeList(List<DictionayList> list, List<String> data);

	void setHobbyList(List<DictionayList> list, List<String> data);

}
