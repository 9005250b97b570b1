/*
 * Extends the version callback with a signal that the location upload succeeded.
 */
package cn.melvirio.beeredenvelope.view;

public interface MainView extends VersionView {

	void uploadLocationSuccess();
}
