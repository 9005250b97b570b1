/*
 * Drives every publishing form opened from the centre "+" sheet: fill the fields, check the
 * refusal toasts, then pay from the balance with pay(0), by Alipay with pay(1) or by WeChat with
 * pay(2). After each publish, the tests check the stub server's state and what fresh users receive
 * from the server's list and map endpoints. Places are picked on ChooseLocationActivity or
 * ChooseAddressActivity through open and back, so each sub-screen's result goes back to the form
 * that asked for it. Balances in the assertions are in honey, with payer's amount multiplied by
 * 100.
 */
package cn.melvirio.beeredenvelope;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.UploadTaskPassActivity;
import cn.melvirio.beeredenvelope.ui.third.activity.AddAddressActivity;
import cn.melvirio.beeredenvelope.ui.third.activity.AddFacilitateActivity;
import cn.melvirio.beeredenvelope.ui.third.activity.AddGoodsActivity;
import cn.melvirio.beeredenvelope.ui.third.activity.AddRedEnvelopeActivity;
import cn.melvirio.beeredenvelope.ui.third.activity.ChooseAddressActivity;
import cn.melvirio.beeredenvelope.ui.third.activity.ChooseCityActivity;
import cn.melvirio.beeredenvelope.ui.third.activity.IndustryListActivity;
import cn.melvirio.beeredenvelope.ui.third.activity.SearchAddressActivity;
import cn.melvirio.beeredenvelope.ui.third.activity.ChooseLocationActivity;

import com.alibaba.fastjson.JSONArray;
import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 32–38: publishing from the centre "+" sheet. */
public class PublishTest extends PayTestBase {

	/** Envelopes on the home map of a new user at the point. */
	private static JSONArray mapOf(String phone, double lat, double lng) {
		// Each call registers a fresh user with the given phone and asks for home data at the
		// point with that user's session token. It returns RedEnvelopesList from the first element
		// of Data.
		return post("IndexService/GetIndexData", "token", newUser(phone, "").SessionToken, "latitude", lat + "", "longitude", lng + "")
				.getJSONArray("Data").getJSONObject(0).getJSONArray("RedEnvelopesList");
	}

	private static boolean onMap(JSONArray map, State.Envelope e) {
		// The list holds Id as a string, so e.Id is turned into a string before the two are
		// compared.
		for (int i = 0; i < map.size(); i++) if (map.getJSONObject(i).getString("Id").equals(String.valueOf(e.Id))) return true;
		return false;
	}

	/** The form's place: the map's own choice under the centre, nationwide. */
	private static void placeHere(AddRedEnvelopeActivity form) {
		click(form, R.id.tv_address);
		ChooseLocationActivity place = open(form, ChooseLocationActivity.class);
		// The address under the map centre arrives later, so choosing before it is set would hand
		// back an empty place.
		waitFor("the place under the centre", () -> text(place, R.id.tv_address).length() > 0);
		click(place, R.id.tv_choose_location);
		back(place);
	}

	/** Job 32: a normal envelope, paid from the balance, is then on another user's map. */
	@Test
	public void normalEnvelopePaidFromBalance() {
		// As the Money check below shows, 100 here becomes 10000 honey.
		payer("13840000001", 100);
		AddRedEnvelopeActivity form = fromSheet(home(), R.id.tv_red_envelope_task_common, AddRedEnvelopeActivity.class);
		// Submitting the empty form must stop at the title check first.
		click(form, R.id.tv_add);
		assertEquals("请输入标题", toast());
		type(form, R.id.et_title, "开业大吉");
		addPhotos(form, 2);
		placeHere(form);
		assertEquals("深圳大学(全国)", text(form, R.id.tv_address));
		type(form, R.id.et_money, "5.55");
		type(form, R.id.et_count, "3");
		idle(900);
		// 5.55 × 3 shares = 16.65 honey, checked after the 900 pause.
		assertEquals("共发布16.65蜂蜜", text(form, R.id.tv_total));
		SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		// The minute is taken both before and after the picker, so the check still passes if a
		// minute boundary passes while the dialog is open.
		String before = minute.format(Calendar.getInstance().getTime());
		click(form, R.id.tv_time);
		dialog().findViewById(R.id.tv_dialog_confirm).performClick();
		String shown = text(form, R.id.tv_time);
		assertTrue(shown, shown.equals(before) || shown.equals(minute.format(Calendar.getInstance().getTime())));
		click(form, R.id.tv_visual_user);
		// Row 2 is expected to show 本市可见 and to reach the server as VisibleUser 3.
		pickWheel(2);
		assertEquals("本市可见", text(form, R.id.tv_visual_user));
		form.findViewById(R.id.cb_choose).performClick();
		// The current dialog is kept so the wait below can tell when the age list has replaced it.
		Dialog visual = dialog();
		click(form, R.id.tv_choose_age);
		waitFor("the age list", () -> dialog() != visual);
		// Row 1 of the age list reaches the server as ScreenAge "18-25".
		pickWheel(1);
		type(form, R.id.et_content, "进店有礼");
		click(form, R.id.tv_add);
		pay(0);
		waitFor("the envelope published", form::isFinishing);
		assertEquals("支付成功", toast());

		// Index 0 assumes this is the only envelope in the stub server's state for this test.
		State.Envelope e = server.state().envelopes.get(0);
		assertEquals("开业大吉", e.Title);
		assertEquals(3, e.Count);
		assertEquals(16.65, e.Total, 0);
		assertEquals(2, e.ImgList.size());
		// 7 is the range stored for the nationwide place chosen by placeHere, against 1 after
		// btn_scope1 in balanceAndRangeRules.
		assertEquals(7, e.RadiusType);
		assertEquals(3, e.VisibleUser);
		assertEquals("18-25", e.ScreenAge);
		// 10000 − 16.65 = 9983.35 honey.
		assertEquals(9983.35, me().Money, 0);
		// 0.005° of latitude is about 0.56 km north of the publishing point.
		assertTrue(onMap(mapOf("13840000002", LAT + 0.005, LNG), e));
	}

