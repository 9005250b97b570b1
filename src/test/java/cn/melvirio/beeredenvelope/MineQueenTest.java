/*
 * Tests the queen-bee features under the Mine tab against the stub server: the bee group's
 * commission, the queen hall and its welfare page, and buying or bidding for a district. Every
 * test starts located in Haidian; the bid tests relocate to Futian. districts() opens the district
 * list only after the home tab has set the app's province, and row() finds a district's row for
 * its buy button. A price shown in yuan is paid as 100 times as much 蜂蜜, the unit of Money, as the
 * balances checked here show.
 */
package cn.melvirio.beeredenvelope;

import android.view.View;
import android.webkit.WebView;

import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.ui.fifth.activity.BecomeBRBingPriceActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.BecomeBRBingPriceSecondActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.BeeGroupActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.BeeGroupListActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.BrHallActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.InviteForBenefitsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 59–63: the bee group, the queen hall, its welfare page, and buying or bidding for a district (北京市海淀区 / 福田区). */
public class MineQueenTest extends MineTestBase {

	/**
	 * Runs before each test, so the hall and the home tab see this location unless a test calls
	 * locate() again.
	 */
	@Before
	public void locate() {
		locate("39.9593,116.2981", null, "北京市", "海淀区");
	}

	/** Job 59: invitees of two levels, their commission deposited to my balance, the level-1 list. */
	@Test
	public void beeGroupShowsInviteesAndDepositsCommission() {
		UserInfo me = loginAs("13860000201");
		UserInfo f1 = newUser("13860000202", me.InvitationCode);
		newUser("13860000203", me.InvitationCode);
		// Two invitees at level 1, and one at level 2 invited by the first of them.
		newUser("13860000204", f1.InvitationCode);
		server.state().addRecord(user("13860000202"), 0, 0, 1000, "抢红包");
		// Earnings for one level-1 and one level-2 invitee; the commission from each is deposited
		// to my balance.
		server.state().addRecord(user("13860000204"), 0, 0, 2526.29, "抢红包");
		BeeGroupActivity g = mine("蜂群", BeeGroupActivity.class);
		// The deposited total is the sum of the two level figures: 1.0 + 1.2631 = 2.2631.
		waitFor("the deposit", () -> texts(g).contains("累计存入￥2.2631"));
		String t = texts(g);
		assertTrue(t, t.contains("2人") && t.contains("1人") && t.contains("¥ 1.0") && t.contains("¥ 0.0"));
		assertEquals("¥ 1.2631", text(g, R.id.tv_money_right));
		// Money is 100 times the yuan total: 2.2631 × 100 = 226.31.
		assertEquals(226.31, user("13860000201").Money, 0);
		clickText(g, "2人");
		BeeGroupListActivity list = follow(g, BeeGroupListActivity.class);
		waitFor("my invitees", () -> texts(list).contains("蜜蜂0202") && texts(list).contains("蜜蜂0203"));
		assertTrue(texts(list).contains("一级蜂群"));
		// The list opened from the level-1 count shows only my direct invitees.
		assertFalse(texts(list).contains("蜜蜂0204"));
	}

	private static BrHallActivity hall() {
		return mine("蜂王大厅", BrHallActivity.class);
	}

	/** Job 60: the hall shows my queen earnings (my share of a slot rented in my district) and its articles. */
	@Test
	public void queenHallShowsEarningsAndArticles() {
		UserInfo queen = payer("13860000211", 1000);
		post("MyService/AddRealNameApply", "token", queen.SessionToken, "trueName", "吴一");
		// The queen applies for real-name status before buying the district.
		assertEquals(200, post("QueenBeeService/BuyQueenBee", "token", queen.SessionToken, "id", "440106", "payType", "0", "paypwd", "123456").getIntValue("Code"));
		UserInfo renter = payer("13860000212", 50);
		// A renter pays for one day of a slot in that district, which is what gives the queen a
		// share.
		assertEquals(200, post("QueenBeeService/BuyAdvert", "token", renter.SessionToken, "id", "44010601", "days", "1", "payType", "0", "payPwd", "123456").getIntValue("Code"));
		signIn(queen);
		BrHallActivity h = hall();
		waitFor("the hall", () -> texts(h).contains("蜂王如何获得广告收益"));
		String t = texts(h);
		// The hall shows 15.00元, which is the 1500 Money checked next at 100 per yuan.
		assertTrue(t, t.contains("15.00元") && t.contains("蜂王专属广告位使用说明"));
		assertEquals(1500, user("13860000211").Money, 0);
	}

