/*
 * Drives the goods exchange screens end to end against the stub server. Goods are put on sale by
 * posting as another user, and the centre is opened from the home map icon. The tests then check
 * the listing, view counts, paying honey for an item, and how the details screen behaves with no
 * pictures, no data or after being recreated. Server counters and orders are read straight from
 * server.state() after waiting for requests.
 */
package cn.melvirio.beeredenvelope;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.ui.fifth.activity.ExchangeOrderActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.GoodsExchangeCenterActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.GoodsExchangeCenterDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24 (browse the goods exchange centre and an item) and 25 (exchange an item for honey). */
public class GoodsExchangeTest extends HomeJobsBase {

	/** Another user puts goods on sale near the user, as the publish screen sends them. */
	private static int publish(UserInfo seller, String title, int honey) {
		// Returns the new goods id, taken as the first element of the reply's Data array; the
		// price in honey goes as nowPrice.
		return post("MyService/AddGoodsInfo", "token", seller.SessionToken, "title", title, "imgUrl", "[\"data:image/jpeg;base64,/9j/2w==\"]",
				"oldPrice", "50", "nowPrice", String.valueOf(honey), "visualUser", "1", "phone", seller.Phone, "contacts", "王师傅",
				"address", "广东省深圳市南山区后海大道", "latitude", "22.52", "longitude", "113.94", "couponName", "蛋糕券",
				"couponExplain", "凭券到店兑换", "couponPrice", "50.00", "convertExplain", "<p>当天有效</p>",
				"release", "0001-01-01 00:00:00", "starTime", "0001-01-01", "endTime", "0001-01-01").getJSONArray("Data").getIntValue(0);
	}

	private static GoodsExchangeCenterActivity centre() {
		return open(home(), R.id.iv_exchange_map, GoodsExchangeCenterActivity.class);
	}

	@Test
	public void browseCentreAndItem() {
		UserInfo seller = newUser("13830000101", "");
		int cake = publish(seller, "手工蛋糕", 30), tea = publish(seller, "水果茶", 20);
		loginAs("13830000102");
		GoodsExchangeCenterActivity c = waitText(centre(), "手工蛋糕");
		assertTrue(texts(c).contains("水果茶"));
		c.findViewById(R.id.rb_today_recommend).performClick();
		waitText(c, "水果茶");
		clickText(c.getWindow().getDecorView(), "手工蛋糕");
		GoodsExchangeCenterDetailsActivity d = waitText(follow(c, GoodsExchangeCenterDetailsActivity.class), "手工蛋糕");
		String shown = texts(d);
		for (String s : new String[]{"蜜蜂0101", "30蜂蜜", "¥ 50", "已兑0", "浏览1", "广东省深圳市南山区后海大道"}) assertTrue(s + " in " + shown, shown.contains(s));
		// Only the item whose details opened gets a look counted.
		assertEquals(1, server.state().goods(cake).LookCount);
		assertEquals(0, server.state().goods(tea).LookCount);

		// 详情返回前离开（切到后台）：返回在停下之后才处理
		Robolectric.buildActivity(GoodsExchangeCenterDetailsActivity.class, d.getIntent()).create().start().resume()
				.pause().saveInstanceState(new Bundle()).stop();
		waitRequests();
		// The look is still counted although the screen stopped before the reply, so the request
		// leaves on create and the late reply is handled without a live screen.
		assertEquals(2, server.state().goods(cake).LookCount);
	}

	@Test
	public void exchangeForHoney() {
		UserInfo me = loginAs("13830000103");
		State.User u = user(me);
		GoodsExchangeCenterActivity c = waitText(centre(), "招牌奶茶一杯");
		clickText(c.getWindow().getDecorView(), "招牌奶茶一杯");
		GoodsExchangeCenterDetailsActivity d = waitText(follow(c, GoodsExchangeCenterDetailsActivity.class), "招牌奶茶一杯");
		// Item 501 comes from the server's own data at 500 honey; its count is read before paying,
		// so the check below holds whatever it started at.
		int sold = server.state().goods(501).ConvertCount;
		d.findViewById(R.id.tv_now_change).performClick();
		idle(100);
		Fragment sheet = d.getSupportFragmentManager().findFragmentByTag("立即兑换");
		// Before any recharge the balance falls short of 500, so the server refuses and no order
		// is stored.
		clickText(sheet.getView(), "支付500蜂蜜兑换");
		waitFor("the refusal", () -> "蜂蜜不足".equals(toast()));
		assertTrue(server.state().buyOrders.stream().noneMatch(o -> o.UserId == u.Id));

		// After the recharge and the 500-honey payment, 300 is left, so the balance stood at 800
		// before paying.
		recharge(me, 8);
		clickText(sheet.getView(), "支付500蜂蜜兑换");
		waitFor("the success dialog", () -> dialog() != null && dialog().findViewById(R.id.tv_goods_order) != null);
		assertEquals(300, u.Money, 0);
		// The first stored order is expected to be this one, with BuyStatus 0.
		State.BuyOrder order = server.state().buyOrders.get(0);
		assertEquals(u.Id, order.UserId);
		assertEquals(501, order.GoodsId);
		assertEquals(0, order.BuyStatus);
		assertEquals(sold + 1, server.state().goods(501).ConvertCount);
		dialog().findViewById(R.id.tv_goods_order).performClick();
		follow(d, ExchangeOrderActivity.class);
	}

	/** An item without pictures is listed; an item whose details failed to load opens no exchange sheet. */
	@Test
	public void itemWithoutPicturesOrDetails() {
		int bare = publish(newUser("13830000104", ""), "无图蛋糕", 30);
		// Clearing ImgList makes the listed item carry no pictures at all.
		server.state().goods(bare).ImgList.clear();
		loginAs("13830000105");
		try {
			waitText(centre(), "无图蛋糕");
		} finally {
			// server is shared static state, so the item is removed even if the wait fails,
			// keeping it out of later tests.
			server.state().goods.removeIf(g -> g.Id == bare);
		}
		// No goods has id 9999, so the details request yields nothing and the exchange button must
		// open no sheet.
		GoodsExchangeCenterDetailsActivity d = launch(GoodsExchangeCenterDetailsActivity.class, new Intent().putExtra("id", "9999"));
		waitRequests();
		d.findViewById(R.id.tv_now_change).performClick();
		idle(100);
		assertNull(d.getSupportFragmentManager().findFragmentByTag("立即兑换"));
	}

	/** The exchange sheet is rebuilt with its item when the screen is recreated (e.g. on rotation). */
	@Test
	public void exchangeSheetAfterRecreation() {
		loginAs("13830000106");
		GoodsExchangeCenterActivity c = waitText(centre(), "招牌奶茶一杯");
		clickText(c.getWindow().getDecorView(), "招牌奶茶一杯");
		// Built through a controller rather than followed, so the activity can be recreated below.
		ActivityController<GoodsExchangeCenterDetailsActivity> dc = Robolectric.buildActivity(GoodsExchangeCenterDetailsActivity.class,
				shadowOf(c).getNextStartedActivity()).setup();
		waitText(dc.get(), "招牌奶茶一杯").findViewById(R.id.tv_now_change).performClick();
		idle(100);
		// Recreation rebuilds the activity; the sheet found by tag afterwards must show its price
		// again.
		dc.recreate();
		waitRequests();
		Fragment sheet = dc.get().getSupportFragmentManager().findFragmentByTag("立即兑换");
		assertTrue(texts(sheet.getView()).contains("支付500蜂蜜兑换"));
	}
}
