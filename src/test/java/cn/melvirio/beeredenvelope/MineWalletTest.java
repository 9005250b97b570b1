/*
 * Drives the wallet screens reached through the Mine tab's 钱包 entry: balance, recharge,
 * withdrawal, gifts and records. Balances show 100 honey per yuan, so a payer seeded with 150 sees
 * 15000. Payment and authorization outcomes come from the PayTask, WXAPIFactory and ShareSDK test
 * switches, which are set before the confirming click and reset by MineTestBase after each test.
 * Every test checks both the screen text and the server's State: balances, records and
 * withdrawals.
 */
package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.content.Intent;

import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.ui.fifth.activity.BalanceRecordListActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.RechargeBalanceActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.SearchUserListActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.TransferBalanceActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UserWalletActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.WithdrawalBalanceActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.WithdrawalRecordListActivity;

import cn.melvirio.beeredenvelope.wxapi.WXPayEntryActivity;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 54–58: the wallet, recharge, withdrawal, gifts of honey and the records. */
public class MineWalletTest extends MineTestBase {

	private static UserWalletActivity wallet() {
		return mine("钱包", UserWalletActivity.class);
	}

	/** Job 54: the wallet shows the balance, after depositing the commission waiting from my invitee. */
	@Test
	public void walletShowsBalanceAndDepositsCommission() {
		UserInfo me = payer("13860000101", 123.45);
		newUser("13860000102", me.InvitationCode);
		// A record of 1000 for the invitee leaves the inviter a commission of 100 (10%). Opening
		// the wallet deposits it: 12345 + 100 = 12445 honey.
		server.state().addRecord(user("13860000102"), 0, 0, 1000, "抢红包");
		UserWalletActivity w = wallet();
		waitFor("the balance with the commission", () -> texts(w).contains("12445.00蜂蜜"));
		assertEquals(12445, user("13860000101").Money, 0);
		assertTrue(server.state().records.stream().anyMatch(x -> x.UserId == user("13860000101").Id && "蜂群收益".equals(x.Title) && x.Money == 100));
	}

	/** Job 55: recharge 50 yuan through Alipay; once paid, the server credits 5000 honey. */
	@Test
	public void rechargeThroughAlipay() {
		payer("13860000111", 0);
		UserWalletActivity w = wallet();
		clickText(w, "充值");
		RechargeBalanceActivity r = follow(w, RechargeBalanceActivity.class);
		// Recharging with no amount chosen is refused first.
		r.findViewById(R.id.tv_recharge).performClick();
		assertEquals("请选择充值金额", toast());
		// Picking the 5000 honey option fills the amount field with 50.00 yuan.
		clickText(r, "5000蜂蜜\n50元");
		assertEquals("50.00", ((android.widget.TextView) r.findViewById(R.id.et_recharge)).getText().toString());
		r.findViewById(R.id.tv_recharge).performClick();
		assertTrue(dialogTexts().contains("支付5000.00蜂蜜"));
		dialog().findViewById(R.id.ll_pay_type_ali).performClick();
		// Set before confirming, so the Alipay call reports the payment as made.
		PayTask.setTestPaid(true);
		dialog().findViewById(R.id.tv_pay_confirm).performClick();
		waitFor("the payment", r::isFinishing);
		assertEquals("支付成功", toast());
		assertEquals(5000, user("13860000111").Money, 0);
	}

