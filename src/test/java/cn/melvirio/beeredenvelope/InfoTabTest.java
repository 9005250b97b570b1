/*
 * Drives the Info tab and an info post's page under Robolectric against the stub server. Other
 * users publish posts through the server's AddFacilitate call, then the logged-in user's screens
 * are checked, and one test calls the list endpoint directly. Every post shares the located
 * longitude, so its distance follows from the latitude difference alone.
 */
package cn.melvirio.beeredenvelope;

import android.widget.CheckBox;
import android.widget.EditText;

import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.ui.second.activity.HomeInfoDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 44 and 45: the Info tab's list, its search and filters, and an info post's page. */
public class InfoTabTest extends UiTestBase {

	/**
	 * The picture list sent with every post: a JSON array holding one data URI string.
	 */
	static final String PIC = "[\"data:image/jpeg;base64,/9j/4AAQSkZJRg==\"]";

	/** Another user publishes an info post at that place, through the server's own path. */
	static void publish(UserInfo who, String one, String two, String title, double lat, double lng) {
		// Fails the test at once unless the server answers Code 200, so a refused publish shows up
		// here rather than as a missing row later; type is always 1.
		assertEquals(200, post("BusinessService/AddFacilitate", "token", who.SessionToken, "oneTypeId", one, "twoTypeId", two, "type", "1",
				"phone", "13850009999", "title", title, "imgUrl", PIC, "address", "上海市黄浦区", "latitude", "" + lat, "longitude", "" + lng)
				.getIntValue("Code"));
	}

	@Test
	public void browseSearchAndFilterInfoPosts() {
		UserInfo other = newUser("13850000101", "");
		post("MyService/UpdateUserInfo", "token", other.SessionToken, "name", "王阿姨", "sex", "2", "headImg", "");
		publish(other, "1", "101", "沪上家政保洁上门", 31.2350, 121.4737);
		publish(other, "2", "201", "沪上快餐外卖", 31.2450, 121.4737);
		// Seen from 31.2304, this post lies 0.2° of latitude north, about 0.2 × 111.195 = 22.24
		// km, which is the distance text checked below. The other two posts lie about 0.0046 ×
		// 111.195 ≈ 0.51 km and 0.0146 × 111.195 ≈ 1.62 km away.
		publish(other, "3", "301", "沪郊房屋出租", 31.4304, 121.4737);
		loginAs("13850000102");
		locate("31.2304,121.4737", null, "上海市", null);
		MainActivity main = tab(2);
		waitText(main, "沪郊房屋出租");
		waitRequests();
		String all = shown(main);
		assertTrue(all, all.contains("沪上家政保洁上门") && all.contains("沪上快餐外卖") && all.contains("王阿姨") && all.contains("22.24km"));
		// The farthest post was published last, yet it is listed before the first one, so the list
		// is not ordered nearest first.
		assertTrue(all, all.indexOf("沪郊房屋出租") < all.indexOf("沪上家政保洁上门"));

		// 搜索
		((EditText) main.findViewById(R.id.et_search)).setText("快餐");
		main.findViewById(R.id.tv_search).performClick();
		// Only 快餐外卖 has the search word in its title.
		waitFor("the search", () -> !shown(main).contains("沪郊房屋出租"));
		assertTrue(shown(main).contains("沪上快餐外卖"));
		assertFalse(shown(main).contains("沪上家政保洁上门"));

		// 距离：1千米
		((EditText) main.findViewById(R.id.et_search)).setText("");
		// Clearing the box and searching again brings back all three posts before the distance
		// filter is tried.
		main.findViewById(R.id.tv_search).performClick();
		waitText(main, "沪郊房屋出租");
		((CheckBox) main.findViewById(R.id.cb_nearby_distance)).performClick();
		// The 1 km filter keeps the post about 0.51 km away and drops the ones at 1.62 and 22.24
		// km; the chosen label replaces the check box's text.
		find(popup(), "1千米").performClick();
		waitFor("the 1 km filter", () -> !shown(main).contains("沪上快餐外卖"));
		assertTrue(shown(main).contains("沪上家政保洁上门"));
		assertFalse(shown(main).contains("沪郊房屋出租"));
		assertEquals("1千米", ((CheckBox) main.findViewById(R.id.cb_nearby_distance)).getText().toString());

		// 类别：餐饮美食 / 全部 (within 1 km: nothing), then 生活服务 / 家政保洁
		((CheckBox) main.findViewById(R.id.tv_nearby_message)).performClick();
		waitFor("the industries", () -> find(popup(), "餐饮美食") != null);
		// The category is picked while the 1 km filter is still on, so the food post, 1.62 km
		// away, stays hidden and the housekeeping post drops out as well.
		row(popup(), "餐饮美食").performClick();
		row(popup(), "快餐小吃").performClick();
		waitFor("the category filter", () -> !shown(main).contains("沪上家政保洁上门"));
		assertEquals("快餐小吃", ((CheckBox) main.findViewById(R.id.tv_nearby_message)).getText().toString());
		((CheckBox) main.findViewById(R.id.tv_nearby_message)).performClick();
		// Switching to the housekeeping subcategory brings the nearby post back, with the distance
		// filter unchanged.
		row(popup(), "生活服务").performClick();
		row(popup(), "家政保洁").performClick();
		waitText(main, "沪上家政保洁上门");
	}

