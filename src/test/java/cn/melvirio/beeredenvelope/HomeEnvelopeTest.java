/*
 * Exercises the home map against the stub server. A publisher's envelopes are created at small
 * latitude offsets from the test position and a second user logs in. The tests then read markers,
 * overlays and dialogs from MainActivity while checking balances and grabs in server.state().
 * Markers carry their RedEnvelopeList under the extra key data and are told apart from the bubble
 * and invite markers by z-index. Amounts are kept in honey on the server and shown as yuan at 100
 * honey per yuan.
 */
package cn.melvirio.beeredenvelope;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeList;
import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeInfoActivity;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10-12, 20, 21: the home map, grabbing, an envelope's receivers, home adverts, sharing. */
public class HomeEnvelopeTest extends EnvelopeTestBase {

	/** Job 10: envelopes of others within the grab circle and their own range show as markers by kind; county-wide ones also in the top row. */
	@Test
	public void browseNearbyEnvelopes() {
		UserInfo p = publisher("13820000101", 50);
		// An offset of 0.001 is about 111 m north, 0.01 about 1.1 km, 0.02 about 2.2 km and 0.05
		// about 5.5 km; radiusType 1 is the one-kilometre range.
		String normal = publish(p, 1, 0, "恭喜发财", 100, 3, 0.001, 1);
		String task = publish(p, 2, 1, "关注", 50, 2, -0.001, 2);
		String ask = publish(p, 3, 0, "南山哪家早茶好？", 200, 1, 0.002, 3);
		String county = publish(p, 1, 0, "全区红包", 100, 2, 0.01, 4);
		String far = publish(p, 1, 0, "远处的红包", 100, 1, 0.05, 7);
		String narrow = publish(p, 1, 0, "一公里内可领", 100, 1, 0.02, 1);
		UserInfo me = loginAs("13820000102");

		MainActivity main = home();
		waitRequests();
		Map<String, Integer> kinds = new HashMap<>();
		// Maps each shown envelope id to its RedType, so each published kind can be looked up.
		for (Marker m : envelopeMarkers(main)) {
			RedEnvelopeList d = (RedEnvelopeList) m.getExtraInfo().getSerializable("data");
			kinds.put(d.Id, d.RedType);
		}
		assertEquals(Integer.valueOf(1), kinds.get(normal));
		assertEquals(Integer.valueOf(2), kinds.get(task));
		assertEquals(Integer.valueOf(3), kinds.get(ask));
		assertEquals(Integer.valueOf(1), kinds.get(county));
		assertFalse("5.5 km away is outside the 3 km circle", kinds.containsKey(far));
		assertFalse("2.2 km away is outside its own 1 km range", kinds.containsKey(narrow));
		int radius = 0;
		// The last Circle overlay is the grab circle; its radius in metres is expected to be 3000.
		for (Overlay o : map(main).getOverlays()) {
			if (o instanceof Circle) {
				radius = ((Circle) o).getRadius();
			}
		}
		assertEquals(3000, radius);
		String shown = texts(main);
		assertTrue(shown, shown.contains("该区域暂无蜂王") && shown.contains("南山区蜂王"));
		RecyclerView top = (RecyclerView) main.findViewById(R.id.rv_city);
		List<String> row = new ArrayList<>();
		for (RedEnvelopeList d : ((BaseQuickAdapter<RedEnvelopeList, ?>) top.getAdapter()).getData()) {
			row.add(d.Id);
		}
		// county (radiusType 4) and far (radiusType 7) appear in the top row although far lies
		// outside the circle, while the ordinary nearby one does not.
		assertTrue("county-wide and nationwide ones in the top row", row.contains(county) && row.contains(far) && !row.contains(normal));
		// Opening home reports the user's position to the server, which stores it as the user's
		// latitude.
		assertEquals(LAT, user(me).Latitude, 1e-6);
	}

