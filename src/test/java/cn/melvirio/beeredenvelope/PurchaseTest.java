/*
 * Buys VIP, applies for promotion and buys advert slots from the "+" sheet, checking the toasts,
 * the stub server's records and the balance afterwards. Prices on screen are in yuan and balances
 * in honey at 100 honey per yuan, so ¥1.50 costs 150. Several tests hold server.state()'s lock
 * while tapping. As the notes in the code say, this lets a screen be used before the server's
 * answers have come. settle reads the app's Volley queue to wait for one screen's requests.
 */
package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.beeredenvelope.ui.fifth.activity.AdBuyActivity1;
import cn.melvirio.beeredenvelope.ui.fifth.activity.AdBuyActivity5;
import cn.melvirio.beeredenvelope.ui.fifth.activity.AirBubblenAdActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.MedalVIPActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.PromotionSpecialistActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.RedEnvelopeAdActivity;
import cn.melvirio.beeredenvelope.ui.third.activity.ChooseLocationActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.State;
import zm.http.volley.ZmVolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 39–43: buying VIP, applying for promotion, buying advert slots, from the "+" sheet. */
public class PurchaseTest extends PayTestBase {

	/** Job 39: the medal VIP paid from the balance; Mine then shows the VIP badge. */
	@Test
	public void medalVipFromBalance() {
		// 100 becomes 10000 honey.
		payer("13840000020", 100);
		MainActivity main = home();
		MedalVIPActivity vip = fromSheet(main, R.id.tv_vip, MedalVIPActivity.class);
		// Buying before the price has loaded would pay an unknown amount.
		waitFor("the price", () -> "￥99.0".equals(text(vip, R.id.tv_price)));
		click(vip, R.id.tv_open_vip_now);
		pay(0);
		waitFor("the VIP bought", vip::isFinishing);
		assertEquals("开通成功", toast());
		assertTrue(me().IsVip);
		// 10000 − ¥99 × 100 = 100 honey left.
		assertEquals(100, me().Money, 0);
		click(main, R.id.btn_main_tab5);
		ImageView badge = (ImageView) main.findViewById(R.id.iv_IsVip);
		// The badge is told apart by the drawable's resource id. Mine fills it in later, so the
		// check waits.
		waitFor("the VIP badge", () -> badge.getDrawable() != null && shadowOf(badge.getDrawable()).getCreatedFromResId() == R.drawable.vip_logo);
	}

	/** Paying rests on: more than the balance is refused on the sheet; an unpaid Alipay order changes nothing. */
	@Test
	public void unpaidOrdersChangeNothing() {
		payer("13840000021", 0);
		MedalVIPActivity vip = fromSheet(home(), R.id.tv_vip, MedalVIPActivity.class);
		waitFor("the price", () -> text(vip, R.id.tv_price).length() > 0);
		click(vip, R.id.tv_open_vip_now);
		pay(0);
		// With a zero balance, the balance route is refused on the sheet and the screen stays open
		// for another way to pay.
		assertEquals("可用余额不足", toast());
		// Alipay is still unpaid from reset, so the order fails, the screen closes anyway and
		// IsVip stays false.
		pay(1);
		waitFor("the Alipay answer", vip::isFinishing);
		assertEquals("支付失败", toast());
		assertFalse(me().IsVip);
	}

	/** Job 40: applying to be a promotion specialist; before, no review or refusal is shown; after, the screen tells it is under review. */
	@Test
	public void promotionSpecialistApplication() {
		payer("13840000022", 0);
		MainActivity main = home();
		PromotionSpecialistActivity apply = fromSheet(main, R.id.tv_promote, PromotionSpecialistActivity.class);
		idle(200);
		String before = texts(apply);
		assertFalse(before, before.contains("审核中，请耐心等待") || before.contains("拒绝原因"));
		click(apply, R.id.tv_apply_now);
		waitFor("the application", apply::isFinishing);
		// Applying alone leaves IsPromotion at 0.
		assertEquals(0, me().IsPromotion);
		PromotionSpecialistActivity again = fromSheet(main, R.id.tv_promote, PromotionSpecialistActivity.class);
		// Opening the screen again shows the review state on the disabled apply button.
		waitFor("the review state", () -> "审核中，请耐心等待".equals(text(again, R.id.tv_apply_now)));
		assertFalse(again.findViewById(R.id.tv_apply_now).isEnabled());
	}

