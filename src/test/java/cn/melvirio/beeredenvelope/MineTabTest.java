/*
 * Exercises the Mine tab's profile, message, follow, collection and publish-history screens under
 * Robolectric against the stub server. Each test first seeds server state through post() and the
 * helpers loginAs, newUser, envelope and InfoTabTest.publish. It then opens screens with mine(),
 * open() and follow(), drives their views, and checks both the text shown and the server's State.
 * Seeding has to come before a screen opens, because the screens show server data that waitFor and
 * waitText poll for until it lands. The last two tests use only the server, through code() and
 * post(), with no screens.
 */
package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.ui.fifth.activity.IssueHistoryActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UserAutographActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UserCollectionActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UserFollowActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UserInfoActivity;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.CollectDataListFragment;
import cn.melvirio.beeredenvelope.ui.first.activity.MessageActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.MessageListActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeMissionActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.UserDetailsActivity;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.UserFollowListFragment;
import cn.melvirio.beeredenvelope.ui.second.activity.HomeInfoDetailActivity;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 47-53: the Mine tab's profile, messages, follows, another user's profile, collections and publish history. */
public class MineTabTest extends UiTestBase {

	/** The dialog showing, laid out. */
	static View dialogView() {
		// dialog() is fetched again on every call, so when one dialog closes and the next opens
		// (sex, then birthday, then hobbies in editProfile), each call sees the current one. It
		// must be showing or the assertion fails, and the decor view is laid out again before
		// lookups and shown() read it.
		Dialog d = dialog();
		assertTrue(d != null && d.isShowing());
		View v = d.getWindow().getDecorView();
		relayout(v);
		return v;
	}

