/*
 * Gives red-envelope tests a fixed position, clears recorded share outcomes after each test, and
 * publishes envelopes by posting to the stub server, then reading the new envelope back from the
 * server state.
 */
package cn.melvirio.beeredenvelope;

import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;

import stubserver.State;

import static org.junit.Assert.assertEquals;

/** Set-up shared by the red-envelope tests (jobs 10-21): publishers with honey, their envelopes, the home map. */
public abstract class EnvelopeTestBase extends AppTestBase {

	/** 南山区, where newUser registers people. */
	protected static final double LAT = 22.5333, LNG = 113.9305;

	@Before
	public void locate() {
		// Runs before every test, so each one starts at LAT, LNG with no province passed.
		locate(LAT + "," + LNG, null, "深圳市", "南山区");
	}

	@After
	public void resetShares() {
		// Without this, share parameters recorded by one test would be visible to the next.
		ShareSDK.resetTestOutcomes();
	}

	/** Publishes an envelope through the server's own path, paid from the balance, {@code dLat} north of here; returns its id. */
	protected static String publish(UserInfo u, int redType, int classify, String title, int honey, int count, double dLat, int radiusType) {
		// payType 0 pays from the balance with the password; task fields are filled only for
		// redType 2. A dLat of 0.001 puts the envelope about 111 m north.
		JSONObject r = post("BusinessService/AddRedEnvelopes", "token", u.SessionToken, "redType", "" + redType, "type", "" + classify,
				"taskName", redType == 2 ? u.Phone : "", "taskSummary", redType == 2 ? "关注公众号并截图" : "", "title", title,
				"latitude", "" + (LAT + dLat), "longitude", "" + LNG, "radiusType", "" + radiusType, "address", "南山区",
				"money", "" + honey, "count", "" + count, "imgUrl", "", "visibleUser", "1", "screenAge", "", "screenHobby", "",
				"screenSex", "0", "releaseTime", "0001-01-01 00:00:00", "summary", redType == 2 ? "截图需含关注成功" : "", "payType", "0",
				"payPwd", "123456", "UrlAddress", "");
		assertEquals(r.toJSONString(), 200, r.getIntValue("Code"));
		// Takes the first envelope of u in the list; callers that publish several in a row rely on
		// the newest coming first.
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
}