	/** Job 61: the welfare page shows its three sections. */
	@Test
	public void queenWelfarePage() {
		loginAs("13860000221");
		BrHallActivity h = hall();
		h.findViewById(R.id.iv_invite).performClick();
		InviteForBenefitsActivity w = follow(h, InviteForBenefitsActivity.class);
		assertTrue(texts(w).contains("蜂王福利--"));
		WebView third = w.findViewById(R.id.web_view3);
		// Waits until the third section has loaded, then reads the HTML of the first and third
		// sections.
		waitFor("the sections", () -> shadowOf(third).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf((WebView) w.findViewById(R.id.web_view1)).getLastLoadDataWithBaseURL().data.contains("福利一"));
		assertTrue(shadowOf(third).getLastLoadDataWithBaseURL().data.contains("福利三"));
	}

	/** The list row of the district. */
	private static View row(BecomeBRBingPriceSecondActivity b, String area) {
		// Waits for the district's text, then climbs to the view whose parent is the RecyclerView,
		// which is the whole row.
		waitFor(area, () -> find(b.getWindow().getDecorView(), area) != null);
		View v = find(b.getWindow().getDecorView(), area);
		while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
		return v;
	}

	/** From the hall, once the home tab has told the app its province. */
	private static BecomeBRBingPriceSecondActivity districts(String provinceId) {
		BrHallActivity h = hall();
		// The district list needs the province the home tab stores in MyApplication, so the button
		// is only clicked once that value matches.
		waitFor("the home area", () -> provinceId.equals(MyApplication.provinceId));
		h.findViewById(R.id.iv_become_to_br).performClick();
		return follow(h, BecomeBRBingPriceSecondActivity.class);
	}

	/** Job 62: buy 海淀区 at its fixed price from the balance: I become its queen, the row shows sold, the home tab shows me. */
	@Test
	public void buyDistrictAtFixedPrice() {
		UserInfo me = payer("13860000231", 1500);
		BecomeBRBingPriceSecondActivity b = districts("11");
		View r = row(b, "海淀区");
		// The fixed price is shown in yuan per year.
		assertTrue(texts(b).contains("￥1000.0/年"));
		r.findViewById(R.id.tv_buy_right_now).performClick();
		// Without real-name status the purchase is refused at once.
		assertEquals("请在更多设置中进行实名认证", toast());
		post("MyService/AddRealNameApply", "token", me.SessionToken, "trueName", "赵六", "idCard", "110101199001011234");
		// Only after the application and a fresh sign-in does the same button open the pay sheet.
		signIn(me);
		r.findViewById(R.id.tv_buy_right_now).performClick();
		// 1000 yuan is charged as 100000.00; a payer given 1500 ends with 150000 − 100000 = 50000,
		// as checked below.
		assertTrue(dialogTexts().contains("支付100000.00蜂蜜"));
		pay(0);
		waitToast("购买成功");
		// The row is looked up again on each round, because the list reloads after the purchase.
		waitFor("the row sold", () -> "已售出".equals(String.valueOf(((android.widget.TextView) row(b, "海淀区").findViewById(R.id.tv_buy_right_now)).getText())));
		assertEquals(50000, user("13860000231").Money, 0);
		assertTrue(user("13860000231").IsQueen);
		// The server's queens map now names me as the queen of this district.
		assertEquals(user("13860000231").Id, (int) server.state().queens.get(110108));
		MainActivity home = launch(MainActivity.class);
		waitFor("the home tab's queen", () -> texts(home).contains("蜜蜂0231"));
	}

	/** Job 63: bid for the auction district 福田区: below 100 refused; a bid of 150 is paid from the balance; a bid not above it is refused. */
	@Test
	public void bidForDistrictAtAuction() {
		locate("22.5431,114.0579", null, "深圳市", "福田区");
		UserInfo me = payer("13860000241", 500);
		post("MyService/AddRealNameApply", "token", me.SessionToken, "trueName", "钱七");
		signIn(me);
		BecomeBRBingPriceSecondActivity b = districts("44");
		row(b, "福田区").findViewById(R.id.tv_buy_right_now).performClick();
		BecomeBRBingPriceActivity bid = follow(b, BecomeBRBingPriceActivity.class);
		assertTrue(texts(bid).contains("福田区蜂王"));
		bid.findViewById(R.id.tv_begin_pay).performClick();
		// A bid below 100 is refused in the dialog.
		type(dialog(), R.id.et_pirce, "50");
		dialog().findViewById(R.id.tv_pay).performClick();
		assertEquals("最低价位是100元", toast());
		type(dialog(), R.id.et_pirce, "150");
		dialog().findViewById(R.id.tv_pay).performClick();
		// A bid of 150 is charged as 15000.00, leaving 50000 − 15000 = 35000 of a payer given 500.
		assertTrue(dialogTexts().contains("支付15000.00蜂蜜"));
		pay(0);
		waitFor("the payment", () -> ShadowToast.showedToast("支付成功"));
		assertEquals(35000, user("13860000241").Money, 0);
		// The server records the bid with my id and the amount.
		assertTrue(server.state().queenBids.stream().anyMatch(x -> x.get("UserId").equals(me.Id) && (Double) x.get("Money") == 150.0));
		UserInfo other = payer("13860000242", 500);
		post("MyService/AddRealNameApply", "token", other.SessionToken, "trueName", "郑十");
		// A second bidder offering the same 150 is refused, because a bid must be above the
		// current one.
		assertEquals("出价须高于150.00元", post("QueenBeeService/BidPriceQueenBee", "token", other.SessionToken, "id", "440304", "money", "150", "payType", "0", "payPwd", "123456").getString("Message"));
	}

