/*
 * Checks the Ranking tab against data it creates on the stub server. One named user invites three
 * others and robs the only envelope, so that user has earnings and a bee group of three. A seventh
 * account then opens the tab. The test reads the earnings list and the bee-group list as shown
 * text, opens that user's profile from a row, and checks that the second list survives a recreate.
 */
package cn.melvirio.beeredenvelope;

import android.support.design.widget.TabLayout;
import android.view.View;

import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.ui.first.activity.UserDetailsActivity;
import cn.melvirio.beeredenvelope.ui.fourth.fragment.RankLlistFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 46: the Ranking tab, by earnings and by bee-group size; a row opens that user's profile. */
public class RankingTabTest extends UiTestBase {

	@Test
	public void rankingsByEarningsAndBeeGroup() {
		// The top user has no inviter; its InvitationCode links the next three accounts into its
		// bee group.
		UserInfo top = newUser("13850000201", "");
		post("MyService/UpdateUserInfo", "token", top.SessionToken, "name", "榜首蜂", "headImg", "");
		// With i from 2 to 4 this makes three invitees, which is the 3人 the bee-group row must
		// show.
		for (int i = 2; i <= 4; i++) newUser("1385000020" + i, top.InvitationCode);
		UserInfo sender = newUser("13850000205", "");
		// The envelope is placed at the same coordinates that the top user's position is set to
		// next, before that user robs it.
		int id = envelope(sender, 1, "开业大吉", 50000, 1, 31.2304, 121.4737, 1);
		post("SessionService/UpdateUserPosition", "token", top.SessionToken, "latitude", "31.2304", "longitude", "121.4737");
		assertEquals(200, post("BusinessService/RobRedEnvelopes", "token", top.SessionToken, "id", "" + id).getIntValue("Code"));
		// The viewer is a separate account, so the rows it sees come only from the data set up
		// above.
		loginAs("13850000206");
		MainActivity main = tab(4);
		// Index 0 is the first RankLlistFragment the activity holds, which is the earnings list.
		// Index 1, used later, is the bee-group list.
		View income = fragmentView(main, RankLlistFragment.class, 0);
		waitFor("the earnings list", () -> shown(income).contains("榜首蜂"));
		String rows = shown(income);
		// The header embeds today's date as yyyy.MM.dd, so the test builds the expected text from
		// the clock on each run.
		assertTrue(rows, rows.startsWith("本榜收益排行" + new SimpleDateFormat("yyyy.MM.dd").format(new Date()) + "已更新"));
		assertTrue(rows, rows.contains("榜首蜂\n当前收益\n500.00元"));
		View first = row(income, "榜首蜂").findViewById(R.id.iv_rank);
		assertEquals(View.VISIBLE, first.getVisibility());
		// A line holding only 4 means a fourth-ranked row is shown.
		assertTrue(rows, rows.contains("\n4\n"));

		((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
		View group = fragmentView(main, RankLlistFragment.class, 1);
		waitFor("the bee-group list", () -> shown(group).contains("榜首蜂"));
		assertTrue(shown(group), shown(group).contains("榜首蜂\n蜂群人数\n3人"));

		row(group, "榜首蜂").findViewById(R.id.rl_content).performClick();
		UserDetailsActivity profile = follow(main, UserDetailsActivity.class);
		waitText(profile, "榜首蜂");

		// 重建（如旋转屏幕）后第二页仍是蜂群人数排行
		ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
		click(again.get(), R.id.btn_main_tab4);
		again.recreate();
		View restored = fragmentView(again.get(), RankLlistFragment.class, 1);
		waitFor("the restored bee-group list", () -> shown(restored).contains("榜首蜂"));
		assertTrue(shown(restored), shown(restored).contains("榜首蜂\n蜂群人数\n3人"));
	}
}
