/*
 * Shared steps for tests that work through MainActivity's tabs. The helpers open a tab, find the
 * list row that shows some text, and look up a fragment's view by class and position across nested
 * child fragment managers. Each helper idles the main looper or relayouts before searching, so
 * views produced by posted work or RecyclerView binding exist when it looks.
 */
package cn.melvirio.beeredenvelope;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import cn.melvirio.beeredenvelope.ui.second.activity.HomeInfoDetailActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Info, Ranking and Mine tests: tabs, an info post, rows and pop-ups. */
public abstract class UiTestBase extends AppTestBase {

	/** Main opened by a logged-in user, on the given tab (2 info, 4 ranking). */
	protected static MainActivity tab(int index) {
		MainActivity main = launch(MainActivity.class);
		// Any index other than 2 opens the ranking tab.
		int id = index == 2 ? R.id.btn_main_tab2 : R.id.btn_main_tab4;
		((RadioButton) main.findViewById(id)).performClick();
		// Idling runs the fragment transaction the tab switch posted, so its views exist on
		// return.
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** The info tab in 上海市, then the post with that title once it shows the text. */
	protected static HomeInfoDetailActivity infoPost(String title, String text) {
		// The info tab is placed in 上海市 before it opens, so its list loads for that city.
		locate("31.2304,121.4737", null, "上海市", null);
		MainActivity main = tab(2);
		waitText(main, title);
		clickRow(main.getWindow().getDecorView(), title);
		return waitText(follow(main, HomeInfoDetailActivity.class), text);
	}

	/** Taps the list row that shows this text. */
	protected static View row(View root, String text) {
		// Relayout binds the RecyclerView's rows, which find needs before it can match text.
		relayout(root);
		View v = find(root, text);
		if (v == null) fail("no row shows " + text);
		while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
		return v;
	}

	protected static void clickRow(View root, String text) {
		row(root, text).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The view of the nth fragment of that class the activity holds, at any depth. */
	protected static View fragmentView(FragmentActivity a, Class<?> cls, int nth) {
		// A one-element array lets every recursive call count down the same number of matches.
		int[] left = {nth};
		Fragment f = fragment(a.getSupportFragmentManager(), cls, left);
		if (f == null) fail("no " + cls.getSimpleName() + " #" + nth);
		return f.getView();
	}

	private static Fragment fragment(FragmentManager fm, Class<?> cls, int[] left) {
		for (Fragment f : fm.getFragments()) {
			// The post-decrement returns only the match that finds the counter at zero. With nth
			// 1, the first match takes the counter from 1 to 0 and is skipped; the second match is
			// returned.
			if (cls.isInstance(f) && left[0]-- == 0) return f;
			// A fragment's children are searched right after it, depth first. Only added fragments
			// are entered.
			Fragment c = f.isAdded() ? fragment(f.getChildFragmentManager(), cls, left) : null;
			if (c != null) return c;
		}
		return null;
	}

	/** The content of the pop-up shown last, laid out. */
	protected static View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A pop-up that was dismissed fails the test the same as one never shown.
		if (p == null || !p.isShowing()) fail("no pop-up shows");
		relayout(p.getContentView());
		return p.getContentView();
	}
}