	/** Job 63: the bid screen is closed before the bid's answer arrives: the answer is dropped with the screen. */
	@Test
	public void bidScreenClosedBeforeTheAnswer() {
		locate("22.5431,114.0579", null, "深圳市", "福田区");
		UserInfo me = payer("13860000243", 500);
		post("MyService/AddRealNameApply", "token", me.SessionToken, "trueName", "冯一");
		signIn(me);
		BecomeBRBingPriceSecondActivity b = districts("44");
		row(b, "福田区").findViewById(R.id.tv_buy_right_now).performClick();
		// Builds the bid screen from the started intent with a controller, so the test can destroy
		// it.
		ActivityController<BecomeBRBingPriceActivity> bid = Robolectric.buildActivity(BecomeBRBingPriceActivity.class, shadowOf(b).getNextStartedActivity()).setup();
		bid.get().findViewById(R.id.tv_begin_pay).performClick();
		type(dialog(), R.id.et_pirce, "150");
		dialog().findViewById(R.id.tv_pay).performClick();
		pay(0);
		// Destroys the screen right after paying, before the answer is handled. waitRequests()
		// then lets the answer arrive, and the test passes as long as nothing throws.
		bid.pause().stop().destroy();
		waitRequests();
	}

	/** Rules: too little balance is refused by the pay sheet and the server; a sold district cannot be bought again. */
	@Test
	public void lowBalanceAndSoldDistrictAreRefused() {
		UserInfo poor = payer("13860000252", 10);
		post("MyService/AddRealNameApply", "token", poor.SessionToken, "trueName", "周九");
		// Keeps the user returned by signIn() for the server calls below.
		poor = signIn(poor);
		BecomeBRBingPriceSecondActivity b = districts("11");
		row(b, "朝阳区").findViewById(R.id.tv_buy_right_now).performClick();
		// A payer given 10 cannot afford the district, and the pay sheet refuses before any
		// request.
		dialog().findViewById(R.id.tv_pay_confirm).performClick();
		assertEquals("可用余额不足", toast());
		// The server refuses the same purchase for lack of balance too.
		assertEquals("余额不足", post("QueenBeeService/BuyQueenBee", "token", poor.SessionToken, "id", "110105", "payType", "0", "paypwd", "123456").getString("Message"));
		UserInfo rich = payer("13860000251", 1000);
		post("MyService/AddRealNameApply", "token", rich.SessionToken, "trueName", "孙八");
		// Another user buys the district, which marks it sold.
		assertEquals(200, post("QueenBeeService/BuyQueenBee", "token", rich.SessionToken, "id", "110105", "payType", "0", "paypwd", "123456").getIntValue("Code"));
		// A later purchase of a sold district is refused.
		assertEquals("该区域已售出", post("QueenBeeService/BuyQueenBee", "token", poor.SessionToken, "id", "110105", "payType", "0", "paypwd", "123456").getString("Message"));
		signIn(poor);
		BecomeBRBingPriceSecondActivity again = districts("11");
		View sold = row(again, "朝阳区").findViewById(R.id.tv_buy_right_now);
		// The reopened list shows the row as sold.
		waitFor("sold", () -> "已售出".equals(String.valueOf(((android.widget.TextView) sold).getText())));
		// Neither refusal charged the poor user: Money stays at 1000, which is 100 times the 10
		// given.
		assertEquals(1000, user("13860000252").Money, 0);
		// The district's queen is the user who bought it.
		assertEquals(user("13860000251").Id, (int) server.state().queens.get(110105));
	}
}