	/** Job 11: tapping a red marker, opening it: a random share is credited, the details show it with a countdown. */
	@Test
	public void grabEnvelope() {
		UserInfo p = publisher("13820000111", 10);
		String id = publish(p, 1, 0, "恭喜发财", 300, 3, 0.001, 1);
		UserInfo me = loginAs("13820000112");
		MainActivity main = home();

		// Clicking the marker directly on the map opens the grab dialog with the publisher's
		// nickname.
		map(main).performMarkerClick(marker(main, id));
		Dialog grab = dialog();
		assertTrue(grab.isShowing());
		assertEquals(user(p).NickName, ((TextView) grab.findViewById(R.id.tv_user_name)).getText().toString());
		click(grab, R.id.iv_grab_red_envelope);
		// The grab is done once the details activity has been started.
		waitFor("the details to open", () -> shadowOf(main).peekNextStartedActivity() != null);
		State.Envelope e = envelope(id);
		assertEquals(1, e.Grabs.size());
		double honey = e.Grabs.get(0).Money;
		// A random share of a three-share envelope is above zero and below the total; it is
		// credited to the grabber in full.
		assertTrue(honey > 0 && honey < e.Total);
		assertEquals(honey, user(me).Money, 0);
		assertTrue(toast(), toast().contains("恭喜您抢到" + String.format("%.2f", honey)));
		assertFalse(grab.isShowing());

		RedEnvelopeDetailsActivity details = follow(main, RedEnvelopeDetailsActivity.class);
		waitFor("the details", () -> texts(details).contains("已存入钱包"));
		// The details show honey divided by 100, e.g. a grab of 123 honey reads 1.23 元.
		assertTrue(texts(details), texts(details).contains(String.format("%.2f 元", honey / 100.0)));
		waitFor("the countdown", () -> details.findViewById(R.id.tv_seconds).getVisibility() == View.VISIBLE);
		// While the countdown shows, back only toasts and keeps the screen; once it hides, back
		// finishes.
		click(details, R.id.iv_back);
		assertEquals("请观看片刻", toast());
		assertFalse(details.isFinishing());
		waitFor("the countdown to end", () -> details.findViewById(R.id.tv_seconds).getVisibility() != View.VISIBLE);
		click(details, R.id.iv_back);
		assertTrue(details.isFinishing());
	}

	/** Job 12: the details' arrow opens the receivers: count, my amount and everyone who took a share. */
	@Test
	public void envelopeReceivers() {
		UserInfo p = publisher("13820000121", 10);
		String id = publish(p, 1, 0, "见者有份", 300, 3, 0.001, 1);
		UserInfo other = newUser("13820000122", "");
		// other has no screen, so its position is posted the way the home screen reports it before
		// it grabs by request.
		post("IndexService/GetIndexData", "token", other.SessionToken, "latitude", "" + LAT, "longitude", "" + LNG);
		post("BusinessService/RobRedEnvelopes", "token", other.SessionToken, "id", id);
		loginAs("13820000123");
		MainActivity main = home();
		map(main).performMarkerClick(marker(main, id));
		click(dialog(), R.id.iv_grab_red_envelope);
		waitFor("the details to open", () -> shadowOf(main).peekNextStartedActivity() != null);
		RedEnvelopeDetailsActivity details = follow(main, RedEnvelopeDetailsActivity.class);
		waitFor("the details", () -> details.findViewById(R.id.iv_more_user) != null);
		RecyclerView avatars = (RecyclerView) details.findViewById(R.id.rv_user);
		// Two avatars: the other user's share and this user's own.
		assertEquals(2, avatars.getAdapter().getItemCount());
		assertTrue(texts(details).contains("见者有份"));

		click(details, R.id.iv_more_user);
		RedEnvelopeInfoActivity info = follow(details, RedEnvelopeInfoActivity.class);
		String shown = texts(info);
		assertTrue(shown, shown.contains("红包详情") && shown.contains("已领取2份/总3份") && shown.contains("一公里可领"));
		assertTrue(shown, shown.contains(user(p).NickName) && shown.contains(user(other).NickName));
		// Grabs are kept in order, so index 1 is this user's share, taken after other's.
		double mine = envelope(id).Grabs.get(1).Money;
		assertTrue(shown, shown.contains(String.format("%.2f 元", mine / 100.0)));
	}

