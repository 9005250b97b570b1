package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Jobs reached from the Home tab's icons: the user stands in 深圳市南山区 with MainActivity open. */
public abstract class HomeJobsBase extends AppTestBase {

	@Before
	public void locate() {
		System.setProperty("beeredenvelope.location", "22.5333,113.9305");
		System.setProperty("beeredenvelope.location.province", "广东省");
		System.setProperty("beeredenvelope.location.city", "深圳市");
		System.setProperty("beeredenvelope.location.district", "南山区");
	}

	@After
	public void unlocate() {
		for (String k : new String[]{"", ".province", ".city", ".district"}) System.clearProperty("beeredenvelope.location" + k);
	}

	/** MainActivity on its Home tab, as the splash leaves a logged-in user. */
	protected static MainActivity home() {
		MainActivity main = launch(MainActivity.class);
		idle(500);
		return main;
	}

	/** Clicks a view of {@code from} and opens the screen it starts. */
	protected static <T extends Activity> T tap(Activity from, int id, Class<T> next) {
		from.findViewById(id).performClick();
		return follow(from, next);
	}

	protected static <T extends Activity> T waitText(T a, String text) {
		waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> texts(a).contains(text));
		return a;
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}
}
