/*
 * Adds user details and a friend-add signal to the follow callback.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.beeredenvelope.bean.UserDetails;

public interface UserDetailsView extends UserFollowView {

	void setUserDetails(UserDetails data);

	void addFriendSuccess();

}