	/** Job 33: a password task envelope without photos, paid by WeChat; other users see its explanation, not its password, and do it with the password (job 18). */
	@Test
	public void taskEnvelopePaidByWechat() {
		// With a zero balance, only the WeChat route can pay.
		payer("13840000003", 0);
		AddRedEnvelopeActivity form = fromSheet(home(), R.id.tv_red_envelope_task, AddRedEnvelopeActivity.class);
		// The task name is filled in beforehand with the user's phone.
		assertEquals("13840000003", text(form, R.id.et_task_name));
		click(form, R.id.tv_add);
		// Submitting without a task explanation must fail on that field.
		assertEquals("请输入任务说明", toast());
		click(form, R.id.tv_task_type);
		pickWheel(0);
		assertEquals("手工验证", text(form, R.id.tv_task_type));
		click(form, R.id.tv_task_type);
		pickWheel(1);
		assertEquals("密码验证", text(form, R.id.tv_task_type));
		type(form, R.id.et_task_content, "关注公众号并截图");
		type(form, R.id.et_title, "蜂巢");
		placeHere(form);
		type(form, R.id.et_money, "2");
		type(form, R.id.et_count, "5");
		idle(900);
		type(form, R.id.et_content, "截图上传即可领取");
		click(form, R.id.tv_add);
		// WeChat must report paid before pay(2); otherwise the reset default of unpaid applies.
		WXAPIFactory.setTestPaid(true);
		pay(2);
		wechatAnswers();
		// No wait is needed: launching the result screen in wechatAnswers already makes the toast
		// show and closes the form.
		assertEquals("支付成功", toast());
		assertTrue(form.isFinishing());

		State.Envelope e = server.state().envelopes.get(0);
		assertEquals(2, e.RedType);
		assertEquals(3, e.RedClassify);
		assertEquals("13840000003", e.TaskName);
		// 2 honey × 5 shares = 10.
		assertEquals(10, e.Total, 0);
		assertTrue(e.ImgList.isEmpty());
		JSONArray map = mapOf("13840000004", LAT, LNG + 0.005);
		assertTrue(onMap(map, e));
		assertTrue(map.toString().contains("关注公众号并截图"));
		// The title "蜂巢" is the password that is typed later, so the map data may carry the
		// explanation but never this title.
		assertFalse(map.toString().contains("蜂巢"));

		loginAs("13840000006");
		RedEnvelopeDetailsActivity d = fromMap(home(), String.valueOf(e.Id));
		// The details screen opens a dialog, and its submit button leads to the password screen.
		click(dialog(), R.id.tv_submit);
		UploadTaskPassActivity pass = follow(d, UploadTaskPassActivity.class);
		type(pass, R.id.et_task_pwd, "蜂巢");
		click(pass, R.id.tv_submit);
		waitFor("the payment", pass::isFinishing);
		// e is the server's own object, so the grab recorded by the server shows up in its Grabs
		// list.
		assertEquals(1, e.Grabs.size());
	}