	/** Job 41: the splash advert slot of my district for three days, with its picture; the splash then shows it. */
	@Test
	public void biddingSlotForDays() {
		// 200 becomes 20000 honey.
		payer("13840000023", 200);
		RedEnvelopeAdActivity ads = fromSheet(home(), R.id.tv_ad, RedEnvelopeAdActivity.class);
		AdBuyActivity1 buy;
		synchronized (server.state()) { // the area is picked again before the slot's data has come
			click(ads, R.id.tv_ad_type1);
			buy = follow(ads, AdBuyActivity1.class);
			assertEquals("广东省深圳市南山区", text(buy, R.id.tv_ad_area));
			// The area is given again directly, with its codes, while the lock holds back the
			// slot's data.
			buy.onGetAddressArea("44", "4403", "440305", "广东省", "深圳市", "南山区");
		}
		// One day costs 50.00.
		waitFor("the slot's price", () -> text(buy, R.id.tv_ad_price).endsWith("50.00(1天)"));
		click(buy, R.id.iv_jian);
		// At the one-day minimum, minus is refused.
		assertEquals("已达到最小值", toast());
		click(buy, R.id.iv_add);
		click(buy, R.id.iv_add);
		// Two taps on plus make 3 days × 50 = 150.00.
		assertTrue(text(buy, R.id.tv_ad_price).endsWith("150.00(3天)"));
		click(buy, R.id.iv_ad_cover);
		choosePicture(buy);
		type(buy, R.id.et_address, "http://shop.example/tea");
		idle(900);
		click(buy, R.id.tv_buy_ad);
		pay(0);
		waitFor("the slot bought", buy::isFinishing);
		assertEquals("支付成功", toast());

		State.Advert ad = server.state().adverts.get(0);
		assertEquals(me().Id, ad.UserId);
		assertEquals(1, ad.Kind);
		assertEquals(3, ad.Days);
		// The county id is the code passed to onGetAddressArea.
		assertEquals(440305, ad.CountyId);
		// 3 × 50 yuan = 15000 honey, taken from 20000.
		assertEquals(20000 - 15000, me().Money, 0);
		// The splash advert, type 1, must give back the cover that was just bought.
		assertEquals(ad.DataImg, post("QueenBeeService/GetOneAdvert", "token", me().Token, "type", "1", "latitude", LAT + "", "longitude", LNG + "")
				.getJSONArray("Data").getJSONObject(0).getString("CoverImgUrl"));
	}

	/** Job 41: the banner slot, here at auction: its picture is cropped to the 16:3 the screen names, and it is bought with no day count. */
	@Test
	@SuppressWarnings("unchecked")
	public void auctionBannerSlot() {
		payer("13840000027", 100);
		// The second entry of the server's adPositions is the banner slot. It is changed under the
		// lock and set back in finally, so other tests keep a fixed-price slot.
		Map<String, Object> banner = (Map<String, Object>) ((List<?>) server.state().data("adPositions")).get(1);
		synchronized (server.state()) {
			banner.put("IsBidPrice", true);
		}
		try {
			RedEnvelopeAdActivity ads = fromSheet(home(), R.id.tv_ad, RedEnvelopeAdActivity.class);
			click(ads, R.id.tv_ad_type2);
			AdBuyActivity1 buy = follow(ads, AdBuyActivity1.class);
			// both show until the slot's answer: a bidding slot then hides the day count and keeps its bidding time
			waitFor("the bidding slot", () -> !buy.findViewById(R.id.ll_buy).isShown() && buy.findViewById(R.id.tv_ad_time).isShown());
			assertTrue(texts(buy).contains("图片上传比例16:3"));
			click(buy, R.id.iv_ad_cover);
			choosePicture(buy);
			CropImageActivity crop = follow(buy, CropImageActivity.class);
			// The crop screen is asked for a 16:3 aspect.
			assertEquals(16, crop.getIntent().getIntExtra("CROP_IMAGE_EXTRA_ASPECT_X", 0));
			assertEquals(3, crop.getIntent().getIntExtra("CROP_IMAGE_EXTRA_ASPECT_Y", 0));
			// The crop screen was reached through follow and not open, so its result is handed to
			// buy here by hand.
			shadowOf(buy).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
			click(buy, R.id.tv_buy_ad);
			// The sheet's text is read before paying, and it is later checked against the price
			// stored on the server.
			String sheet = ((TextView) dialog().findViewById(R.id.tv_pay_confirm)).getText().toString();
			pay(0);
			waitFor("the slot bought", buy::isFinishing);
			State.Advert ad = server.state().adverts.get(0);
			assertEquals(me().Id, ad.UserId);
			assertEquals(2, ad.Kind);
			// Price × 100 honey, with two decimals.
			assertEquals("the bid on the pay sheet", "支付" + AtyUtils.get2Point(ad.Price * 100) + "蜂蜜", sheet);
		} finally {
			synchronized (server.state()) {
				banner.put("IsBidPrice", false);
			}
		}
	}

