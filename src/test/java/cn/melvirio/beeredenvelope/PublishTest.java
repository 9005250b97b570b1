package cn.melvirio.beeredenvelope;

import android.app.Dialog;

import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.beeredenvelope.ui.third.activity.AddRedEnvelopeActivity;
import cn.melvirio.beeredenvelope.ui.third.activity.ChooseLocationActivity;

import com.alibaba.fastjson.JSONArray;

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
		form.findViewById(R.id.cb_choose).performClick();
		click(form, R.id.tv_choose_age);
		waitFor("the age list", () -> ShadowDialog.getLatestDialog().findViewById(R.id.mWheelView) != null);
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
}