	@Test
	public void profileSummary() {
		UserInfo me = loginAs("13850000301");
		// The user gets a name and signature, then gains an invitee. The user then robs an
		// envelope of 1234 from another user, which the header shows as total earnings 12.34, the
		// amount divided by 100.
		post("MyService/UpdateUserInfo", "token", me.SessionToken, "name", "小蜜", "sex", "2", "autograph", "天天开心", "headImg", "");
		newUser("13850000302", me.InvitationCode);
		// The same latitude and longitude as the envelope robbed below, so the user stands at the
		// envelope's spot.
		post("SessionService/UpdateUserPosition", "token", me.SessionToken, "latitude", "31.2304", "longitude", "121.4737");
		post("BusinessService/RobRedEnvelopes", "token", me.SessionToken, "id", "" + envelope(newUser("13850000303", ""), 1, "见面礼", 1234, 1, 31.2304, 121.4737, 1));
		MainActivity main = mine();
		String head = shown(main);
		assertTrue(head, head.contains("小蜜\n天天开心\n我的总收益: 12.34"));
		// The badge is checked by the resource id its drawable was created from, not by pixels.
		assertEquals(R.drawable.rank_1, shadowOf(((ImageView) main.findViewById(R.id.iv_IsVip)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void editProfile() throws Exception {
		UserInfo me = loginAs("13850000311");
		// Kept so the end of the test can prove that the cropped upload replaced the avatar.
		String oldAvatar = user(me).HeadImg;
		UserInfoActivity info = open(mine(), R.id.ll_user_info, UserInfoActivity.class);
		waitText(info, "蜜蜂0311");
		ImageView avatar = (ImageView) info.findViewById(R.id.iv_user_avatar);
		// The avatar loads after the screen opens, and until then the view shows the
		// default_avatar resource.
		waitFor("the avatar", () -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.default_avatar);
		EditText name = (EditText) info.findViewById(R.id.et_user_name);
		// An empty nickname is refused with a toast, so the valid name is typed only after that
		// check.
		name.setText("");
		find(info.getWindow().getDecorView(), "保存").performClick();
		assertEquals("请输入昵称", toast());
		name.setText("花花");

		info.findViewById(R.id.et_user_autograph).performClick();
		// peek leaves the intent queued so follow() can still start the signature screen. The copy
		// is needed to hand that screen's result back by hand, since Robolectric does not route
		// results between activities itself.
		Intent signing = shadowOf(info).peekNextStartedActivity();
		UserAutographActivity sign = follow(info, UserAutographActivity.class);
		// Submitting with no text is refused before the real signature is typed.
		sign.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入您的签名", toast());
		((EditText) sign.findViewById(R.id.et_content)).setText("爱生活爱蜂巢");
		sign.findViewById(R.id.tv_submit).performClick();
		shadowOf(info).receiveResult(signing, Activity.RESULT_OK, shadowOf(sign).getResultIntent());

		// Item 1 of the sex wheel makes the field read 女 and the server store Sex 2, as the final
		// assertions expect.
		info.findViewById(R.id.tv_user_sex).performClick();
		((WheelView) dialogView().findViewById(R.id.mWheelView)).setCurrentItem(1);
		dialogView().findViewById(R.id.tv_dialog_confirm).performClick();
		info.findViewById(R.id.tv_user_birthday).performClick();
		// The year, month and day wheels at indexes 95, 5 and 14 give 1995-06-15 in the assertion
		// below, so the year wheel counts from 1900 and the month and day wheels from 1.
		ViewGroup date = (ViewGroup) dialogView().findViewById(R.id.mDateWheelView);
		((WheelView) date.getChildAt(0)).setCurrentItem(95);
		((WheelView) date.getChildAt(1)).setCurrentItem(5);
		((WheelView) date.getChildAt(2)).setCurrentItem(14);
		dialogView().findViewById(R.id.tv_dialog_confirm).performClick();
		info.findViewById(R.id.tv_user_interests_hobbies).performClick();
		// The hobby options appear only after the dialog opens, so the test waits until one of
		// them is on screen.
		waitFor("the hobbies", () -> dialog().isShowing() && find(dialogView(), "电影") != null);
		find(dialogView(), "旅游").performClick();
		find(dialogView(), "电影").performClick();
		dialogView().findViewById(R.id.tv_dialog_confirm).performClick();

		// 头像：相册选图，裁成方形
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		// A real 40x30 PNG, not square, so the cropper has a file to read and an image to square.
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		info.findViewById(R.id.iv_user_avatar).performClick();
		dialogView().findViewById(R.id.tv_choose_photo).performClick();
		// get consumes the gallery pick intent and answers it with the file's URI, after which the
		// screen starts the cropper.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		// Peeked for the same reason as the signature intent: the crop result has to be fed back
		// by hand.
		Intent cropping = shadowOf(info).peekNextStartedActivity();
		CropImageActivity crop = follow(info, CropImageActivity.class);
		shadowOf(info).receiveResult(cropping, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		assertEquals("女\n1995-06-15\n旅游,电影", String.join("\n", ((android.widget.TextView) info.findViewById(R.id.tv_user_sex)).getText(),
				((android.widget.TextView) info.findViewById(R.id.tv_user_birthday)).getText(),
				((android.widget.TextView) info.findViewById(R.id.tv_user_interests_hobbies)).getText()));

		// Going back with unsaved changes asks whether to save instead of leaving.
		info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shown(dialogView()).contains("是否保存当前修改？"));
		dialogView().findViewById(R.id.tv_hint_confirm).performClick();
		// Saving ends with the screen finishing, so the test waits for that.
		waitFor("the save", info::isFinishing);
		State.User u = user(me);
		// HobbyIds is stored with a separator at both ends, |2|4|, which is why two pipes follow
		// the birthday. The birthday gains a midnight time part on the server.
		assertEquals("花花|爱生活爱蜂巢|2|1995-06-15 00:00:00||2|4|", u.NickName + "|" + u.Autograph + "|" + u.Sex + "|" + u.BirthdayDate + "|" + u.HobbyIds);
		// The crop result was uploaded, so the stored head image no longer matches the one read at
		// the start.
		assertNotEquals(oldAvatar, u.HeadImg);
	}

	@Test
	public void readMyMessages() {
		UserInfo me = loginAs("13850000321");
		InfoTabTest.publish(me, "4", "402", "周末兼职发传单", 31.2304, 121.4737);
		// The new post is taken as the first entry of the server's info list.
		String post = String.valueOf(server.state().infos.get(0).Id);
		UserInfo fan = newUser("13850000322", "");
		// Two comments and one like from another user give the unread counts 2 and 1 that are
		// checked below.
		post("IndexService/CommentRedEnvelopes", "token", fan.SessionToken, "id", post, "type", "1", "contents", "还招人吗");
		post("IndexService/CommentRedEnvelopes", "token", fan.SessionToken, "id", post, "type", "1", "contents", "我周六有空");
		post("IndexService/RedEnvelopesGood", "token", fan.SessionToken, "id", post, "type", "1");
		MessageActivity messages = open(mine(), R.id.iv_message, MessageActivity.class);
		// The count comes from the server after the screen opens, so the badge text is polled.
		waitFor("the unread counts", () -> "2".equals(((android.widget.TextView) messages.findViewById(R.id.tv_msg_talk_count)).getText().toString()));
		assertEquals("1", ((android.widget.TextView) messages.findViewById(R.id.tv_msg_praise_count)).getText().toString());

		MessageListActivity talks = open(messages, R.id.tv_msg_talk, MessageListActivity.class);
		waitText(talks, "我周六有空");
		assertTrue(shown(talks), shown(talks).contains("收到的评论") && shown(talks).contains("蜜蜂0322") && shown(talks).contains("还招人吗"));
		MessageListActivity likes = open(messages, R.id.tv_msg_praise, MessageListActivity.class);
		waitText(likes, "蜜蜂0322");
		assertTrue(shown(likes).contains("收到的赞"));
		// Opening both lists marks them read, so afterwards the server's unread comment and like
		// counts add up to 0.
		com.alibaba.fastjson.JSONObject unread = post("IndexService/GetMessage", "token", me.SessionToken).getJSONArray("Data").getJSONObject(0);
		assertEquals(0, unread.getIntValue("CommentCount") + unread.getIntValue("GoodCount"));
	}

	@Test
	public void followAndUnfollow() {
		UserInfo me = loginAs("13850000331");
		UserInfo a = newUser("13850000332", ""), b = newUser("13850000333", ""), fan = newUser("13850000334", "");
		// The user follows a and b and is followed by fan. The follow list therefore starts with
		// two rows and the fan list with one.
		post("MyService/FollowUser", "token", me.SessionToken, "userId", a.Id);
		post("MyService/FollowUser", "token", me.SessionToken, "userId", b.Id);
		post("MyService/FollowUser", "token", fan.SessionToken, "userId", me.Id);
		UserFollowActivity follows = open(mine(), R.id.ll_my_attention, UserFollowActivity.class);
		waitText(follows, "蜜蜂0333");
		assertTrue(shown(follows).contains("蜜蜂0332"));
		// Cancelling on a's row reloads the list, and b's row must survive the reload.
		row(follows.getWindow().getDecorView(), "蜜蜂0332").findViewById(R.id.tv_follow_cancel).performClick();
		waitFor("the list to reload", () -> !shown(follows).contains("蜜蜂0332"));
		assertTrue(shown(follows).contains("蜜蜂0333"));
		// UserInfo carries ids as strings while the server state keeps integers, hence parseInt.
		assertFalse(user(me).Follows.contains(Integer.parseInt(a.Id)));

		row(follows.getWindow().getDecorView(), "蜜蜂0333").findViewById(R.id.iv_user_avatar).performClick();
		UserDetailsActivity profile = follow(follows, UserDetailsActivity.class);
		// b is still followed, so b's profile offers to cancel the follow.
		waitText(profile, "取消关注");

		MessageActivity messages = open(mine(), R.id.iv_message, MessageActivity.class);
		((TabLayout) messages.findViewById(R.id.tabLayout)).getTabAt(1).select();
		View feed = fragmentView(messages, UserFollowListFragment.class, 0);
		waitFor("the fans", () -> shown(feed).contains("蜜蜂0334"));
		// Following the fan back. After the tab switch, the fan's row shows the followed mark and
		// the server lists the fan among the user's follows.
		row(feed, "蜜蜂0334").findViewById(R.id.tv_follow).performClick();
		((TabLayout) messages.findViewById(R.id.tabLayout)).getTabAt(0).select();
		waitFor("the follow back", () -> row(feed, "蜜蜂0334").findViewById(R.id.tv_followed).getVisibility() == View.VISIBLE);
		assertTrue(user(me).Follows.contains(Integer.parseInt(fan.Id)));
	}

	@Test
	public void anotherUsersProfile() {
		UserInfo star = newUser("13850000341", "");
		// The star gets a name and signature, two envelopes, one follower, an info post and its
		// own comment on that post. The comment's head image is the way into the star's profile.
		post("MyService/UpdateUserInfo", "token", star.SessionToken, "name", "蜂巢达人", "sex", "1", "autograph", "每天发红包", "headImg", "");
		envelope(star, 1, "早安红包", 500, 1, 31.2304, 121.4737, 1);
		envelope(star, 3, "谁知道最近的地铁站", 300, 1, 31.2304, 121.4737, 1);
		post("MyService/FollowUser", "token", newUser("13850000342", "").SessionToken, "userId", star.Id);
		InfoTabTest.publish(star, "2", "202", "新店奶茶买一送一", 31.2304, 121.4737);
		post("IndexService/CommentRedEnvelopes", "token", star.SessionToken, "id", "" + server.state().infos.get(0).Id, "type", "1", "contents", "欢迎光临");
		UserInfo me = loginAs("13850000343");
		HomeInfoDetailActivity detail = infoPost("新店奶茶买一送一", "欢迎光临");
		row(detail.getWindow().getDecorView(), "欢迎光临").findViewById(R.id.iv_HeadImg).performClick();
		UserDetailsActivity profile = follow(detail, UserDetailsActivity.class);
		waitText(profile, "谁知道最近的地铁站");
		String shown = shown(profile);
		// The counts expected are 0 follows and 1 follower, from the seeded follower. The total of
		// 2 matches the two envelopes and leaves out the info post.
		assertTrue(shown, shown.contains("蜂巢达人\n每天发红包") && shown.contains("他关注的 0") && shown.contains("关注他的 1")
				&& shown.contains("(共2条)") && shown.contains("早安红包"));
		// Following raises the follower count to 2 and turns the button into a cancel.
		profile.findViewById(R.id.tv_follow).performClick();
		waitText(profile, "取消关注");
		assertTrue(shown(profile).contains("关注他的 2"));
		assertTrue(user(me).Follows.contains(Integer.parseInt(star.Id)));
	}

	@Test
	public void myCollections() {
		UserInfo me = loginAs("13850000351");
		UserInfo other = newUser("13850000352", "");
		// The envelopes are collected with type 1 and the info post with type 2, three records in
		// all.
		int red1 = envelope(other, 1, "收藏的红包一", 200, 1, 31.2304, 121.4737, 1), red2 = envelope(other, 2, "收藏的任务红包", 200, 1, 31.2304, 121.4737, 1);
		InfoTabTest.publish(other, "3", "302", "收藏的二手房", 31.2304, 121.4737);
		int info = server.state().infos.get(0).Id;
		post("IndexService/RedEnvelopesCollection", "token", me.SessionToken, "id", "" + red1, "type", "1");
		post("IndexService/RedEnvelopesCollection", "token", me.SessionToken, "id", "" + red2, "type", "1");
		post("IndexService/RedEnvelopesCollection", "token", me.SessionToken, "id", "" + info, "type", "2");
		UserCollectionActivity saved = open(mine(), R.id.ll_collect, UserCollectionActivity.class);
		View reds = fragmentView(saved, CollectDataListFragment.class, 0);
		waitFor("the red envelopes", () -> shown(reds).contains("收藏的红包一") && shown(reds).contains("收藏的任务红包"));
		// A long press asks before deleting the collection. Confirming removes it from the list
		// and from the server, leaving 2 of the user's 3 records.
		row(reds, "收藏的红包一").performLongClick();
		assertTrue(shown(dialogView()).contains("确定删除该收藏？"));
		dialogView().findViewById(R.id.tv_hint_confirm).performClick();
		waitFor("the tab to reload", () -> !shown(reds).contains("收藏的红包一"));
		assertEquals(2, server.state().collections.stream().filter(c -> c.UserId == Integer.parseInt(me.Id)).count());
		clickRow(reds, "收藏的任务红包");
		// The click starts the details screen with the envelope id as a string extra. Only the
		// intent is checked, and the screen is not started.
		assertEquals("" + red2, shadowOf(saved).getNextStartedActivity().getStringExtra("id"));

		((TabLayout) saved.findViewById(R.id.tabLayout)).getTabAt(2).select();
		// The tab at index 2 lists the collected info posts, and opening a row leads to the post's
		// detail.
		View infos = fragmentView(saved, CollectDataListFragment.class, 2);
		waitFor("the info posts", () -> shown(infos).contains("收藏的二手房"));
		clickRow(infos, "收藏的二手房");
		waitText(follow(saved, HomeInfoDetailActivity.class), "收藏的二手房");

		// A fresh activity is built from the same intent, set up and recreated as on a rotation.
		// Its fragment must load the list again.
		UserCollectionActivity rotated = Robolectric.buildActivity(UserCollectionActivity.class, saved.getIntent()).setup().recreate().get();
		waitFor("the red envelopes after a rotation", () -> shown(fragmentView(rotated, CollectDataListFragment.class, 0)).contains("收藏的任务红包"));
	}

	@Test
	public void myPublishHistory() {
		UserInfo me = loginAs("13850000361");
		// Three envelopes of types 2, 1 and 3 and one info post. The task list expects types 2 and
		// 1, the ask list type 3, and the post list the info post.
		envelope(me, 2, "关注公众号领红包", 300, 1, 31.2304, 121.4737, 1);
		envelope(me, 1, "普通开心红包", 300, 1, 31.2304, 121.4737, 1);
		envelope(me, 3, "附近哪里有修鞋的", 300, 1, 31.2304, 121.4737, 1);
		InfoTabTest.publish(me, "1", "103", "上门修空调", 31.2304, 121.4737);
		IssueHistoryActivity history = open(mine(), R.id.ll_issue_history, IssueHistoryActivity.class);
		RedEnvelopeMissionActivity tasks = open(history, R.id.tv_history1, RedEnvelopeMissionActivity.class);
		waitText(tasks, "关注公众号领红包");
		String shown = shown(tasks);
		assertTrue(shown, shown.contains("红包任务") && shown.contains("任务红包") && shown.contains("普通开心红包") && !shown.contains("附近哪里有修鞋的"));
		clickRow(tasks.getWindow().getDecorView(), "空关注公众号领红包");
		// Only the target class of the started intent is checked.
		assertEquals(RedEnvelopeDetailsActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
		RedEnvelopeMissionActivity asks = open(history, R.id.tv_history3, RedEnvelopeMissionActivity.class);
		waitText(asks, "附近哪里有修鞋的");
		assertTrue(shown(asks).contains("提问红包"));
		RedEnvelopeMissionActivity posts = open(history, R.id.tv_history4, RedEnvelopeMissionActivity.class);
		waitText(posts, "上门修空调");
		clickRow(posts.getWindow().getDecorView(), "上门修空调");
		waitText(follow(posts, HomeInfoDetailActivity.class), "上门修空调");
	}

	static int code(String path, String... kv) {
		// The Code field of the answer. The rule tests expect 200 when an action is accepted and
		// 300 when it is refused.
		return post(path, kv).getIntValue("Code");
	}

	/** Follows toggle, not on oneself; the fan list marks mutual follows; a profile counts follows both ways. */
	@Test
	public void followRules() {
		UserInfo me = newUser("13850000371", ""), her = newUser("13850000372", "");
		// Following oneself is refused.
		assertEquals(300, code("MyService/FollowUser", "token", me.SessionToken, "userId", me.Id));
		assertEquals(200, code("MyService/FollowUser", "token", me.SessionToken, "userId", her.Id));
		assertEquals(200, code("MyService/FollowUser", "token", her.SessionToken, "userId", me.Id));
		// The two users now follow each other, so her type 1 list flags the entry as mutual.
		assertTrue(post("MyService/GetFollowList", "token", her.SessionToken, "type", "1").getJSONArray("Data").getJSONObject(0).getBooleanValue("IsMutualFollow"));
		com.alibaba.fastjson.JSONObject p = post("BusinessService/GetPublisherInfo", "token", me.SessionToken, "id", her.Id).getJSONArray("Data").getJSONObject(0);
		// Her profile as the user sees it: she follows one user, one user follows her, and the
		// viewer follows her.
		assertEquals("1 1 true", p.getIntValue("FollowCount") + " " + p.getIntValue("BeFollowCount") + " " + p.getBooleanValue("IsFollow"));
		// A second follow of the same user is accepted and toggles the follow off.
		assertEquals(200, code("MyService/FollowUser", "token", me.SessionToken, "userId", her.Id));
		assertFalse(user(me).Follows.contains(Integer.parseInt(her.Id)));
		// She still follows the user, so the empty type 0 list is the user's own follows.
		assertEquals(0, post("MyService/GetFollowList", "token", me.SessionToken, "type", "0").getJSONArray("Data").size());
	}

	/** Collecting twice un-collects; only my own collection can be deleted; my own comments and likes are no messages to me. */
	@Test
	public void collectionAndMessageRules() {
		UserInfo me = newUser("13850000381", ""), other = newUser("13850000382", "");
		InfoTabTest.publish(me, "1", "101", "规则测试信息", 31.2304, 121.4737);
		String id = "" + server.state().infos.get(0).Id;
		// Codes are not checked here. The other user collects the post, then the owner collects it
		// twice, which undoes the owner's collection.
		code("IndexService/RedEnvelopesCollection", "token", other.SessionToken, "id", id, "type", "2");
		code("IndexService/RedEnvelopesCollection", "token", me.SessionToken, "id", id, "type", "2");
		code("IndexService/RedEnvelopesCollection", "token", me.SessionToken, "id", id, "type", "2");
		assertEquals(0, post("MyService/GetMyCollectionList", "token", me.SessionToken, "type", "2").getJSONArray("Data").size());
		// The id of the other user's collection record, which the deletes below target.
		String record = post("MyService/GetMyCollectionList", "token", other.SessionToken, "type", "2").getJSONArray("Data").getJSONObject(0).getString("Id");
		// A delete with collecType 0 is refused for anyone but the record's owner.
		assertEquals(300, code("IndexService/RedEnvelopesCollection", "token", me.SessionToken, "id", record, "collecType", "0"));
		assertEquals(200, code("IndexService/RedEnvelopesCollection", "token", other.SessionToken, "id", record, "collecType", "0"));
		// A comment made of only a space is refused.
		assertEquals(300, code("IndexService/CommentRedEnvelopes", "token", other.SessionToken, "id", id, "type", "1", "contents", " "));
		// Comments and likes on one's own post do not count as messages, so both unread counts and
		// the received-comment list stay empty.
		code("IndexService/CommentRedEnvelopes", "token", me.SessionToken, "id", id, "type", "1", "contents", "自己的评论");
		code("IndexService/RedEnvelopesGood", "token", me.SessionToken, "id", id, "type", "1");
		com.alibaba.fastjson.JSONObject unread = post("IndexService/GetMessage", "token", me.SessionToken).getJSONArray("Data").getJSONObject(0);
		assertEquals(0, unread.getIntValue("CommentCount") + unread.getIntValue("GoodCount"));
		assertEquals(0, post("IndexService/GetReceivedCommentList", "token", me.SessionToken).getJSONArray("Data").size());
	}
}