	/** Job 42: two broadcast minutes of the next hour (at 23 o'clock: of hour 23 on the next day, through the date wheels). */
	@Test
	public void broadcastMinutes() {
		// 10 becomes 1000 honey.
		payer("13840000024", 10);
		RedEnvelopeAdActivity ads = fromSheet(home(), R.id.tv_ad, RedEnvelopeAdActivity.class);
		AdBuyActivity5 buy;
		synchronized (server.state()) { // "select all" before the minutes have come
			click(ads, R.id.tv_ad_type5);
			buy = follow(ads, AdBuyActivity5.class);
			click(buy, R.id.cb_all_selected);
			// Ticking twice, before the minutes have come, selects and then clears everything,
			// which leaves ¥0.00.
			click(buy, R.id.cb_all_selected);
			assertEquals("￥0.00", text(buy, R.id.tv_pay_price));
		}
		settle(buy);
		click(buy, R.id.iv_down);
		// The current hour cannot go any earlier.
		assertEquals("已过时间，无法选择！", toast());
		// At 23 o'clock there is no later hour today, so the date wheels move to the next day
		// instead.
		if ("23点".equals(text(buy, R.id.tv_time_hh))) {
			click(buy, R.id.ll_time);
			Dialog d = dialog();
			ViewGroup date = (ViewGroup) d.findViewById(R.id.mDateWheelView);
			int i = 2; // 日、月、年：到底的进一位，其后的回到第一行
			while (!next((WheelView) date.getChildAt(i))) i--;
			while (++i < 3) ((WheelView) date.getChildAt(i)).setCurrentItem(0);
			// Wheel children are year, month and day at indexes 0 to 2, so the day is tried first
			// and carries back through next.
			d.findViewById(R.id.tv_dialog_confirm).performClick();
		} else {
			// Moves to the next hour.
			click(buy, R.id.iv_up);
			// today picked again: its tab shows the current hour, and the hour is that one again
			click(buy, R.id.ll_time);
			dialog().findViewById(R.id.tv_dialog_confirm).performClick();
			// The toast is cleared so that the same refusal can be seen again after today is
			// picked once more.
			ShadowToast.reset();
			click(buy, R.id.iv_down);
			assertEquals("已过时间，无法选择！", toast());
			click(buy, R.id.iv_up);
		}
		settle(buy);
		// The prefix is the date with dots turned into dashes, plus the hour padded to two digits,
		// so "9点" becomes " 09:".
		String hour = text(buy, R.id.tv_time).replace('.', '-') + String.format(" %02d:", Integer.parseInt(text(buy, R.id.tv_time_hh).replace("点", "")));
		click(buy, R.id.tv_buy_ad);
		assertEquals("请输入广播内容", toast());
		type(buy, R.id.et_content, "今晚八点 全场半价");
		clickText(buy, "5");
		clickText(buy, "6");
		// Two minutes, 5 and 6, cost ¥2.00, which is 200 honey.
		assertEquals("￥2.00", text(buy, R.id.tv_pay_price));
		click(buy, R.id.tv_buy_ad);
		pay(0);
		waitFor("the minutes bought", () -> "购买成功".equals(toast()));
		// After buying, the screen stays open and empties the content field.
		assertEquals("", text(buy, R.id.et_content));

		// The newest broadcast is the one this test bought.
		State.Broadcast b = server.state().broadcasts.get(server.state().broadcasts.size() - 1);
		assertTrue(b.Paid);
		assertEquals("今晚八点 全场半价", b.Contents);
		assertEquals(java.util.Arrays.asList(hour + "05", hour + "06"), b.Minutes);
		assertEquals(1000 - 200, me().Money, 0);
	}

	/** Turns the wheel one row on; false on its last row. */
	private static boolean next(WheelView w) {
		// A wheel already on its last row keeps its row, so an unchanged index means there is no
		// next row.
		int was = w.getCurrentItem();
		w.setCurrentItem(was + 1);
		return w.getCurrentItem() != was;
	}

