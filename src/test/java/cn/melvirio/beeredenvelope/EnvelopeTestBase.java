package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.melvirio.beeredenvelope.bean.RedEnvelopeList;
import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.ui.first.FirstFragment;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;

/** Set-up shared by the red-envelope tests (jobs 10-21): publishers with honey, their envelopes, the home map. */
public abstract class EnvelopeTestBase extends AppTestBase {

	/** 南山区, where newUser registers people. */
	protected static final double LAT = 22.5333, LNG = 113.9305;

	@Before
	public void locate() {
		System.setProperty("beeredenvelope.location", LAT + "," + LNG);
		System.setProperty("beeredenvelope.location.city", "深圳市");
		System.setProperty("beeredenvelope.location.district", "南山区");
	}

	@After
	public void unlocate() {
		System.clearProperty("beeredenvelope.location");
		System.clearProperty("beeredenvelope.location.city");
		System.clearProperty("beeredenvelope.location.district");
		ShareSDK.resetTestOutcomes();
	}

	/** A user with pay password 123456 and {@code yuan} recharged through Alipay's notify path. */
	protected static UserInfo publisher(String phone, int yuan) {
		UserInfo u = newUser(phone, "");
		post("SessionService/UpdatePayPwd", "token", u.SessionToken, "newPwd", "123456");
		String bill = post("MyService/Recharge", "token", u.SessionToken, "money", String.valueOf(yuan), "payType", "1")
				.getJSONArray("Data").getJSONObject(0).getString("BillNumber");
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/Pay/AlipayNotify").openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("out_trade_no=" + bill).getBytes("UTF-8"));
			assertEquals(200, c.getResponseCode());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return u;
	}

	/** Publishes an envelope through the server's own path, paid from the balance, {@code dLat} north of here; returns its id. */
	protected static String publish(UserInfo u, int redType, int classify, String title, int honey, int count, double dLat, int radiusType) {
		JSONObject r = post("BusinessService/AddRedEnvelopes", "token", u.SessionToken, "redType", "" + redType, "type", "" + classify,
				"taskName", redType == 2 ? u.Phone : "", "taskSummary", redType == 2 ? "关注公众号并截图" : "", "title", title,
				"latitude", "" + (LAT + dLat), "longitude", "" + LNG, "radiusType", "" + radiusType, "address", "南山区",
				"money", "" + honey, "count", "" + count, "imgUrl", "", "visibleUser", "1", "screenAge", "", "screenHobby", "",
				"screenSex", "0", "releaseTime", "0001-01-01 00:00:00", "summary", redType == 2 ? "截图需含关注成功" : "", "payType", "0",
				"payPwd", "123456", "UrlAddress", "");
		assertEquals(r.toJSONString(), 200, r.getIntValue("Code"));
		for (State.Envelope e : server.state().envelopes) {
			if (String.valueOf(e.UserId).equals(u.Id)) {
				return String.valueOf(e.Id);
			}
		}
		throw new AssertionError("no envelope of " + u.Phone);
	}

	protected static State.Envelope envelope(String id) {
		return server.state().envelope(Integer.parseInt(id));
	}

	protected static State.User user(UserInfo u) {
		return server.state().byId(Integer.parseInt(u.Id));
	}

	/** Main opened on the Home tab once the map data has arrived. */
	protected static MainActivity home() {
		final MainActivity main = launch(MainActivity.class);
		waitFor("the home map", () -> {
			idle(100);
			return first(main) != null && map(main).getOverlays().size() > 0;
		});
		return main;
	}

	protected static FirstFragment first(Activity main) {
		for (Object f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof FirstFragment) {
				return (FirstFragment) f;
			}
		}
		return null;
	}

	protected static BaiduMap map(Activity main) {
		return first(main).initMapFragment().getBaiduMap();
	}

	/** The envelope markers on the map (the share marker, circle and bubbles have negative z). */
	protected static List<Marker> envelopeMarkers(Activity main) {
		List<Marker> list = new ArrayList<>();
		for (Overlay o : map(main).getOverlays()) {
			if (o instanceof Marker && o.getZIndex() >= 0) {
				list.add((Marker) o);
			}
		}
		return list;
	}

	protected static Marker marker(Activity main, String id) {
		for (Marker m : envelopeMarkers(main)) {
			if (((RedEnvelopeList) m.getExtraInfo().getSerializable("data")).Id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static void click(View v) {
		v.performClick();
		idle(10);
	}

	protected static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	protected static void click(Dialog d, int id) {
		click(d.findViewById(id));
	}
}
