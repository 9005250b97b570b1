package cn.melvirio.beeredenvelope;

import org.junit.Before;

/** Jobs reached from the Home tab's icons: the user stands in 深圳市南山区 with MainActivity open. */
public abstract class HomeJobsBase extends AppTestBase {

	@Before
	public void locate() {
		locate("22.5333,113.9305", "广东省", "深圳市", "南山区");
	}

	/** A paid normal red envelope of {@code honey} per share, published where the user stands for the publisher's followers (off others' maps). */
	protected static void envelope(cn.melvirio.beeredenvelope.bean.UserInfo u, String title, int honey, int count) {
		paid(post("BusinessService/AddRedEnvelopes", "token", u.SessionToken, "redType", "1", "title", title, "summary", title,
				"latitude", "22.5333", "longitude", "113.9305", "radiusType", "7", "money", honey + ".00", "count", String.valueOf(count),
				"visibleUser", "5", "screenSex", "0", "releaseTime", "0001-01-01 00:00:00", "imgUrl", "", "payType", "1", "payPwd", ""));
	}
}