	/** Job 55 (rule): a typed amount paid through WeChat; the server credits the order WeChat pay notified. */
	@Test
	public void rechargeTypedAmountThroughWeChat() {
		payer("13860000161", 0);
		UserWalletActivity w = wallet();
		clickText(w, "充值");
		RechargeBalanceActivity r = follow(w, RechargeBalanceActivity.class);
		// A typed 12.5 yuan becomes 1250 honey at 100 honey per yuan.
		type(r, R.id.et_recharge, "12.5");
		r.findViewById(R.id.tv_recharge).performClick();
		dialog().findViewById(R.id.ll_pay_type_wx).performClick();
		WXAPIFactory.setTestPaid(true);
		dialog().findViewById(R.id.tv_pay_confirm).performClick();
		// A one-slot array lets the lambda store the intent, because a captured local must stay
		// effectively final.
		Intent[] wx = new Intent[1];
		// WeChat's answer arrives as an activity started on the application.
		waitFor("WeChat's answer", () -> (wx[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// Launching the pay-entry activity with that intent delivers the result. This finishes the
		// recharge screen and credits the order.
		launch(WXPayEntryActivity.class, wx[0]);
		assertTrue(r.isFinishing());
		assertEquals("支付成功", toast());
		assertEquals(1250, user("13860000161").Money, 0);
	}

	/** Job 56: bind WeChat (failed, cancelled, then granted); withdraw 100 yuan to Alipay: 10000 honey leave the balance, 98 yuan are paid out after the 2% fee. */
	@Test
	public void withdrawToAlipay() {
		payer("13860000121", 150);
		UserWalletActivity w = wallet();
		clickText(w, "提现");
		WithdrawalBalanceActivity a = follow(w, WithdrawalBalanceActivity.class);
		waitFor("the balance", () -> texts(a).contains("15000.00蜂蜜(150.00元)"));
		// With no outcome set, the first binding fails. A refusal is then reported as cancelled,
		// and a granted login with a PlatformDb binds that account, whose id the server stores as
		// OpenID.
		a.findViewById(R.id.tv_user_wx).performClick();
		waitToast("授权失败");
		ShareSDK.setTestOutcome(Wechat.NAME, false, null);
		a.findViewById(R.id.tv_user_wx).performClick();
		waitToast("取消授权");
		ShareSDK.setTestOutcome(Wechat.NAME, true, new PlatformDb("wx-121", "微信小蜂", "", "m"));
		a.findViewById(R.id.tv_user_wx).performClick();
		waitFor("the bound WeChat", () -> texts(a).contains("微信小蜂"));
		assertEquals("wx-121", user("13860000121").OpenID);
		// With Alipay chosen, the screen demands the account first and the amount second before
		// anything is sent.
		a.findViewById(R.id.tv_user_alipay).performClick();
		a.findViewById(R.id.tv_withdrawal).performClick();
		assertEquals("请先输入您的支付宝账号", toast());
		type(a, R.id.et_alipay_account, "pay121@example.com");
		type(a, R.id.et_realname, "张三");
		a.findViewById(R.id.tv_withdrawal).performClick();
		assertEquals("请选择提现金额", toast());
		clickText(a, "1万蜂蜜\n100元");
		// The fee shown is 2% of 100 yuan, which is 2.00. After the withdrawal, 15000 - 10000 =
		// 5000 honey stay.
		assertTrue(texts(a).contains("扣除¥2.00（费率2.0%），实际到账¥98.00"));
		a.findViewById(R.id.tv_withdrawal).performClick();
		typePayPwd("123456");
		waitFor("the withdrawal", a::isFinishing);
		assertEquals(5000, user("13860000121").Money, 0);
		Map<String, Object> rec = server.state().withdrawals.stream().filter(x -> x.get("UserId").equals(user("13860000121").Id)).findFirst().get();
		assertEquals(98.0, (Double) rec.get("Amount"), 0.001);
		// The account and name typed on the screen are saved to the user's extra record.
		assertEquals("pay121@example.com", server.state().extra(user("13860000121")).AlipayNum);
		assertEquals("张三", server.state().extra(user("13860000121")).TrueName);
	}

	/** Job 57: give 1000 honey to a user found by name; it moves between the two balances. */
	@Test
	public void giveHoneyToAnotherUser() {
		newUser("13860000132", "");
		payer("13860000131", 30);
		UserWalletActivity w = wallet();
		clickText(w, "转赠");
		TransferBalanceActivity t = follow(w, TransferBalanceActivity.class);
		// 30 yuan shows as 3000 honey.
		waitFor("the balance", () -> texts(t).contains("3000.00蜂蜜(30.00元)"));
		t.findViewById(R.id.tv_transfer).performClick();
		assertEquals("请选择赠送金额", toast());
		clickText(t, "1000蜂蜜\n10元");
		t.findViewById(R.id.tv_transfer).performClick();
		SearchUserListActivity s = follow(t, SearchUserListActivity.class);
		waitRequests(); // its first, empty list: arriving after the search's answer, it would replace it
		// Searching by the last four digits of the phone number finds the recipient.
		type(s, R.id.et_search, "0132");
		s.findViewById(R.id.tv_search).performClick();
		waitFor("the user found", () -> texts(s).contains("13860000132"));
		clickText(s, "蜜蜂0132");
		// Picking a user finishes the search screen. giveBack then hands its result to the
		// transfer screen, which asks for confirmation.
		assertTrue(s.isFinishing());
		giveBack(t, s);
		assertTrue(dialogTexts().contains("1000.00蜂蜜"));
		clickText(dialog().getWindow().getDecorView(), "确定");
		typePayPwd("123456");
		waitFor("the gift", t::isFinishing);
		// The giver keeps 3000 - 1000 = 2000 and the recipient gets 1000.
		assertEquals(2000, user("13860000131").Money, 0);
		assertEquals(1000, user("13860000132").Money, 0);
	}

	/** Job 58: each move shows in the records of both sides; the withdrawal also in the withdrawal records. */
	@Test
	public void balanceAndWithdrawalRecords() {
		UserInfo to = newUser("13860000142", "");
		UserInfo me = payer("13860000141", 200);
		// Seeded through the server: a gift of 1000 honey and a withdrawal of 50 yuan. The
		// withdrawal removes 5000 honey and pays 49.00 after the 2% fee.
		post("MyService/GiveMoney", "token", me.SessionToken, "userId", to.Id, "money", "1000", "payPassWord", "123456");
		post("MyService/CashWithdrawal", "token", me.SessionToken, "money", "50", "payPwd", "123456", "type", "1", "trueName", "李四", "alipayNum", "a@b.c");
		UserWalletActivity w = wallet();
		clickText(w, "明细");
		String rows = texts(waitRows(follow(w, BalanceRecordListActivity.class), "提现"));
		// +20000 matches the seeded 200 yuan at 100 honey per yuan.
		assertTrue(rows, rows.contains("提现") && rows.contains("-5000") && rows.contains("赠送给蜜蜂0142") && rows.contains("-1000") && rows.contains("+20000"));
		clickText(w, "提现明细");
		rows = texts(waitRows(follow(w, WithdrawalRecordListActivity.class), "提现到支付宝"));
		assertTrue(rows, rows.contains("49.00"));
		// The recipient sees the same gift from the other side, as +1000.
		signIn(to);
		UserWalletActivity w2 = wallet();
		clickText(w2, "明细");
		rows = texts(waitRows(follow(w2, BalanceRecordListActivity.class), "蜜蜂0141赠送"));
		assertTrue(rows, rows.contains("+1000"));
	}

	/**
	 * Returns the activity once the text shows, so the call can sit inside texts().
	 */
	private static Activity waitRows(Activity a, String text) {
		waitFor(text, () -> texts(a).contains(text));
		return a;
	}

	/** Rules: too little balance and a wrong pay password are refused and move nothing; an unpaid recharge credits nothing. */
	@Test
	public void refusedMovesChangeNothing() {
		UserInfo to = newUser("13860000152", "");
		UserInfo me = payer("13860000151", 15);
		UserWalletActivity w = wallet();
		clickText(w, "转赠");
		TransferBalanceActivity t = follow(w, TransferBalanceActivity.class);
		// 15 yuan is 1500 honey, less than every amount tried below except the 10 yuan (1000
		// honey) moves, which fail on the password instead.
		waitFor("the balance", () -> texts(t).contains("1500.00蜂蜜"));
		clickText(t, "2000蜂蜜\n20元");
		// The screen itself refuses 2000 honey with a toast.
		t.findViewById(R.id.tv_transfer).performClick();
		assertEquals("余额不足，无法提现", toast());
		// The server refuses a wrong password and a gift above the balance. 20 yuan is 2000 honey,
		// too much to withdraw, and the 10 yuan withdrawal fails on its password.
		assertEquals("支付密码错误", post("MyService/GiveMoney", "token", me.SessionToken, "userId", to.Id, "money", "1000", "payPassWord", "654321").getString("Message"));
		assertEquals("余额不足", post("MyService/GiveMoney", "token", me.SessionToken, "userId", to.Id, "money", "2000", "payPassWord", "123456").getString("Message"));
		assertEquals("余额不足，无法提现", post("MyService/CashWithdrawal", "token", me.SessionToken, "money", "20", "payPwd", "123456", "type", "1", "trueName", "李四", "alipayNum", "a@b.c").getString("Message"));
		assertEquals("支付密码错误", post("MyService/CashWithdrawal", "token", me.SessionToken, "money", "10", "payPwd", "111111", "type", "1", "trueName", "李四", "alipayNum", "a@b.c").getString("Message"));
		clickText(w, "提现");
		WithdrawalBalanceActivity a = follow(w, WithdrawalBalanceActivity.class);
		waitFor("the balance", () -> texts(a).contains("1500.00蜂蜜"));
		a.findViewById(R.id.tv_user_alipay).performClick();
		type(a, R.id.et_alipay_account, "x@y.z");
		type(a, R.id.et_realname, "王五");
		clickText(a, "1万蜂蜜\n100元");
		a.findViewById(R.id.tv_withdrawal).performClick();
		assertEquals("余额不足，无法提现", toast());
		clickText(a, "1000蜂蜜\n10元");
		a.findViewById(R.id.tv_withdrawal).performClick();
		// A wrong pay password leaves the withdrawal screen open.
		typePayPwd("000000");
		waitToast("支付密码错误");
		assertFalse(a.isFinishing());
		clickText(w, "充值");
		RechargeBalanceActivity r = follow(w, RechargeBalanceActivity.class);
		clickText(r, "1000蜂蜜\n10元");
		r.findViewById(R.id.tv_recharge).performClick();
		dialog().findViewById(R.id.ll_pay_type_ali).performClick();
		// No paid switch is set, so the Alipay call fails and the screen ends with 支付失败.
		dialog().findViewById(R.id.tv_pay_confirm).performClick();
		waitFor("the payment to end", r::isFinishing);
		assertEquals("支付失败", toast());
		State.User u = user("13860000151");
		// Nothing moved: the balance is still 1500, the recipient has 0, and no withdrawal exists
		// for the user.
		assertEquals(1500, u.Money, 0);
		assertEquals(0, user("13860000152").Money, 0);
		assertTrue(server.state().withdrawals.stream().noneMatch(x -> x.get("UserId").equals(u.Id)));
	}
}