	/** Runs the main looper until the screen's requests (tagged with its toString()) are answered. */
	private static void settle(Activity screen) {
		idle(300);
		try {
			// The queue is read by reflection from ZmVolley's static sQueue and from
			// RequestQueue's set of current requests.
			Field queue = ZmVolley.class.getDeclaredField("sQueue"), current = RequestQueue.class.getDeclaredField("mCurrentRequests");
			queue.setAccessible(true);
			current.setAccessible(true);
			Set<Request<?>> open = (Set<Request<?>>) current.get(queue.get(null));
			waitFor("the answers", () -> {
				// The network threads change this set, so it is read under its own lock.
				synchronized (open) {
					// Requests are matched to the screen by the tag that equals the screen's
					// toString().
					return open.stream().noneMatch(r -> screen.toString().equals(r.getTag()));
				}
			});
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Job 43: a map bubble at a chosen place from today into next year; another user's home map then has it. */
	@Test
	public void mapBubble() {
		// 1000 becomes 100000 honey.
		payer("13840000025", 1000);
		RedEnvelopeAdActivity ads = fromSheet(home(), R.id.tv_ad, RedEnvelopeAdActivity.class);
		AirBubblenAdActivity buy;
		synchronized (server.state()) { // dates picked before the daily price has come
			click(ads, R.id.tv_ad_type6);
			buy = follow(ads, AirBubblenAdActivity.class);
			click(buy, R.id.tv_date_start);
			dialog().findViewById(R.id.tv_dialog_confirm).performClick();
			click(buy, R.id.tv_date_end);
			dialog().findViewById(R.id.tv_dialog_confirm).performClick();
		}
		// The default dates cost nothing.
		waitFor("the bubble's price", () -> "需支付：￥0.00".equals(text(buy, R.id.tv_price)));
		click(buy, R.id.tv_upload);
		assertEquals("请选择位置", toast());
		click(buy, R.id.tv_position);
		ChooseLocationActivity place = open(buy, ChooseLocationActivity.class);
		assertEquals("广告发这里", text(place, R.id.tv_location_center));
		waitFor("the place under the centre", () -> "深圳大学".equals(text(place, R.id.tv_address)));
		click(place, R.id.tv_choose_location);
		back(place);
		assertEquals("深圳大学", text(buy, R.id.tv_position));
		click(buy, R.id.iv_image);
		choosePicture(buy);
		click(buy, R.id.tv_date_start);
		dialog().findViewById(R.id.tv_dialog_confirm).performClick();
		click(buy, R.id.tv_date_end);
		dialog().findViewById(R.id.tv_dialog_confirm).performClick();
		click(buy, R.id.tv_upload);
		// The default range is under 30 days, so it is refused.
		assertEquals("最少购买30天", toast());
		click(buy, R.id.tv_date_end);
		Dialog d = dialog();
		ViewGroup date = (ViewGroup) d.findViewById(R.id.mDateWheelView);
		WheelView year = (WheelView) date.getChildAt(0);
		// The end date moves to next year, month row 0, with the day wheel unchanged.
		year.setCurrentItem(year.getCurrentItem() + 1);
		((WheelView) date.getChildAt(1)).setCurrentItem(0);
		d.findViewById(R.id.tv_dialog_confirm).performClick();
		Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
		end.add(Calendar.YEAR, 1);
		end.set(Calendar.MONTH, Calendar.JANUARY);
		// The difference is rounded and not cut off, so a 23- or 25-hour day, or the milliseconds
		// between the two getInstance calls, cannot lose a day.
		long days = Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0);
		// Each day costs ¥2.
		assertEquals("需支付：￥" + days * 2 + ".00", text(buy, R.id.tv_price));
		click(buy, R.id.tv_upload);
		pay(0);
		waitFor("the bubble bought", buy::isFinishing);
		assertEquals("购买成功", toast());

		State.Bubble b = server.state().bubbles.get(server.state().bubbles.size() - 1);
		assertTrue(b.Paid);
		assertEquals(LAT, b.Latitude, 1e-6);
		// Each day costs 2 yuan, which is 200 honey, taken from 100000.
		assertEquals(100000 - days * 200, me().Money, 0);
		// A new user 0.01° north, about 1.1 km away, must get the bubble's image in the home data.
		assertTrue(post("IndexService/GetIndexData", "token", newUser("13840000026", "").SessionToken, "latitude", LAT + 0.01 + "", "longitude", LNG + "")
				.toString().contains(b.ImgUrl));
	}
}
