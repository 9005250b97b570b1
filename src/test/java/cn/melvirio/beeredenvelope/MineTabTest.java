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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

	static State.User user(UserInfo u) {
		return server.state().byId(Integer.parseInt(u.Id));
	}

	static MainActivity mine() {
		MainActivity main = tab(5);
		waitFor("the profile", () -> shown(main).contains("我的总收益"));
		return main;
	}

	static View dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d != null && d.isShowing());
		View v = d.getWindow().getDecorView();
		relayout(v);
		return v;
	}

	static <T extends Activity> T open(Activity from, int viewId, Class<T> next) {
		from.findViewById(viewId).performClick();
		return follow(from, next);
	}

	@Test
	public void profileSummary() {
		UserInfo me = loginAs("13850000301");
		post("MyService/UpdateUserInfo", "token", me.SessionToken, "name", "小蜜", "sex", "2", "autograph", "天天开心", "headImg", "");
		newUser("13850000302", me.InvitationCode);
		post("SessionService/UpdateUserPosition", "token", me.SessionToken, "latitude", "31.2304", "longitude", "121.4737");
		post("BusinessService/RobRedEnvelopes", "token", me.SessionToken, "id", "" + envelope(newUser("13850000303", ""), 1, "见面礼", 1234));
		MainActivity main = mine();
		String head = shown(main);
		assertTrue(head, head.contains("小蜜\n天天开心\n我的总收益: 12.34"));
		assertEquals(R.drawable.rank_1, shadowOf(((ImageView) main.findViewById(R.id.iv_IsVip)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void editProfile() throws Exception {
		UserInfo me = loginAs("13850000311");
		String oldAvatar = user(me).HeadImg;
		UserInfoActivity info = open(mine(), R.id.ll_user_info, UserInfoActivity.class);
		waitText(info, "蜜蜂0311");
		EditText name = (EditText) info.findViewById(R.id.et_user_name);
		name.setText("");
		find(info.getWindow().getDecorView(), "保存").performClick();
		assertEquals("请输入昵称", toast());
		name.setText("花花");

		info.findViewById(R.id.et_user_autograph).performClick();
		Intent signing = shadowOf(info).peekNextStartedActivity();
		UserAutographActivity sign = follow(info, UserAutographActivity.class);
		sign.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入您的签名", toast());
		((EditText) sign.findViewById(R.id.et_content)).setText("爱生活爱蜂巢");
		sign.findViewById(R.id.tv_submit).performClick();
		shadowOf(info).receiveResult(signing, Activity.RESULT_OK, shadowOf(sign).getResultIntent());

		info.findViewById(R.id.tv_user_sex).performClick();
		((WheelView) dialog().findViewById(R.id.mWheelView)).setCurrentItem(1);
		dialog().findViewById(R.id.tv_dialog_confirm).performClick();
		info.findViewById(R.id.tv_user_birthday).performClick();
		ViewGroup date = (ViewGroup) dialog().findViewById(R.id.mDateWheelView);
		((WheelView) date.getChildAt(0)).setCurrentItem(95);
		((WheelView) date.getChildAt(1)).setCurrentItem(5);
		((WheelView) date.getChildAt(2)).setCurrentItem(14);
		dialog().findViewById(R.id.tv_dialog_confirm).performClick();
		info.findViewById(R.id.tv_user_interests_hobbies).performClick();
		waitFor("the hobbies", () -> ShadowDialog.getLatestDialog().isShowing() && find(dialog(), "电影") != null);
		find(dialog(), "旅游").performClick();
		find(dialog(), "电影").performClick();
		dialog().findViewById(R.id.tv_dialog_confirm).performClick();

		// 头像：相册选图，裁成方形
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		info.findViewById(R.id.iv_user_avatar).performClick();
		dialog().findViewById(R.id.tv_choose_photo).performClick();
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		Intent cropping = shadowOf(info).peekNextStartedActivity();
		CropImageActivity crop = follow(info, CropImageActivity.class);
		shadowOf(info).receiveResult(cropping, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		assertEquals("女\n1995-06-15\n旅游,电影", String.join("\n", ((android.widget.TextView) info.findViewById(R.id.tv_user_sex)).getText(),
				((android.widget.TextView) info.findViewById(R.id.tv_user_birthday)).getText(),
				((android.widget.TextView) info.findViewById(R.id.tv_user_interests_hobbies)).getText()));

		info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shown(dialog()).contains("是否保存当前修改？"));
		dialog().findViewById(R.id.tv_hint_confirm).performClick();
		waitFor("the save", info::isFinishing);
		State.User u = user(me);
		assertEquals("花花|爱生活爱蜂巢|2|1995-06-15 00:00:00||2|4|", u.NickName + "|" + u.Autograph + "|" + u.Sex + "|" + u.BirthdayDate + "|" + u.HobbyIds);
		assertNotEquals(oldAvatar, u.HeadImg);
	}
}