	@Test
	public void readInfoPostWithItsComments() {
		UserInfo other = newUser("13850000111", "");
		post("MyService/UpdateUserInfo", "token", other.SessionToken, "name", "李师傅", "autograph", "修水电二十年", "headImg", "");
		publish(other, "1", "103", "沪上水电维修", 31.2314, 121.4737);
		// Takes the id of the first stored info; the comment, the view count and the comment count
		// all address that id.
		String id = String.valueOf(server.state().infos.get(0).Id);
		UserInfo third = newUser("13850000112", "");
		// A third user comments through the server, so the page opens with one comment already
		// present.
		post("IndexService/CommentRedEnvelopes", "token", third.SessionToken, "id", id, "type", "1", "contents", "师傅手艺很好");
		loginAs("13850000113");
		HomeInfoDetailActivity detail = infoPost("沪上水电维修", "师傅手艺很好");
		String shown = shown(detail);
		// The page shows the publisher's name and signature, the post, its distance text and the
		// commenter's generated name.
		assertTrue(shown, shown.contains("李师傅") && shown.contains("修水电二十年") && shown.contains("沪上水电维修") && shown.contains("111.0m") && shown.contains("蜜蜂0112"));
		// Opening the page once raises the post's view count to 1.
		assertEquals(1, server.state().info(Integer.parseInt(id)).LookCount);

		// 空评论
		detail.findViewById(R.id.tv_add_talk).performClick();
		// The empty comment is refused with a toast, and the server's count for this post stays at
		// the one comment made above.
		assertEquals("请输入内容", toast());
		assertEquals(1, server.state().commentCount(1, Integer.parseInt(id)));

		// 重建（如旋转屏幕）：评论列表由系统重新创建
		ActivityController<HomeInfoDetailActivity> again = Robolectric.buildActivity(HomeInfoDetailActivity.class, detail.getIntent()).setup();
		waitText(again.get(), "师傅手艺很好");
		again.recreate();
		waitText(again.get(), "师傅手艺很好");
	}

	/** Distance types 1-3 keep posts within 1, 3 and 5 km, type 4 those 10 km or more away; search reads title and address. */
	@Test
	public void distanceAndSearchRules() {
		UserInfo who = newUser("13850000121", "");
		double[] km = {0.9, 2.9, 4.9, 9.9, 10.1};
		// Each post sits d km due north of (40.0, 100.0): one degree of latitude is about 111.195
		// km, so d = 2.9 adds 2.9 / 111.195 ≈ 0.02608°.
		for (double d : km) publish(who, "4", "401", "距离规则" + d, 40.0 + d / 111.195, 100.0);
		// Indexed by distance type: 0 keeps all five posts, and 1 to 3 keep those within 1, 3 and
		// 5 km. Type 4 keeps only 10.1, so 9.9 appears under type 0 alone.
		String[] expect = {"0.9 2.9 4.9 9.9 10.1", "0.9", "0.9 2.9", "0.9 2.9 4.9", "10.1"};
		for (int type = 0; type <= 4; type++) {
			StringBuilder got = new StringBuilder();
			for (Object o : post("QueenBeeService/GetMessageList", "token", who.SessionToken, "latitude", "40.0", "longitude", "100.0",
					"searchName", "距离规则", "oneType", "4", "twoType", "401", "type", "" + type).getJSONArray("Data"))
				got.insert(0, " " + ((com.alibaba.fastjson.JSONObject) o).getString("Title").substring(4));
			assertEquals(expect[type], got.toString().trim());
		}
		// None of the titles holds this search text, but every publish() sends it in the address,
		// so all five posts match; pageSize 10 leaves room for them.
		assertEquals(5, post("QueenBeeService/GetMessageList", "token", who.SessionToken, "searchName", "上海市黄浦", "oneType", "4", "twoType", "401",
				"latitude", "40.0", "longitude", "100.0", "pageSize", "10").getJSONArray("Data").size());
	}
}
