/*
 * Runs Robolectric tests of red-envelope and info-post interactions: like, collect, comment, adopt
 * an answer, report, complete tasks and review task applications. Each test seeds users and
 * content through the stub server's own request paths, drives the screens, and asserts on both the
 * views and server.state(). Clicks send requests asynchronously, so checks go through waitFor
 * until the server state and the view agree. The private helpers locate list rows by their text
 * inside RecyclerViews. The report flow always picks the fourth reason and checks the stored
 * record. pending() counts the applications still awaiting review.
 */
package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.ui.first.activity.AddIllegalityActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.GoodsExchangeCenterActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.GoodsExchangeCenterDetailsActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeVerifyActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeVerifyHistoryActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.UploadTaskActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.UploadTaskPassActivity;
import cn.melvirio.beeredenvelope.ui.first.fragment.RedEnvelopeVerifyHistoryFragment;
import cn.melvirio.beeredenvelope.ui.second.activity.HomeInfoDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13-19: like, collect, comment, adopt, report, do a task envelope, review a task envelope (a tall screen shows whole lists). */
public class EnvelopeDetailsTest extends EnvelopeTestBase {

	/**
	 * Sent as the single entry of the JSON imgUrl array in every CheckTaskRed application the
	 * review tests create.
	 */
	static final String PNG = "data:image/jpeg;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

	/** An info post by {@code u}, published through the server's own path; returns its id. */
	private static String info(UserInfo u, String title) {
		// Posts through the same service the app uses, with fixed category ids and the test
		// coordinates LAT/LNG. The returned id is that of index 0 of the stub's info list, so the
		// new post must land there.
		post("BusinessService/AddFacilitate", "token", u.SessionToken, "oneTypeId", "1", "twoTypeId", "101", "type", "1",
				"phone", u.Phone, "title", title, "imgUrl", "", "address", "广东省深圳市南山区", "latitude", "" + LAT, "longitude", "" + LNG);
		return String.valueOf(server.state().infos.get(0).Id);
	}

	/** Info tab, then the post in its list. */
	private static HomeInfoDetailActivity fromInfoTab(MainActivity main, String title) {
		// Switches to the second tab, waits for the post's row, opens it and waits until the
		// detail screen shows the title.
		click(main, R.id.btn_main_tab2);
		waitFor("the info list", () -> row(main, title) != null);
		click(row(main, title));
		HomeInfoDetailActivity d = follow(main, HomeInfoDetailActivity.class);
		waitFor("the post", () -> texts(d).contains(title));
		return d;
	}

	/** The list row (a RecyclerView child) that shows the text. */
	private static View row(Activity a, String text) {
		// Only direct children of each RecyclerView count, and only visible, shown ones; rows
		// scrolled out are not children, which is why reviewTwoPages scrolls. Returns the first
		// match, or null when no row holds the text.
		List<View> all = new ArrayList<>();
		find(a.getWindow().getDecorView(), RecyclerView.class, all);
		for (View rv : all) {
			for (int i = 0; i < ((ViewGroup) rv).getChildCount(); i++) {
				View child = ((ViewGroup) rv).getChildAt(i);
				if (child.getVisibility() == View.VISIBLE && child.isShown() && rowText(child).contains(text)) {
					return child;
				}
			}
		}
		return null;
	}

