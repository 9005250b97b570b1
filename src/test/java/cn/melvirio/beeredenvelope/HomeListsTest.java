/*
 * Covers the lists opened from the home screen: the local tyrant ranking and its cover upload, the
 * help centre article, bee-nest task progress, and the grabbed and published red-envelope history.
 * Data is seeded by posting as extra users or through the envelope helper. Each screen is then
 * opened from its home icon and checked by its visible texts. Image picking and cropping are
 * driven by feeding activity results back by hand.
 */
package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.ui.WebViewActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.BeeNestTaskActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.HelpCenterListActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.RedEnvelopeHistoryActivity;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.RedEnvelopeHistoryFragment;
import cn.melvirio.beeredenvelope.ui.first.activity.LocalTyrantListActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;
import cn.melvirio.beeredenvelope.ui.third.activity.AddRedEnvelopeActivity;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 26 (local tyrant list, my cover), 27 (help centre), 28 (bee-nest tasks), 29 (red-envelope history). */
public class HomeListsTest extends HomeJobsBase {

	@Test
	public void tyrantListAndMyCover() throws Exception {
		envelope(newUser("13830000201", ""), 1, "小红包", 1000, 1, 22.5333, 113.9305, 5);
		UserInfo me = loginAs("13830000202");
		// This user's far larger envelope ranks above the other, which puts this user first and
		// earns the cover.
		envelope(me, 1, "大红包", 1000000, 1, 22.5333, 113.9305, 5);
		// Posted with payType 1 and never passed to paid, this envelope stays unpaid, so its
		// publisher must not appear despite the largest sum.
		post("BusinessService/AddRedEnvelopes", "token", newUser("13830000208", "").SessionToken, "redType", "1", "title", "未付款",
				"latitude", "22.5333", "longitude", "113.9305", "money", "2000000", "count", "1", "payType", "1");
		LocalTyrantListActivity t = waitText(open(home(), R.id.iv_local_tyrant_list, LocalTyrantListActivity.class), "蜜蜂0202占领了封面");
		String shown = texts(t);
		assertTrue(shown, shown.contains("1000000.00蜂蜜") && shown.indexOf("蜜蜂0202") < shown.indexOf("蜜蜂0201") && !shown.contains("蜜蜂0208"));

		t.findViewById(R.id.iv_ad).performClick();
		// Choosing the album starts a picker for a result; the test answers it with a 400 by 300
		// JPEG written to the cache.
		clickText(dialog().getWindow().getDecorView(), "从相册选择");
		Intent pick = shadowOf(t).getNextStartedActivityForResult().intent;
		File photo = new File(t.getCacheDir(), "cover.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(t).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ShadowActivity.IntentForResult crop = shadowOf(t).getNextStartedActivityForResult();
		// The returned photo goes straight on to cropping, at an aspect whose X part is 2.
		assertEquals(2, crop.intent.getIntExtra("CROP_IMAGE_EXTRA_ASPECT_X", 0));
		// Only create is run on the crop screen, and whatever result it holds is handed back as if
		// the user had finished cropping.
		CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
		shadowOf(t).receiveResult(crop.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		// The upload is done when the server's covers hold an entry whose first element is this
		// user's id.
		waitFor("the cover", () -> server.state().covers.values().stream().anyMatch(x -> x[0].equals(me.Id)));
		String cover = post("BusinessService/GetLocalTyrantList", "token", me.SessionToken, "countyId", "440305")
				.getJSONArray("Data").getJSONObject(0).getString("ImgUrl");
		// The list then serves the cover as a path under /upload/.
		assertTrue(cover, cover.startsWith("/upload/"));
	}

	@Test
	public void helpCentreFromMine() {
		loginAs("13830000203");
		MainActivity main = home();
		// The fifth tab holds the help centre entry.
		main.findViewById(R.id.btn_main_tab5).performClick();
		waitText(main, "帮助中心");
		clickText(main.getWindow().getDecorView(), "帮助中心");
		HelpCenterListActivity h = waitText(follow(main, HelpCenterListActivity.class), "如何抢红包？");
		assertTrue(texts(h).contains("如何提现？"));
		clickText(h.getWindow().getDecorView(), "什么是蜂蜜？");
		WebViewActivity w = waitText(follow(h, WebViewActivity.class), "详情");
		WebView web = find(w, WebView.class);
		// The article arrives as data loaded with a base URL rather than a page address, so its
		// HTML is read from the shadow WebView.
		waitFor("the article", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("什么是蜂蜜？") && page.contains("100蜂蜜=1元") && page.contains("2024-01-01"));
	}

	@Test
	public void beeNestTasks() {
		UserInfo me = loginAs("13830000204");
		// One invitee at the start, so the counters read 1/2 and 1/5 and the tasks are still open.
		newUser("13830000205", me.InvitationCode);
		MainActivity main = home();
		BeeNestTaskActivity b = waitText(open(main, R.id.iv_redenvelope_task, BeeNestTaskActivity.class), "1/2");
		assertTrue(texts(b).contains("1/5") && texts(b).contains("去完成"));
		b.findViewById(R.id.tv_invite_1).performClick();
		assertTrue(dialog().isShowing() && dialog().findViewById(R.id.tv_share_wx) != null);
		dialog().dismiss();
		b.findViewById(R.id.tv_invite_3).performClick();
		// The publish task opens the add-envelope screen with type 1.
		assertEquals(1, follow(b, AddRedEnvelopeActivity.class).getIntent().getIntExtra("type", 0));

		envelope(me, 1, "第一个红包", 100, 1, 22.5333, 113.9305, 5);
		// Four more invitees make five, and with one envelope published every task reads done.
		for (int i = 1; i <= 4; i++) newUser("1383000021" + i, me.InvitationCode);
		BeeNestTaskActivity again = waitText(open(main, R.id.iv_redenvelope_task, BeeNestTaskActivity.class), "已完成");
		assertTrue(texts(again).contains("1/1") && texts(again).contains("5/5"));
		again.findViewById(R.id.tv_invite_2).performClick();
		// A finished task's button keeps its text when clicked.
		assertEquals("已完成", text(again, R.id.tv_invite_2));
	}

	@Test
	public void redEnvelopeHistory() {
		UserInfo other = newUser("13830000206", "");
		envelope(other, 1, "别人的红包", 300, 2, 22.5333, 113.9305, 5);
		UserInfo me = loginAs("13830000207");
		envelope(me, 1, "我发的红包", 250, 4, 22.5333, 113.9305, 5);
		MainActivity main = home();
		// Waits for the home screen to store this user's position before grabbing by request.
		waitFor("my position", () -> user(me).Latitude != 0);
		post("MyService/FollowUser", "token", me.SessionToken, "userId", other.Id);
		// The grab reply carries the amount as the first element of Data.
		double grabbed = post("BusinessService/RobRedEnvelopes", "token", me.SessionToken, "id", envelopeId(other)).getJSONArray("Data").getDoubleValue(0);
		assertTrue(grabbed > 0);
		RedEnvelopeHistoryActivity h = waitText(open(main, R.id.iv_redenvelope_history, RedEnvelopeHistoryActivity.class), "别人的红包");
		// E.g. 123.5 honey is 1.235 元: HALF_UP gives 1.24 and HALF_DOWN 1.23, and either is
		// accepted.
		BigDecimal yuan = BigDecimal.valueOf(grabbed).movePointLeft(2); // shown to two places; a half may go either way
		String t = texts(h), up = yuan.setScale(2, RoundingMode.HALF_UP) + "\n元", down = yuan.setScale(2, RoundingMode.HALF_DOWN) + "\n元";
		assertTrue(t, t.contains("抢到总金额") && (t.contains(up) || t.contains(down)));
		((ViewPager) h.findViewById(R.id.viewPager)).setCurrentItem(1);
		// After switching to page 1, the published tab, its list must load this user's envelope.
		waitText(h, "我发的红包");
		assertTrue(texts(h).contains("发布总金额") && texts(h).contains("10.00\n元"));
		clickText(h.getWindow().getDecorView(), "我发的红包");
		// A row opens the details of that envelope by its id extra.
		assertEquals(envelopeId(me), follow(h, RedEnvelopeDetailsActivity.class).getIntent().getStringExtra("id"));
	}

	/** A refreshed history row that now holds a red envelope without pictures shows no cover. */
	@Test
	public void historyRowWithoutPicture() {
		UserInfo me = loginAs("13830000210");
		// payType 1 with an empty password goes through paid, and the envelope carries one
		// picture, so its row shows a cover first.
		paid(post("BusinessService/AddRedEnvelopes", "token", me.SessionToken, "redType", "1", "title", "有图红包", "summary", "有图红包",
				"latitude", "22.5333", "longitude", "113.9305", "radiusType", "7", "money", "300", "count", "1", "visibleUser", "5",
				"screenSex", "0", "releaseTime", "0001-01-01 00:00:00", "imgUrl", "[\"" + EnvelopeDetailsTest.PNG + "\"]", "payType", "1", "payPwd", ""));
		RedEnvelopeHistoryActivity h = open(home(), R.id.iv_redenvelope_history, RedEnvelopeHistoryActivity.class);
		((ViewPager) h.findViewById(R.id.viewPager)).setCurrentItem(1);
		waitText(h, "有图红包");
		// skip(1) picks the second history fragment, the one behind the published page.
		Fragment mine = h.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RedEnvelopeHistoryFragment).skip(1).findFirst().get();
		waitFor("the cover", () -> ((ImageView) mine.getView().findViewById(R.id.iv_image_cover)).getDrawable() != null);
		// The refresh below puts this picture-less envelope in a row whose cover must be empty
		// rather than left over from the earlier picture.
		envelope(me, 1, "无图红包", 300, 1, 22.5333, 113.9305, 5);
		((RedEnvelopeHistoryFragment) mine).onRefresh();
		waitText(h, "无图红包");
		// The loop after this walks up from the title text to the direct child of the
		// RecyclerView, i.e. the whole row.
		View row = find(mine.getView(), "无图红包");
		while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
		assertNull(((ImageView) row.findViewById(R.id.iv_image_cover)).getDrawable());
	}

	private static String envelopeId(UserInfo u) {
		// Takes the first envelope in the server list whose owner is u; fails the test when u has
		// none.
		for (State.Envelope e : server.state().envelopes) if (e.UserId == Integer.parseInt(u.Id)) return String.valueOf(e.Id);
		throw new AssertionError("no envelope of " + u.Phone);
	}
}
