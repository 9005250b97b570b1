/*
 * Signals a follow change with the user's id and new follow state.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface UserFollowView extends IBaseView {

	void addFollowSuccess(String userId, boolean isFollow);

}
