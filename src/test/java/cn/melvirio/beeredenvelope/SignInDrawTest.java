/*
 * Covers daily sign-in and the lucky draw from the home screen, checking both the screens' text
 * and the stub server's user record. Signing in records today's date, adds one draw chance and
 * pays a honey reward shown in a dialog. That dialog leads on to the draw wheel. Spinning it uses
 * the chance, records a winning on the server, pays any honey prize and lists it among the user's
 * prizes.
 */
package cn.melvirio.beeredenvelope;

import android.widget.TextView;

import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.ui.first.activity.LuckyDrawActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.LuckyDrawRecordListActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.TodaySignInActivity;

import org.junit.Test;

import java.util.Map;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 22 (sign in daily) and 23 (lucky draw, my prizes). */
public class SignInDrawTest extends HomeJobsBase {

	@Test
	public void signInDaily() {
		UserInfo me = loginAs("13830000001");
		// A fresh account starts with no draw chances.
		TodaySignInActivity s = waitText(open(home(), R.id.iv_sign_in, TodaySignInActivity.class), "共有0次抽奖机会");
		assertTrue(texts(s).contains("\n立即签到\n"));
		s.findViewById(R.id.tv_sign_in).performClick();
		waitText(s, "今日已签到");
		State.User u = user(me);
		assertEquals(State.today(), u.SignIns.get(0));
		assertEquals(1, u.LuckDrawCount);
		assertTrue(texts(s).contains("共有1次抽奖机会"));
		// The whole balance is compared with the dialog's amount, so on a new account the sign-in
		// reward is all the Money there is. For example, Money 5.0 must read 恭喜你获得5蜂蜜！.
		String won = ((TextView) dialog().findViewById(R.id.tv_count_today)).getText().toString();
		assertEquals("恭喜你获得" + (long) u.Money + "蜂蜜！", won);
		assertTrue(u.Money >= 1);
		// A second sign-in the same day only shows a toast and adds no second date.
		s.findViewById(R.id.tv_sign_in).performClick();
		assertEquals("今日已签到", toast());
		assertEquals(1, u.SignIns.size());
	}

	@Test
	public void luckyDrawAndMyPrizes() {
		UserInfo me = loginAs("13830000002");
		State.User u = user(me);
		TodaySignInActivity s = waitText(open(home(), R.id.iv_sign_in, TodaySignInActivity.class), "共有0次抽奖机会");
		s.findViewById(R.id.tv_sign_in).performClick();
		waitText(s, "今日已签到");
		// The balance after the sign-in reward is kept so that the draw's prize can be isolated.
		double honey = u.Money;
		dialog().findViewById(R.id.tv_lucky_draw).performClick();
		LuckyDrawActivity d = waitText(follow(s, LuckyDrawActivity.class), "剩余1次抽奖机会");
		// The tap is repeated until the wheel disables its centre button, which is the sign that
		// it took the spin.
		waitFor("the wheel to take the tap", () -> {
			d.findViewById(R.id.luck_center).performClick();
			return !d.findViewById(R.id.luck_center).isEnabled();
		});
		waitFor("the prize", () -> {
			idle(500);
			return toast() != null && toast().startsWith("恭喜获得");
		});
		assertEquals(0, u.LuckDrawCount);
		Map<String, Object> win = server.state().winnings.get(0);
		assertEquals(u.Id, win.get("UserId"));
		// Dropping the first four characters removes 恭喜获得, leaving the prize name.
		String prize = toast().substring(4);
		assertTrue(win.get("DataContent").toString().endsWith(prize));
		// A honey prize adds its number, so 20蜂蜜 adds 20; any other prize leaves Money unchanged.
		assertEquals(honey + (prize.endsWith("蜂蜜") ? Long.parseLong(prize.replace("蜂蜜", "")) : 0), u.Money, 0);
		assertTrue(texts(d).contains("剩余0次抽奖机会"));
		d.findViewById(R.id.luck_center).performClick();
		assertEquals("抽奖机会不足", toast());
		d.findViewById(R.id.tv_menu).performClick();
		waitText(follow(d, LuckyDrawRecordListActivity.class), win.get("DataContent").toString());
	}
}