	/** Rules of grabbing: one grab per user, an envelope runs out, ten grabs a day without five invitees. */
	@Test
	public void grabRules() {
		UserInfo p = publisher("13820000113", 10);
		// 101 honey in 2 shares; the two grabs must add up to the total, leaving 0.
		String twice = publish(p, 1, 0, "只能抢一次", 101, 2, 0.001, 1);
		String last = publish(p, 1, 0, "最后一份", 50, 1, 0.002, 1);
		UserInfo me = loginAs("13820000114");
		MainActivity main = home();
		map(main).performMarkerClick(marker(main, twice));
		click(dialog(), R.id.iv_grab_red_envelope);
		waitFor("the grab", () -> shadowOf(main).getNextStartedActivity() != null);
		double mine = user(me).Money;
		map(main).performMarkerClick(marker(main, twice));
		click(dialog(), R.id.iv_grab_red_envelope);
		// A second grab of the same envelope is refused and changes neither the balance nor the
		// grab list.
		waitFor("the refusal", () -> "您已经领取过该红包".equals(toast()));
		assertEquals(mine, user(me).Money, 0);
		assertEquals(1, envelope(twice).Grabs.size());

		UserInfo other = newUser("13820000115", "");
		post("IndexService/GetIndexData", "token", other.SessionToken, "latitude", "" + LAT, "longitude", "" + LNG);
		post("BusinessService/RobRedEnvelopes", "token", other.SessionToken, "id", twice);
		// other takes the only share of last, so this user's try below finds it empty.
		post("BusinessService/RobRedEnvelopes", "token", other.SessionToken, "id", last);
		State.Envelope e = envelope(twice);
		assertEquals(e.Total, e.Grabs.get(0).Money + e.Grabs.get(1).Money, 0.001);
		assertEquals(0, e.Left, 0);
		map(main).performMarkerClick(marker(main, last));
		click(dialog(), R.id.iv_grab_red_envelope);
		waitFor("the empty envelope", () -> "红包已被抢完".equals(toast()));
		assertEquals(mine, user(me).Money, 0);

		// This user already holds one grab, so nine more by request make ten for the day; the
		// tenth envelope stays untaken for the on-screen attempt.
		for (int i = 0; i < 10; i++) {
			String id = publish(p, 1, 0, "小红包" + i, 1, 1, 0.001, 1);
			if (i < 9) {
				assertEquals(200, post("BusinessService/RobRedEnvelopes", "token", me.SessionToken, "id", id).getIntValue("Code"));
			}
		}
		click(main, R.id.iv_refresh_map);
		// Index 0 must be the tenth new envelope, the only one with no grab, so the list is
		// expected newest first.
		waitFor("the new markers", () -> marker(main, server.state().envelopes.get(0).Id + "") != null);
		map(main).performMarkerClick(marker(main, server.state().envelopes.get(0).Id + ""));
		Dialog grab = dialog();
		click(grab, R.id.iv_grab_red_envelope);
		// Without five invitees, the eleventh grab is refused inside the dialog, which stays open,
		// and nothing is recorded.
		waitFor("the limit", () -> "邀请5人可无限抢红包".equals(((TextView) grab.findViewById(R.id.tv_content)).getText().toString()));
		assertTrue(grab.isShowing());
		assertEquals(0, server.state().envelopes.get(0).Grabs.size());
	}

