/*
 * Base for the account and settings tests. It clears Robolectric's record of dialogs after each
 * test and reaches the settings screen as a newly registered, logged-in user.
 */
package cn.melvirio.beeredenvelope;

import cn.melvirio.beeredenvelope.ui.fifth.activity.SettingActivity;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the account and settings tests (jobs 2–9, 69–76): the way to settings. */
public abstract class AccountTestBase extends AppTestBase {

	@After
	public void resetDialogs() {
		// The latest dialog is kept globally. Resetting it stops a later test's dialog lookup from
		// returning a dialog left over from this test.
		ShadowDialog.reset();
	}

	/** Logged in as a new user: Main → Mine → 更多设置. */
	static SettingActivity settings(String phone) {
		loginAs(phone);
		MainActivity main = mine();
		clickText(main, "更多设置");
		return follow(main, SettingActivity.class);
	}
}
