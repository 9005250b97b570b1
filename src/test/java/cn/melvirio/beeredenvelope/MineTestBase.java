/*
 * Gives the Mine tab tests shared helpers on top of AppTestBase. After each test the payment and
 * sharing test switches are reset, so one test's paid or granted outcome never carries into the
 * next. mine(entry, next) clicks a grid entry in the Mine fragment and follows the screen it
 * starts, while dialogTexts and waitToast read what dialogs and toasts show.
 */
package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.beeredenvelope.ui.fifth.FifthFragment;

import cn.sharesdk.framework.ShareSDK;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Mine tab tests (jobs 54–68): the user's ways to reach and use screens. */
public abstract class MineTestBase extends AppTestBase {

	@After
	public void unpay() {
		PayTask.setTestPaid(false);
		WXAPIFactory.setTestPaid(false);
		ShareSDK.resetTestOutcomes();
	}

	protected static State.User user(String phone) {
		return server.state().byPhone(phone);
	}

	/** MainActivity, Mine tab, the grid entry with that name: the screen it starts. */
	protected static <T extends Activity> T mine(String entry, Class<T> next) {
		MainActivity main = mine();
		FifthFragment mine = null;
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			// If more than one FifthFragment is listed, the last one found is used.
			if (f instanceof FifthFragment) mine = (FifthFragment) f;
		}
		clickText(mine.getView(), entry);
		return follow(main, next);
	}

	protected static String dialogTexts() {
		StringBuilder sb = new StringBuilder();
		collectTexts(dialog().getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collectTexts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		// Each visible TextView adds a line of the form text|hint, so a field with only a hint
		// still appears. Hidden views and everything under them add nothing.
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|').append(((TextView) v).getHint()).append('\n');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Types the six-digit pay password into the pay-password box that is showing. */
	protected static void typePayPwd(String pwd) {
		((EditText) dialog().findViewById(R.id.mGridPasswordView)).setText(pwd);
		idle(10);
	}

	protected static void waitToast(String text) {
		// Only the latest toast is compared, so an older toast with the same text does not end the
		// wait.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
