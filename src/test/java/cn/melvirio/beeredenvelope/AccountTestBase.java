package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.beeredenvelope.ui.fifth.activity.SettingActivity;

import org.junit.After;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account and settings tests (jobs 2–9, 69–76): clicks, typing, results and the way to settings. */
@Config(qualifiers = "w360dp-h1400dp")
public abstract class AccountTestBase extends AppTestBase {

	@After
	public void resetDialogs() {
		ShadowDialog.reset();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle(10);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks a view of the latest dialog. */
	static void dialogClick(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		idle(10);
	}

	/** Clicks the shown view with this text, or its first clickable parent (a list row). */
	static void clickText(View root, String label) {
		View v = find(root, label);
		while (v != null && !v.isClickable()) {
			v = (View) v.getParent();
		}
		if (v == null) {
			throw new AssertionError("no " + label);
		}
		v.performClick();
		idle(10);
	}

	private static View find(View v, String label) {
		if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), label);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Hands what a finished screen set as its result back to the screen that started it. */
	static void giveBack(Activity caller, Activity child) {
		shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle(10);
	}

	/** Mine tab of a new main screen. */
	static MainActivity mine() {
		MainActivity main = launch(MainActivity.class);
		((RadioButton) main.findViewById(R.id.btn_main_tab5)).setChecked(true);
		idle(100);
		return main;
	}

	/** Logged in as a new user: Main → Mine → 更多设置. */
	static SettingActivity settings(String phone) {
		loginAs(phone);
		MainActivity main = mine();
		clickText(main.getWindow().getDecorView(), "更多设置");
		return follow(main, SettingActivity.class);
	}
}
