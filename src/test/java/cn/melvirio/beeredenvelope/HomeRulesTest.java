/*
 * Checks server refusals directly by posting as fresh users, without any screen: repeated sign-in
 * and luck draw, setting the cover when not top of the ranking, and advert slot limits. Each
 * refusal must come back with Code 300 and the expected message.
 */
package cn.melvirio.beeredenvelope;

import cn.melvirio.beeredenvelope.bean.UserInfo;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The server rules jobs 22, 23, 26 and 31 rest on, where the phone itself checks nothing. */
public class HomeRulesTest extends HomeJobsBase {

	/**
	 * Fails unless the answer is a refusal, then returns its message for comparison.
	 */
	private static String refusal(JSONObject answer) {
		assertEquals(300, answer.getIntValue("Code"));
		return answer.getString("Message");
	}

	@Test
	public void signInDrawCoverAndSlotRules() {
		UserInfo a = newUser("13830000401", ""), b = newUser("13830000402", "");
		String ta = a.SessionToken, tb = b.SessionToken;
		assertEquals(200, post("IndexService/AddSignIn", "token", ta, "time", "0001-01-01").getIntValue("Code"));
		assertEquals("今日已签到", refusal(post("IndexService/AddSignIn", "token", ta, "time", "0001-01-01")));
		assertEquals(200, post("MyService/LuckDraw", "token", ta).getIntValue("Code"));
		assertEquals("抽奖机会不足", refusal(post("MyService/LuckDraw", "token", ta)));
		// Only the one allowed draw leaves a winning record.
		assertEquals(1, server.state().winnings.stream().filter(w -> w.get("UserId").equals(user(a).Id)).count());

		envelope(a, 1, "红包", 5000, 1, 22.5333, 113.9305, 5);
		envelope(b, 1, "红包", 1000, 1, 22.5333, 113.9305, 5);
		// b ranks below a with 1000 against 5000, so b's attempt to set the cover is refused.
		post("BusinessService/GetLocalTyrantList", "token", tb, "countyId", "440305");
		assertEquals("榜首才能设置封面", refusal(post("BusinessService/AddImgUrl", "token", tb, "imgUrl", "[\"data:image/jpeg;base64,/9j/2w==\"]")));

		// free and agents name two slot ids; the agents one is refused to a, and the free one is
		// refused past 30 days or once already rented.
		String free = "44030504", agents = "44030500";
		assertEquals("代理商专属广告位", refusal(post("QueenBeeService/BuyAdvert", "token", ta, "id", agents, "days", "1", "payType", "1", "payPwd", "")));
		assertEquals("最多购买30天", refusal(post("QueenBeeService/BuyAdvert", "token", ta, "id", free, "days", "31", "payType", "1", "payPwd", "")));
		paid(post("QueenBeeService/BuyAdvert", "token", ta, "id", free, "days", "1", "payType", "1", "payPwd", ""));
		assertEquals("该广告位已被租用", refusal(post("QueenBeeService/BuyAdvert", "token", tb, "id", free, "days", "1", "payType", "1", "payPwd", "")));
	}
}
