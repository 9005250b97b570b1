/*
 * Drives the Home tab's district advert screen under Robolectric against a stub server whose state
 * the assertions read directly. slots() is the shared entry point for both tests.
 * districtSlotsAndQueen then switches district through the area dialog and follows the
 * become-queen and menu links. rentSlotByDay rents a slot, pays for it, and hands the purchase
 * result back to the slot screen.
 */
package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.ui.WebViewActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.ADPositionActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.BecomeBRActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.BuyPartnerAdActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.UploadADImageActivity;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 30 (district advert slots and the district queen) and 31 (rent a slot by the day). */
public class DistrictAdTest extends HomeJobsBase {

	/**
	 * rentSlotByDay switches the payment stub to paid, so it is reset after every test and the
	 * next test starts unpaid.
	 */
	@After
	public void unpay() {
		PayTask.setTestPaid(false);
	}

	/** The Home tab's district-queen block, once the map data named the district. */
	private static ADPositionActivity slots() {
		MainActivity main = home();
		// The queen label on Home appears only after the map data has named the district, so the
		// click on ll_user_partner waits for it.
		waitText(main, "南山区蜂王");
		return waitText(open(main, R.id.ll_user_partner, ADPositionActivity.class), "元/天");
	}

	@Test
	public void districtSlotsAndQueen() {
		loginAs("13830000302");
		ADPositionActivity ad = slots();
		String shown = texts(ad);
		for (String s : new String[]{"南山区广告位", "代理商专属广告位", "20.00元/天", "5.00元/天"}) assertTrue(s + " in " + shown, shown.contains(s));
		assertFalse(shown, shown.contains("到期时间") || shown.contains("已购买"));
		assertEquals("该区域暂无蜂王", queenName(ad));
		assertEquals(View.INVISIBLE, ad.findViewById(R.id.ll_user_partner).getVisibility());

		ad.findViewById(R.id.rl_other_district).performClick();
		Dialog area = dialog();
		// Wheel 3 is turned again after wheel 1 moves, so the dialog is confirmed with wheels 1
		// and 3 both at index 1; the test then expects 海淀区's slots.
		pick(area, R.id.mWheelView3, 1);
		pick(area, R.id.mWheelView1, 1);
		pick(area, R.id.mWheelView3, 1);
		area.findViewById(R.id.tv_dialog_confirm).performClick();
		waitText(ad, "海淀区广告位");
		// The expected name comes from the stub's queen map for 110108, so the check holds whether
		// or not that district has a queen; the 海淀区蜂王 label must be shown exactly when one exists.
		Integer queen = server.state().queens.get(110108);
		String name = queen == null ? "该区域暂无蜂王" : server.state().byId(queen).NickName;
		waitFor("海淀区's queen", () -> name.equals(queenName(ad)) && texts(ad).contains("海淀区蜂王") == (queen != null));

		ad.findViewById(R.id.rl_become_partner).performClick();
		BecomeBRActivity br = follow(ad, BecomeBRActivity.class);
		WebView web = find(br, WebView.class);
		waitFor("the explanation", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(String.valueOf(server.state().data("queenExplain"))));
		ad.findViewById(R.id.iv_menu).performClick();
		assertEquals(3, follow(ad, WebViewActivity.class).getIntent().getIntExtra("type", 0));
	}

	private static String queenName(ADPositionActivity ad) {
		return ((TextView) ad.findViewById(R.id.tv_user_name)).getText().toString();
	}

	/** Turns a wheel of the area dialog once its list has arrived. */
	private static void pick(Dialog d, int wheel, int index) {
		WheelView w = (WheelView) d.findViewById(wheel);
		// setCurrentItem is retried until it sticks, because the wheel only holds the index once
		// its list has loaded.
		waitFor("the area wheel", () -> {
			w.setCurrentItem(index);
			return w.getCurrentItem() == index;
		});
	}

	@Test
	public void rentSlotByDay() {
		UserInfo me = loginAs("13830000303");
		ADPositionActivity ad = slots();
		clickText(ad.getWindow().getDecorView(), "我要租广告位");
		Intent rent = shadowOf(ad).getNextStartedActivityForResult().intent;
		int slot = Integer.parseInt(rent.getStringExtra("id"));
		BuyPartnerAdActivity b = waitText(launch(BuyPartnerAdActivity.class, rent), "每天单价为30.00元");
		assertTrue(texts(b).contains("最多可购买30天"));
		// The count starts at one day, so minus is refused with a toast; one plus gives 2 days at
		// 30.00 each, shown as ¥ 60.00 and later stored as Days 2.
		b.findViewById(R.id.iv_jian).performClick();
		assertEquals("最少购买1天", toast());
		b.findViewById(R.id.iv_jia).performClick();
		assertTrue(texts(b).contains("¥ 60.00"));

		b.findViewById(R.id.tv_buy_ad).performClick();
		Dialog pay = dialog();
		// The first attempt uses the dialog's default payment type and is refused for balance.
		// Only after choosing Alipay, with the stub set to paid, does the same button succeed.
		clickText(pay.getWindow().getDecorView(), "支付6000.00蜂蜜");
		assertEquals("可用余额不足", toast());
		PayTask.setTestPaid(true);
		pay.findViewById(R.id.ll_pay_type_ali).performClick();
		clickText(pay.getWindow().getDecorView(), "支付6000.00蜂蜜");
		waitFor("the payment", () -> "支付成功".equals(toast()) && b.isFinishing());
		State.Advert rented = server.state().adverts.stream().filter(x -> x.SlotId == slot).findFirst().get();
		assertEquals(user(me).Id, rented.UserId);
		assertEquals(2, rented.Days);

		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		// Counts rented rows by splitting on the upload label with limit -1, so no occurrence
		// gives 1 piece and one gives 2; a larger count after the result proves a new rented slot
		// appeared.
		int rentedBefore = texts(ad).split("上传广告", -1).length;
		shadowOf(ad).receiveResult(rent, Activity.RESULT_OK, null);
		waitFor("my slot rented", () -> texts(ad).split("上传广告", -1).length > rentedBefore);
		((View) find(ad.getWindow().getDecorView(), "上传广告").getParent()).performClick();
		assertEquals("该广告位暂未添加广告", toast());
		clickText(ad.getWindow().getDecorView(), "上传广告");
		assertEquals(UploadADImageActivity.class.getName(), shadowOf(ad).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