	/** Job 20: the pop-up advert and the banner bought for this district open their links; a bubble shows its picture and goes when closed. */
	@Test
	public void homeAdverts() {
		// Moves to another spot of the same district for this test only; the bubble is bought a
		// short way north of it.
		locate("22.5410,114.0550", null, "深圳市", "南山区");
		UserInfo shop = publisher("13820000201", 200);
		// advertId 2 carries the banner link and 3 the pop-up link, both bought for one day for
		// the same county ids.
		for (String[] ad : new String[][]{{"2", "http://shop.example/banner"}, {"3", "http://shop.example/popup"}}) {
			assertEquals("成功", post("QueenBeeService/AddAdvertInfo", "token", shop.SessionToken, "advertId", ad[0], "days", "1",
					"provinceId", "44", "cityId", "4403", "countyId", "440304", "imgUrl", "[\"" + EnvelopeDetailsTest.PNG + "\"]",
					"urlAddress", ad[1], "payType", "0", "payPwd", "123456").getString("Message"));
		}
		assertEquals("成功", post("QueenBeeService/BuyBubble", "token", shop.SessionToken, "starTime", State.today(), "endTime", LocalDate.now().plusDays(30).toString(),
				"imgUrl", "[\"" + EnvelopeDetailsTest.PNG + "\"]", "latitude", "22.5420", "longitude", "114.0550", "payType", "0", "payPwd", "123456").getString("Message"));
		// Both flags are set before the home screen opens, and the pop-up and bubble checks below
		// depend on them.
		MyApplication.isFirst = true;
		MyApplication.isBubbles = true;
		loginAs("13820000202");
		MainActivity main = home();

		waitFor("the pop-up", () -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.iv_ad_dialog) != null);
		click(dialog(), R.id.iv_ad_dialog);
		assertEquals("http://shop.example/popup", shadowOf(main).getNextStartedActivity().getDataString());
		waitFor("the banner", () -> ((android.widget.ImageView) main.findViewById(R.id.iv_ad_main)).getDrawable() != null);
		click(main, R.id.iv_ad_main);
		assertEquals("http://shop.example/banner", shadowOf(main).getNextStartedActivity().getDataString());

		waitFor("the bubble", () -> bubble(main) != null);
		Marker bubble = bubble(main);
		map(main).performMarkerClick(bubble);
		assertTrue(dialog().isShowing());
		click(dialog(), R.id.iv_close_dialog);
		assertFalse(dialog().isShowing());
		// Closing the bubble's dialog must also take its marker off the map.
		assertFalse(map(main).getOverlays().contains(bubble));
	}

	private static Marker bubble(MainActivity main) {
		for (Overlay o : map(main).getOverlays()) {
			// The bubble is the overlay at z-index -2; the invite marker uses -3.
			if (o.getZIndex() == -2) {
				return (Marker) o;
			}
		}
		return null;
	}

	/** Job 21: share from the home share icon to WeChat and from the invite marker to QQ, with my invitation link. */
	@Test
	public void shareAndInvite() {
		UserInfo me = loginAs("13820000211");
		MainActivity main = home();
		// Both share paths must end with this register link carrying the user's invitation code.
		String link = "/Register.html?code=" + user(me).InvitationCode;

		click(main, R.id.iv_share_map);
		Dialog share = dialog();
		click(share, R.id.tv_share_wx);
		assertFalse(share.isShowing());
		// The Wechat platform keeps its last link under url, while QQ uses titleUrl.
		assertTrue(String.valueOf(ShareSDK.getPlatform(Wechat.NAME).getLastShareParams().get("url")).endsWith(link));

		Marker invite = null;
		for (Overlay o : map(main).getOverlays()) {
			// Keeps the last overlay at z-index -3, the invite marker.
			if (o.getZIndex() == -3) {
				invite = (Marker) o;
			}
		}
		map(main).performMarkerClick(invite);
		click(dialog(), R.id.tv_share_qq);
		assertTrue(String.valueOf(ShareSDK.getPlatform(QQ.NAME).getLastShareParams().get("titleUrl")).endsWith(link));
		assertFalse(dialog().isShowing());
	}
}
