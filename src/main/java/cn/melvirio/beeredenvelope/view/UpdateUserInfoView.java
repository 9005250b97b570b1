/*
 * Adds an update-success signal to the dictionary and user info callbacks.
 */
package cn.melvirio.beeredenvelope.view;

public interface UpdateUserInfoView extends DictionayView {

	void updateUserInfoSuccess();
}