	private static String rowText(View v) {
		// Joins every TextView under the row with newlines, so a match may come from any text
		// field of the row.
		StringBuilder sb = new StringBuilder();
		List<View> tvs = new ArrayList<>();
		find(v, TextView.class, tvs);
		for (View t : tvs) {
			sb.append(((TextView) t).getText()).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Depth-first collection that includes v itself when it matches the type.
	 */
	private static void find(View v, Class<?> type, List<View> out) {
		if (type.isInstance(v)) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
	}

	private static int icon(Activity a, int id) {
		// Reads the resource id the drawable was created from, which lets the tests tell
		// praise_selected from praise_normal and collect_selected from collect_normal.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Job 13: like and unlike an envelope, like an info post. */
	@Test
	public void likeAndUnlike() {
		UserInfo p = publisher("13820000131", 10);
		String ask = publish(p, 3, 0, "哪里有好吃的？", 100, 1, 0.001, 1);
		String post = info(p, "家政保洁上门服务");
		loginAs("13820000132");
		MainActivity main = home();
		State st = server.state();

		RedEnvelopeDetailsActivity d = fromMap(main, ask);
		click(d, R.id.iv_praise);
		// Likes are counted with kind 0 for envelopes and 1 for info posts, while collections use
		// 1 and 2. The wait needs both the server count and the icon, because the icon only
		// changes when the response comes back.
		waitFor("the like", () -> st.count(st.likes, 0, Integer.parseInt(ask)) == 1 && icon(d, R.id.iv_praise) == R.drawable.praise_selected);
		assertEquals("1", text(d.getWindow().getDecorView(), R.id.tv_praise_count));
		click(d, R.id.iv_praise);
		waitFor("the unlike", () -> st.count(st.likes, 0, Integer.parseInt(ask)) == 0 && icon(d, R.id.iv_praise) == R.drawable.praise_normal);
		assertEquals("0", text(d.getWindow().getDecorView(), R.id.tv_praise_count));

		HomeInfoDetailActivity i = fromInfoTab(main, "家政保洁上门服务");
		click(i, R.id.iv_praise);
		waitFor("the info like", () -> st.count(st.likes, 1, Integer.parseInt(post)) == 1 && icon(i, R.id.iv_praise) == R.drawable.praise_selected);
		assertEquals("1", text(i.getWindow().getDecorView(), R.id.tv_praise_count));
	}

	/** Job 14: collect and un-collect an envelope, collect an info post. */
	@Test
	public void collectAndUncollect() {
		UserInfo p = publisher("13820000141", 10);
		String ask = publish(p, 3, 0, "周末去哪玩？", 100, 1, 0.001, 1);
		String post = info(p, "搬家运输价格实惠");
		UserInfo me = loginAs("13820000142");
		MainActivity main = home();
		State st = server.state();
		int myId = Integer.parseInt(me.Id);

		RedEnvelopeDetailsActivity d = fromMap(main, ask);
		click(d, R.id.iv_collect);
		// st.mark returns the collection record for this user, or null once it is removed.
		waitFor("the collection", () -> st.mark(st.collections, 1, Integer.parseInt(ask), myId) != null && icon(d, R.id.iv_collect) == R.drawable.collect_selected);
		assertEquals("收藏成功", toast());
		click(d, R.id.iv_collect);
		waitFor("the un-collection", () -> st.mark(st.collections, 1, Integer.parseInt(ask), myId) == null && icon(d, R.id.iv_collect) == R.drawable.collect_normal);

		HomeInfoDetailActivity i = fromInfoTab(main, "搬家运输价格实惠");
		click(i, R.id.iv_collect);
		waitFor("the info collection", () -> st.mark(st.collections, 2, Integer.parseInt(post), myId) != null && icon(i, R.id.iv_collect) == R.drawable.collect_selected);
	}

	/** Job 15: comment on an envelope and delete it again (an empty one is refused), comment on an info post. */
	@Test
	public void commentAndDelete() {
		UserInfo p = publisher("13820000151", 10);
		String task = publish(p, 2, 1, "关注", 50, 2, 0.001, 1);
		info(p, "空调维修安装");
		loginAs("13820000152");
		MainActivity main = home();
		State st = server.state();

		RedEnvelopeDetailsActivity d = fromMap(main, task);
		// With the box empty the client refuses before any request, with the "请输入内容" toast.
		click(d, R.id.tv_add_talk);
		assertEquals("请输入内容", toast());
		EditText box = (EditText) d.findViewById(R.id.et_content);
		box.setText("任务很简单");
		click(d, R.id.tv_add_talk);
		// After the comment is accepted the box is cleared and the header count reads 评论 (1).
		waitFor("the comment", () -> row(d, "任务很简单") != null);
		assertEquals(1, st.commentCount(0, Integer.parseInt(task)));
		assertEquals("", box.getText().toString());
		assertTrue(texts(d).contains("评论 (1)"));

		View mine = row(d, "任务很简单");
		// On my own comment tv_del_talk reads as delete; on answers under my own question the same
		// view reads as adopt (see adoptBestAnswer).
		assertEquals("删除", text(mine, R.id.tv_del_talk));
		click(mine.findViewById(R.id.tv_del_talk));
		Dialog confirm = dialog();
		assertTrue(((TextView) confirm.findViewById(R.id.tv_hint_content)).getText().toString().contains("确定删除该评论？"));
		click(confirm, R.id.tv_hint_confirm);
		waitFor("the deletion", () -> row(d, "任务很简单") == null && texts(d).contains("评论 (0)"));
		assertEquals(0, st.commentCount(0, Integer.parseInt(task)));

		HomeInfoDetailActivity i = fromInfoTab(main, "空调维修安装");
		((EditText) i.findViewById(R.id.et_content)).setText("价格多少？");
		click(i, R.id.tv_add_talk);
		waitFor("the info comment", () -> row(i, "价格多少？") != null);
		// Info-post comments are counted with kind 1, envelope comments with kind 0.
		assertEquals(1, st.commentCount(1, st.infos.get(0).Id));
	}

	/** Job 16 and its rule: I adopt one answer on my question; its author gets the money; a second adoption is refused. */
	@Test
	public void adoptBestAnswer() {
		UserInfo me = signIn(publisher("13820000161", 10));
		String ask = publish(me, 3, 0, "深圳哪里看海最好？", 300, 1, 0.001, 1);
		UserInfo a = newUser("13820000162", ""), b = newUser("13820000163", "");
		// The two answers are posted straight to the server under the other users' tokens; only
		// the question's owner drives the UI.
		post("IndexService/CommentRedEnvelopes", "token", a.SessionToken, "id", ask, "contents", "大梅沙", "type", "0");
		post("IndexService/CommentRedEnvelopes", "token", b.SessionToken, "id", ask, "contents", "西涌", "type", "0");
		MainActivity main = home();
		RedEnvelopeDetailsActivity d = fromMap(main, ask);
		waitFor("the answers", () -> row(d, "西涌") != null);
		assertEquals("同意采纳", text(row(d, "大梅沙"), R.id.tv_del_talk));

		click(row(d, "西涌").findViewById(R.id.tv_del_talk));
		waitFor("the adoption", () -> "红包已发送到该用户".equals(toast()) && row(d, "西涌").findViewById(R.id.tv_del_talk).getVisibility() == View.GONE);
		// The chosen answer's author receives 300, the figure passed to publish. The other author
		// stays at 0.
		assertEquals(300, user(b).Money, 0);
		assertEquals(0, user(a).Money, 0);

		// A second adoption on the same question is refused by the toast, and no money moves.
		click(row(d, "大梅沙").findViewById(R.id.tv_del_talk));
		waitFor("the refusal", () -> "该问题已采纳答案".equals(toast()));
		assertEquals(0, user(a).Money, 0);

		// 重建（如旋转屏幕）：详情列表由系统重新创建
		ActivityController<RedEnvelopeDetailsActivity> again = Robolectric.buildActivity(RedEnvelopeDetailsActivity.class, d.getIntent()).setup();
		waitFor("the answers", () -> row(again.get(), "西涌") != null);
		again.recreate();
		waitFor("the answers again", () -> row(again.get(), "西涌") != null);
	}

	/** Job 17: report a red envelope from its report pop-up, an info post and a goods item from their "more" menus; no reason chosen is refused. */
	@Test
	public void reportInfoAndGoods() {
		UserInfo p = publisher("13820000171", 1);
		String post = info(p, "高价回收旧手机");
		String ask = publish(p, 3, 0, "哪里能买到便宜手机？", 100, 1, 0.001, 1);
		loginAs("13820000172");
		MainActivity main = home();
		RedEnvelopeDetailsActivity e = fromMap(main, ask);
		click(e, R.id.iv_illegality);
		// The report pop-up is the application's latest popup window; a zero height would mean it
		// lays out invisibly.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotEquals("the report pop-up has a height", 0, pop.getHeight());
		click(pop.getContentView().findViewById(R.id.tv_report));
		AddIllegalityActivity envelopeReport = follow(e, AddIllegalityActivity.class);
		// The reason list arrives from the server, so the screen counts as ready only once the
		// group holds five choices.
		waitFor("the reasons", () -> ((RadioGroup) envelopeReport.findViewById(R.id.group_reason)).getChildCount() == 5);
		// Report kinds as asserted here: 2 for an envelope, 3 for an info post, 1 for a goods
		// item.
		send(envelopeReport, 2, ask);

		HomeInfoDetailActivity i = fromInfoTab(main, "高价回收旧手机");
		click(i, R.id.iv_menu);
		AddIllegalityActivity report = report(i);
		// Sending without a reason is refused with the "请选择举报原因" toast.
		click(report, R.id.tv_add_illegality);
		assertEquals("请选择举报原因", toast());
		send(report, 3, post);

		click(main, R.id.iv_exchange_map);
		Activity goods = follow(main, GoodsExchangeCenterActivity.class);
		waitFor("the goods", () -> row(goods, "招牌奶茶一杯") != null);
		click(row(goods, "招牌奶茶一杯"));
		Activity item = follow(goods, GoodsExchangeCenterDetailsActivity.class);
		click(item, R.id.iv_menu);
		send(report(item), 1, "501");
	}

	/** Menu entry "report", then the report screen once its reasons are in. */
	private static AddIllegalityActivity report(Activity from) {
		// btn_pop1 in the latest popup is the report entry of both the info and the goods "more"
		// menus.
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop1));
		AddIllegalityActivity report = follow(from, AddIllegalityActivity.class);
		waitFor("the reasons", () -> ((RadioGroup) report.findViewById(R.id.group_reason)).getChildCount() == 5);
		assertTrue(texts(report).contains("举报"));
		return report;
	}

	/** Picks the fourth reason and sends: the server keeps the report, the success dialog closes the screen. */
	private static void send(AddIllegalityActivity report, int type, String id) {
		// Child index 3 is stored as reason id 4, so the record is checked as, for example,
		// 501/4/1.
		click(((RadioGroup) report.findViewById(R.id.group_reason)).getChildAt(3));
		int before = server.state().reports.size();
		click(report, R.id.tv_add_illegality);
		// The new report is at index before, so the count must grow first. The dialog checked is
		// the success dialog, not the ProgressDialog shown while sending.
		waitFor("the report", () -> server.state().reports.size() > before && dialog().isShowing() && !(dialog() instanceof android.app.ProgressDialog));
		Map<String, Object> r = server.state().reports.get(before);
		assertEquals(id + "/4/" + type, r.get("DataId") + "/" + r.get("ResonId") + "/" + r.get("Type"));
		// Dismissing the success dialog is what closes the report screen; idle lets that settle
		// before the finishing check.
		dialog().dismiss();
		idle(10);
		assertTrue(report.isFinishing());
	}

	/** Job 18: do a picture task (proof screenshot waits for review) and a password task (paid at once). */
	@Test
	public void doTaskEnvelopes() {
		UserInfo p = publisher("13820000181", 10);
		String shot = publish(p, 2, 1, "关注", 100, 2, 0.001, 1);
		String pwd = publish(p, 2, 3, "芝麻开门", 100, 2, -0.001, 1);
		UserInfo me = loginAs("13820000182");
		MainActivity main = home();

		RedEnvelopeDetailsActivity d = fromMap(main, shot);
		// Opening a task envelope shows a verification dialog at once; its wording tells which
		// proof the task needs.
		Dialog verify = dialog();
		assertEquals("手工验证", text(verify.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("上传任务完成截图", text(verify.getWindow().getDecorView(), R.id.tv_content));
		click(verify, R.id.tv_submit);
		UploadTaskActivity upload = follow(d, UploadTaskActivity.class);
		// Submitting with no screenshot is refused; the test then takes a photo via the camera
		// intent.
		click(upload, R.id.tv_submit);
		assertEquals("请上传任务完成截图", toast());
		click(upload, R.id.iv_task_image);
		click(dialog(), R.id.tv_take_photo);
		ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
		// The camera result is fed back by hand, with an 8x8 bitmap in the "data" extra.
		shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		click(upload, R.id.tv_submit);
		waitFor("the proof", upload::isFinishing);
		// The proof is stored with status 0, meaning it still awaits review, as pending() also
		// counts.
		State.Apply apply = server.state().applies.get(0);
		assertEquals(Integer.parseInt(shot), apply.EnvelopeId);
		assertEquals(0, apply.Status);
		assertFalse(apply.Contents.isEmpty());

		RedEnvelopeDetailsActivity d2 = fromMap(main, pwd);
		assertEquals("联系发布者索要密码", text(dialog().getWindow().getDecorView(), R.id.tv_content));
		click(dialog(), R.id.tv_submit);
		UploadTaskPassActivity pass = follow(d2, UploadTaskPassActivity.class);
		click(pass, R.id.tv_submit);
		assertEquals("请输入任务密码", toast());
		((EditText) pass.findViewById(R.id.et_task_pwd)).setText("芝麻关门");
		click(pass, R.id.tv_submit);
		// A wrong password is refused with a toast; the right one pays at once and closes the
		// screen.
		waitFor("the refusal", () -> "密码错误".equals(toast()));
		((EditText) pass.findViewById(R.id.et_task_pwd)).setText("芝麻开门");
		click(pass, R.id.tv_submit);
		waitFor("the payment", pass::isFinishing);
		assertEquals(1, envelope(pwd).Grabs.size());
		// The single grab's amount is exactly what the doer's balance now holds.
		assertEquals(envelope(pwd).Grabs.get(0).Money, user(me).Money, 0);
	}

	/** Job 19: review the people who did my task envelope: pass one, refuse one, pass all ticked; the passed are paid. */
	@Test
	public void reviewTaskEnvelope() {
		UserInfo me = signIn(publisher("13820000191", 10));
		String task = publish(me, 2, 1, "关注", 100, 3, 0.001, 1);
		List<UserInfo> doers = new ArrayList<>();
		// Four doers, n = 2..5, each loading index data at LAT/LNG before applying. Their remarks
		// 已关注2..已关注5 map to doers indexes 0..3.
		for (int n = 2; n <= 5; n++) {
			UserInfo u = newUser("1382000019" + n, "");
			post("IndexService/GetIndexData", "token", u.SessionToken, "latitude", "" + LAT, "longitude", "" + LNG);
			post("BusinessService/CheckTaskRed", "token", u.SessionToken, "id", task, "type", "1", "imgUrl", "[\"" + PNG + "\"]", "remark", "已关注" + n);
			doers.add(u);
		}
		MainActivity main = home();
		RedEnvelopeDetailsActivity d = fromMap(main, task);
		click(d.findViewById(R.id.iv_more_user));
		RedEnvelopeVerifyActivity verify = follow(d, RedEnvelopeVerifyActivity.class);
		waitFor("the applications", () -> row(verify, "已关注5") != null && row(verify, "已关注2") != null);
		assertTrue(texts(verify).contains("任务红包验证"));

		// With nothing ticked, pass sends nothing, so all four stay pending after the idle.
		click(verify, R.id.tv_pass);
		idle(100);
		assertEquals("nothing ticked: nothing sent", 4, pending(task));
		click(row(verify, "已关注2").findViewById(R.id.tv_pass));
		waitFor("one passed", () -> row(verify, "已关注2") == null && pending(task) == 3);
		click(row(verify, "已关注3").findViewById(R.id.tv_refuse));
		waitFor("one refused", () -> row(verify, "已关注3") == null && pending(task) == 2);
		// A tick made before onRefresh is dropped by the refresh, so the next pass still leaves
		// two pending.
		click(row(verify, "已关注4").findViewById(R.id.checkbox));
		((RedEnvelopeVerifyHistoryFragment) verify.getSupportFragmentManager().findFragmentById(R.id.fl_fragment)).onRefresh();
		waitRequests();
		click(verify, R.id.tv_pass);
		waitRequests();
		assertEquals("ticked before the refresh: nothing sent", 2, pending(task));
		// The first checkbox on the screen is the select-all box; passing after it clears the last
		// pending application.
		click(verify, R.id.checkbox);
		click(verify, R.id.tv_pass);
		waitFor("all passed", () -> row(verify, "已关注5") == null && pending(task) == 0);
		// Applications 2, 4 and 5 were passed and paid. Application 3 (doers index 1) was refused
		// and stays at 0, and the envelope's Left reaches 0.
		assertTrue(user(doers.get(0)).Money > 0 && user(doers.get(2)).Money > 0 && user(doers.get(3)).Money > 0);
		assertEquals(0, user(doers.get(1)).Money, 0);
		assertEquals(0, envelope(task).Left, 0);

		click(verify, R.id.tv_menu);
		RedEnvelopeVerifyHistoryActivity history = follow(verify, RedEnvelopeVerifyHistoryActivity.class);
		// The history lists only passed applications, so the refused one is absent.
		waitFor("the passed", () -> row(history, "已关注2") != null && row(history, "已关注4") != null && row(history, "已关注5") != null);
		assertNull(row(history, "已关注3"));

		// 重建（如旋转屏幕）：列表由系统重新创建
		RedEnvelopeVerifyHistoryActivity again = Robolectric.buildActivity(RedEnvelopeVerifyHistoryActivity.class, history.getIntent()).setup().recreate().get();
		waitFor("the passed again", () -> row(again, "已关注2") != null && row(again, "已关注5") != null);
	}

	/** Job 19 over two pages: select all and refuse all cover the rows of both pages. */
	@Test
	public void reviewTwoPages() {
		UserInfo me = signIn(publisher("13820000301", 10));
		String task = publish(me, 2, 1, "关注", 100, 3, 0.001, 1);
		// Twenty-one applications fill more than one page. The newest, 第21个, shows first, and 第1个
		// appears only after the list is scrolled far enough to load the second page.
		for (int n = 1; n <= 21; n++) {
			UserInfo u = newUser("138200003" + (10 + n), "");
			post("IndexService/GetIndexData", "token", u.SessionToken, "latitude", "" + LAT, "longitude", "" + LNG);
			post("BusinessService/CheckTaskRed", "token", u.SessionToken, "id", task, "type", "1", "imgUrl", "[\"" + PNG + "\"]", "remark", "第" + n + "个");
		}
		RedEnvelopeDetailsActivity d = fromMap(home(), task);
		click(d.findViewById(R.id.iv_more_user));
		RedEnvelopeVerifyActivity verify = follow(d, RedEnvelopeVerifyActivity.class);
		waitFor("the first page", () -> row(verify, "第21个") != null);
		RecyclerView list = (RecyclerView) verify.findViewById(R.id.rv_list);
		waitFor("the second page", () -> {
			list.scrollBy(0, 4000);
			return row(verify, "第1个") != null;
		});
		// Select-all followed by refuse must reach the rows of both pages, leaving nothing
		// pending.
		click(verify, R.id.checkbox);
		click(verify, R.id.tv_refuse);
		waitFor("all refused", () -> pending(task) == 0);
	}

	/**
	 * Counts this envelope's applications still at status 0; the task id is parsed again on every
	 * step.
	 */
	private static int pending(String task) {
		int n = 0;
		for (State.Apply a : server.state().applies) {
			n += a.EnvelopeId == Integer.parseInt(task) && a.Status == 0 ? 1 : 0;
		}
		return n;
	}
}