	/** Job 34: a question envelope for tomorrow, paid by Alipay: one share, not on maps before its time. */
	@Test
	public void questionEnvelopePaidByAlipayForTomorrow() {
		payer("13840000005", 0);
		AddRedEnvelopeActivity form = fromSheet(home(), R.id.tv_ask_red_envelope, AddRedEnvelopeActivity.class);
		// A question envelope hides the count row, and the server stores Count 1.
		assertEquals(View.GONE, form.findViewById(R.id.ll_count).getVisibility());
		type(form, R.id.et_title, "附近哪家火锅好吃？");
		click(form, R.id.tv_add);
		// The place is checked after the title, so this toast comes before any money is typed.
		assertEquals("请选择位置", toast());
		placeHere(form);
		type(form, R.id.et_money, "6.60");
		type(form, R.id.et_content, "采纳最佳答案");
		click(form, R.id.tv_time);
		Dialog d = dialog();
		((WheelView) d.findViewById(R.id.wv_day)).setCurrentItem(1);
		// Day wheel row 1 is tomorrow, as the startsWith check below confirms.
		d.findViewById(R.id.tv_dialog_confirm).performClick();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime());
		assertTrue(text(form, R.id.tv_time).startsWith(day));
		click(form, R.id.tv_add);
		// The pay sheet shows the single share's 6.60 honey.
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("支付6.60蜂蜜"));
		PayTask.setTestPaid(true);
		pay(1);
		waitFor("the Alipay answer", form::isFinishing);
		assertEquals("支付成功", toast());

		State.Envelope e = server.state().envelopes.get(0);
		assertEquals(3, e.RedType);
		assertEquals(1, e.Count);
		assertEquals(6.6, e.Total, 0);
		assertTrue(e.ReleaseTime.startsWith(day));
		// The new user's map leaves out the envelope, because its release time is tomorrow.
		assertFalse(onMap(mapOf("13840000007", LAT, LNG), e));
	}

	/** Job 35: a range, a jump through the area wheel, then a tap on the map picks that point at once. */
	@Test
	public void placeAndRangeOnTheMap() {
		payer("13840000008", 0);
		AddRedEnvelopeActivity form = fromSheet(home(), R.id.tv_red_envelope_task_common, AddRedEnvelopeActivity.class);
		click(form, R.id.tv_address);
		ChooseLocationActivity place = open(form, ChooseLocationActivity.class);
		waitFor("the place under the centre", () -> text(place, R.id.tv_address).length() > 0);
		assertEquals("深圳大学", text(place, R.id.tv_address));
		// btn_scope1 sets the one-kilometre range that shows later in the "(一公里)" suffix.
		click(place, R.id.btn_scope1);
		click(place, R.id.tv_address);
		Dialog d = dialog();
		WheelView district = (WheelView) d.findViewById(R.id.mWheelView3);
		// Row 1 only sticks once the districts of the city have loaded, so the set is retried
		// until it holds.
		waitFor("the districts of 深圳市", () -> {
			district.setCurrentItem(1);
			return district.getCurrentItem() == 1;
		});
		d.findViewById(R.id.tv_dialog_confirm).performClick();
		waitFor("the map in 福田区", () -> "深圳市民中心".equals(text(place, R.id.tv_address)));
		((MapView) place.findViewById(R.id.mMapView)).getMap().performMapClick(new LatLng(22.5480, 114.0935));
		waitFor("the tapped place", place::isFinishing);
		back(place);
		assertEquals("华强北商业街(一公里)", text(form, R.id.tv_address));
	}

	/** Publishing rests on: a total above the balance is refused on the pay sheet; a 1 km envelope is seen within 1 km only. */
	@Test
	public void balanceAndRangeRules() {
		// 1 becomes 100 honey, as the final Money check of 40 shows.
		payer("13840000009", 1);
		AddRedEnvelopeActivity form = fromSheet(home(), R.id.tv_red_envelope_task_common, AddRedEnvelopeActivity.class);
		type(form, R.id.et_title, "一公里红包");
		addPhotos(form, 1);
		click(form, R.id.tv_address);
		ChooseLocationActivity place = open(form, ChooseLocationActivity.class);
		waitFor("the place under the centre", () -> text(place, R.id.tv_address).length() > 0);
		click(place, R.id.btn_scope1);
		click(place, R.id.tv_choose_location);
		back(place);
		type(form, R.id.et_money, "60");
		type(form, R.id.et_count, "2");
		type(form, R.id.et_content, "附近的人来抢");
		click(form, R.id.tv_add);
		// The sheet must already show the amounts typed just before, 60 × 2 = 120.00, with no
		// pause.
		assertEquals("typed just now", "支付120.00蜂蜜", ((TextView) dialog().findViewById(R.id.tv_pay_confirm)).getText().toString());
		idle(900);
		click(form, R.id.tv_add);
		pay(0);
		// 120 honey is more than the 100 balance, so paying is refused and the form stays open.
		assertEquals("可用余额不足", toast());
		assertFalse(form.isFinishing());
		// One share of 60 fits into 100.
		type(form, R.id.et_count, "1");
		idle(900);
		click(form, R.id.tv_add);
		pay(0);
		waitFor("the envelope published", form::isFinishing);

		State.Envelope e = server.state().envelopes.get(0);
		assertEquals("一公里红包", e.Title);
		assertEquals(1, e.RadiusType);
		// 100 − 60 = 40 honey left.
		assertEquals(40, me().Money, 0);
		// 0.005° is about 0.56 km, inside the 1 km range, while the 0.015° below is about 1.67 km
		// and outside it.
		assertTrue(onMap(mapOf("13840000010", LAT + 0.005, LNG), e));
		assertFalse(onMap(mapOf("13840000011", LAT + 0.015, LNG), e));
	}

	/** The address map's own choice under its pin. */
	private static void addressHere(android.app.Activity from) {
		click(from, R.id.tv_address);
		ChooseAddressActivity map = open(from, ChooseAddressActivity.class);
		// The name under the pin arrives later, and choosing early would return no place.
		waitFor("the place under the pin", () -> "深圳大学".equals(text(map, R.id.tv_address_name)));
		click(map, R.id.tv_choose_address);
		back(map);
	}

	/** Job 36: goods with a store address, a publish time and a coupon. */
	@Test
	public void goodsForExchange() {
		payer("13840000012", 0);
		AddGoodsActivity form = fromSheet(home(), R.id.tv_recharge_goods, AddGoodsActivity.class);
		click(form, R.id.tv_add);
		assertEquals("请输入标题", toast());
		type(form, R.id.et_title, "双人下午茶");
		addPhotos(form, 1);
		click(form, R.id.tv_address);
		AddAddressActivity address = open(form, AddAddressActivity.class);
		type(address, R.id.et_username, "王店长");
		// A five-digit phone fails the phone check before the address is looked at.
		type(address, R.id.et_phone, "12345");
		click(address, R.id.tv_add_address);
		assertEquals("请输入正确的手机号", toast());
		type(address, R.id.et_phone, "13840000012");
		addressHere(address);
		// The region text comes from the province, city and district given to locate.
		assertEquals("广东省深圳市南山区", text(address, R.id.tv_address));
		type(address, R.id.et_address, "深圳大学南门3号");
		click(address, R.id.tv_add_address);
		back(address);
		// The form joins the region and the typed street into one line.
		assertEquals("广东省深圳市南山区深圳大学南门3号", text(form, R.id.tv_address));
		type(form, R.id.et_old_price, "100");
		type(form, R.id.et_now_price, "150");
		click(form, R.id.tv_add);
		// An exchange price of 150 above the original 100 is refused; 80 then passes.
		assertEquals("蜂蜜兑换数不能超过商品原价", toast());
		type(form, R.id.et_now_price, "80");
		click(form, R.id.tv_goods_time);
		dialog().findViewById(R.id.tv_dialog_confirm).performClick();
		click(form, R.id.tv_visual_user);
		// Row 0 reaches the server as VisualUser 1.
		pickWheel(0);
		// The coupon fields stay hidden until cb_coupon is ticked.
		assertFalse(form.findViewById(R.id.ll_coupon).isShown());
		form.findViewById(R.id.cb_coupon).performClick();
		type(form, R.id.et_coupon_title, "下午茶券");
		type(form, R.id.et_coupon_content, "周末可用");
		type(form, R.id.et_coupon_price, "9.9");
		click(form, R.id.tv_coupon_time);
		dialog().findViewById(R.id.tv_dialog_confirm).performClick();
		// The coupon time tap leads to two dialogs, and each is confirmed in turn.
		dialog().findViewById(R.id.tv_dialog_confirm).performClick();
		type(form, R.id.et_content, "到店出示电子券");
		click(form, R.id.tv_add);
		waitFor("the goods published", form::isFinishing);

		State.Goods g = server.state().goods.get(0);
		assertEquals("双人下午茶", g.Name);
		assertEquals(me().Id, g.UserId);
		assertEquals(80, g.NowPrice);
		assertEquals("王店长", g.Contacts);
		assertEquals("下午茶券", g.CouponName);
		assertEquals(2, g.Days);
		assertEquals(1, g.VisualUser);
		assertEquals(1, g.ImgList.size());
		// The goods must also appear in the publisher's own sent list.
		assertTrue(post("BusinessService/GetMySendGoodList", "token", me().Token).toString().contains("双人下午茶"));
	}

	/** Job 37: on the address map, a search in another city picked from the A–Z list. */
	@Test
	public void searchAnAddressInAnotherCity() {
		payer("13840000013", 0);
		AddFacilitateActivity form = fromSheet(home(), R.id.tv_nearby_message, AddFacilitateActivity.class);
		click(form, R.id.tv_address);
		ChooseAddressActivity map = open(form, ChooseAddressActivity.class);
		waitFor("the place under the pin", () -> "深圳大学".equals(text(map, R.id.tv_address_name)));
		click(map, R.id.iv_menu);
		SearchAddressActivity search = open(map, SearchAddressActivity.class);
		assertEquals("深圳市", text(search, R.id.tv_city));
		EditText keyword = (EditText) search.findViewById(R.id.et_search);
		keyword.setText("");
		// An empty keyword submitted from the keyboard's search action gets a toast and no search.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入关键字", toast());
		click(search, R.id.tv_city);
		ChooseCityActivity cities = open(search, ChooseCityActivity.class);
		waitFor("the city list", () -> find(cities.getWindow().getDecorView(), "广州市") != null);
		clickText(cities, "广州市");
		back(cities);
		assertEquals("广州市", text(search, R.id.tv_city));
		// Choosing a city alone starts a search, and that search finds nothing.
		waitFor("the search in 广州市", () -> "抱歉，未找到结果".equals(toast()));
		keyword.setText("天河");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor("the places found", () -> find(search.getWindow().getDecorView(), "天河城") != null);
		keyword.setText("没有这个地方");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A search with no hits must clear the earlier results and not keep them.
		waitFor("a search that finds nothing empties the list", () -> find(search.getWindow().getDecorView(), "天河城") == null);
		keyword.setText("天河");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor("the places found", () -> find(search.getWindow().getDecorView(), "天河城") != null);
		clickText(search, "天河城");
		back(search);
		// Picking a result closes the search, and the address map then closes itself too, so both
		// are handed back in turn.
		waitFor("the place returned", map::isFinishing);
		back(map);
		assertEquals("广东省广州市天河区天河城", text(form, R.id.tv_address));
	}

	/** Job 38: nearby info with a two-level industry, then in the Info tab's list. */
	@Test
	public void nearbyInfo() {
		payer("13840000014", 0);
		AddFacilitateActivity form = fromSheet(home(), R.id.tv_nearby_message, AddFacilitateActivity.class);
		click(form, R.id.tv_add);
		// The industry is the first field checked on this form.
		assertEquals("请选择行业", toast());
		click(form, R.id.tv_industry);
		IndustryListActivity industry = open(form, IndustryListActivity.class);
		waitFor("the industries", () -> find(industry.getWindow().getDecorView(), "餐饮美食") != null);
		clickText(industry, "餐饮美食");
		// The second level appears only after a first-level industry is tapped.
		waitFor("its trades", () -> find(industry.getWindow().getDecorView(), "甜品饮品") != null);
		clickText(industry, "甜品饮品");
		back(industry);
		assertEquals("餐饮美食-甜品饮品", text(form, R.id.tv_industry));
		click(form, R.id.tv_type);
		// Row 1 of the type wheel reaches the server as Type 2.
		pickWheel(1);
		type(form, R.id.et_phone, "13840000014");
		addressHere(form);
		type(form, R.id.et_title, "手作蛋糕 可预订");
		addPhotos(form, 2);
		click(form, R.id.tv_add);
		waitFor("the info published", form::isFinishing);

		State.Info i = server.state().infos.get(0);
		assertEquals("手作蛋糕 可预订", i.Title);
		assertEquals(2, i.OneTypeId);
		// The two taps are stored as OneTypeId 2 and TwoTypeId 202.
		assertEquals(202, i.TwoTypeId);
		assertEquals(2, i.Type);
		assertEquals(2, i.ImgList.size());
		// The Info tab's list is asked for directly, at the publishing point, type 0, first page
		// of 10.
		assertTrue(post("QueenBeeService/GetMessageList", "token", me().Token, "latitude", LAT + "", "longitude", LNG + "", "type", "0",
				"pageIndex", "1", "pageSize", "10").toString().contains("手作蛋糕"));
	}
}
