package cn.melvirio.beeredenvelope;

import android.app.Dialog;
import android.view.View;

import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.beeredenvelope.ui.third.activity.AddRedEnvelopeActivity;
import cn.melvirio.beeredenvelope.ui.third.activity.ChooseLocationActivity;

import com.alibaba.fastjson.JSONArray;
import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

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
		return post("IndexService/GetIndexData", "token", newUser(phone, "").SessionToken, "latitude", lat + "", "longitude", lng + "")
				.getJSONArray("Data").getJSONObject(0).getJSONArray("RedEnvelopesList");
	}

	private static boolean onMap(JSONArray map, State.Envelope e) {
		for (int i = 0; i < map.size(); i++) if (map.getJSONObject(i).getString("Id").equals(String.valueOf(e.Id))) return true;
		return false;
	}

	/** The form's place: the map's own choice under the centre, nationwide. */
	private static void placeHere(AddRedEnvelopeActivity form) {
		click(form, R.id.tv_address);
		ChooseLocationActivity place = open(form, ChooseLocationActivity.class);
		waitFor("the place under the centre", () -> text(place, R.id.tv_address).length() > 0);
		click(place, R.id.tv_choose_location);
		back(place);
	}

	/** Job 32: a normal envelope, paid from the balance, is then on another user's map. */
	@Test
	public void normalEnvelopePaidFromBalance() {
		payer("13840000001", 100);
		AddRedEnvelopeActivity form = fromSheet(main(), R.id.tv_red_envelope_task_common, AddRedEnvelopeActivity.class);
		click(form, R.id.tv_add);
		assertEquals("请输入标题", toast());
		type(form, R.id.et_title, "开业大吉");
		addPhotos(form, 2);
		placeHere(form);
		assertEquals("深圳大学(全国)", text(form, R.id.tv_address));
		type(form, R.id.et_money, "5");
		type(form, R.id.et_count, "3");
		idle(900);
		assertEquals("共发布15.00蜂蜜", text(form, R.id.tv_total));
		click(form, R.id.tv_time);
		Calendar now = Calendar.getInstance();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(now.getTime()), text(form, R.id.tv_time));
		click(form, R.id.tv_visual_user);
		pickWheel(2);
		assertEquals("本市可见", text(form, R.id.tv_visual_user));
		form.findViewById(R.id.cb_choose).performClick();
		Dialog visual = ShadowDialog.getLatestDialog();
		click(form, R.id.tv_choose_age);
		waitFor("the age list", () -> ShadowDialog.getLatestDialog() != visual);
		pickWheel(1);
		type(form, R.id.et_content, "进店有礼");
		click(form, R.id.tv_add);
		pay(0);
		waitFor("the envelope published", form::isFinishing);
		assertEquals("支付成功", toast());

		State.Envelope e = server.state().envelopes.get(0);
		assertEquals("开业大吉", e.Title);
		assertEquals(3, e.Count);
		assertEquals(15, e.Total);
		assertEquals(2, e.ImgList.size());
		assertEquals(7, e.RadiusType);
		assertEquals(3, e.VisibleUser);
		assertEquals("18-25", e.ScreenAge);
		assertEquals(10000 - 15, me().Money);
		assertTrue(onMap(mapOf("13840000002", LAT + 0.005, LNG), e));
	}

	/** Job 33: a task envelope without photos, paid by WeChat; other users see its explanation, not its keyword. */
	@Test
	public void taskEnvelopePaidByWechat() {
		payer("13840000003", 0);
		AddRedEnvelopeActivity form = fromSheet(main(), R.id.tv_red_envelope_task, AddRedEnvelopeActivity.class);
		assertEquals("13840000003", text(form, R.id.et_task_name));
		click(form, R.id.tv_add);
		assertEquals("请输入任务说明", toast());
		type(form, R.id.et_task_content, "关注公众号并截图");
		type(form, R.id.et_title, "蜂巢");
		placeHere(form);
		type(form, R.id.et_money, "2");
		type(form, R.id.et_count, "5");
		idle(900);
		type(form, R.id.et_content, "截图上传即可领取");
		click(form, R.id.tv_add);
		WXAPIFactory.setTestPaid(true);
		pay(2);
		wechatAnswers();
		assertEquals("支付成功", toast());
		assertTrue(form.isFinishing());

		State.Envelope e = server.state().envelopes.get(0);
		assertEquals(2, e.RedType);
		assertEquals("13840000003", e.TaskName);
		assertEquals(10, e.Total);
		assertTrue(e.ImgList.isEmpty());
		JSONArray map = mapOf("13840000004", LAT, LNG + 0.005);
		assertTrue(onMap(map, e));
		assertTrue(map.toString().contains("关注公众号并截图"));
		assertFalse(map.toString().contains("蜂巢"));
	}

	/** Job 34: a question envelope for tomorrow, paid by Alipay: one share, not on maps before its time. */
	@Test
	public void questionEnvelopePaidByAlipayForTomorrow() {
		payer("13840000005", 0);
		AddRedEnvelopeActivity form = fromSheet(main(), R.id.tv_ask_red_envelope, AddRedEnvelopeActivity.class);
		assertEquals(View.GONE, form.findViewById(R.id.ll_count).getVisibility());
		type(form, R.id.et_title, "附近哪家火锅好吃？");
		click(form, R.id.tv_add);
		assertEquals("请选择位置", toast());
		placeHere(form);
		type(form, R.id.et_money, "8");
		type(form, R.id.et_content, "采纳最佳答案");
		click(form, R.id.tv_time);
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.wv_day)).setCurrentItem(1);
		d.findViewById(R.id.tv_dialog_confirm).performClick();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime());
		assertTrue(text(form, R.id.tv_time).startsWith(day));
		click(form, R.id.tv_add);
		PayTask.setTestPaid(true);
		pay(1);
		waitFor("the Alipay answer", form::isFinishing);
		assertEquals("支付成功", toast());

		State.Envelope e = server.state().envelopes.get(0);
		assertEquals(3, e.RedType);
		assertEquals(1, e.Count);
		assertEquals(8, e.Total);
		assertTrue(e.ReleaseTime.startsWith(day));
		assertFalse(onMap(mapOf("13840000007", LAT, LNG), e));
	}

	/** Job 35: a range, a jump through the area wheel, then a tap on the map picks that point at once. */
	@Test
	public void placeAndRangeOnTheMap() {
		payer("13840000008", 0);
		AddRedEnvelopeActivity form = fromSheet(main(), R.id.tv_red_envelope_task_common, AddRedEnvelopeActivity.class);
		click(form, R.id.tv_address);
		ChooseLocationActivity place = open(form, ChooseLocationActivity.class);
		waitFor("the place under the centre", () -> text(place, R.id.tv_address).length() > 0);
		assertEquals("深圳大学", text(place, R.id.tv_address));
		click(place, R.id.btn_scope1);
		click(place, R.id.tv_address);
		Dialog d = ShadowDialog.getLatestDialog();
		WheelView city = (WheelView) d.findViewById(R.id.mWheelView2);
		waitFor("the cities of 广东省", () -> {
			city.setCurrentItem(1);
			return city.getCurrentItem() == 1;
		});
		long t = System.currentTimeMillis();
		waitFor("the districts of 广州市", () -> System.currentTimeMillis() - t > 500);
		d.findViewById(R.id.tv_dialog_confirm).performClick();
		waitFor("the map in 天河区", () -> "广州塔".equals(text(place, R.id.tv_address)));
		((MapView) place.findViewById(R.id.mMapView)).getMap().performMapClick(new LatLng(23.1389, 113.3298));
		waitFor("the tapped place", place::isFinishing);
		back(place);
		assertEquals("天河城(一公里)", text(form, R.id.tv_address));
	}

	/** Publishing rests on: a total above the balance is refused on the pay sheet; a 1 km envelope is seen within 1 km only. */
	@Test
	public void balanceAndRangeRules() {
		payer("13840000009", 1);
		AddRedEnvelopeActivity form = fromSheet(main(), R.id.tv_red_envelope_task_common, AddRedEnvelopeActivity.class);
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
		idle(900);
		click(form, R.id.tv_add);
		pay(0);
		assertEquals("可用余额不足", toast());
		assertFalse(form.isFinishing());
		type(form, R.id.et_count, "1");
		idle(900);
		click(form, R.id.tv_add);
		pay(0);
		waitFor("the envelope published", form::isFinishing);

		State.Envelope e = server.state().envelopes.get(0);
		assertEquals("一公里红包", e.Title);
		assertEquals(1, e.RadiusType);
		assertEquals(40, me().Money);
		assertTrue(onMap(mapOf("13840000010", LAT + 0.005, LNG), e));
		assertFalse(onMap(mapOf("13840000011", LAT + 0.015, LNG), e));
	}
}
