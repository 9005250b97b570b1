/*
 * Shared steps for the publish and purchase tests. Each test starts located at LAT, LNG with
 * province, city and district names. After each test the Alipay and WeChat SDKs go back to
 * reporting unpaid, and the screen-to-caller table is emptied. open and back work as a pair: open
 * checks which screen the caller started, launches it and records the caller and intent, and back
 * hands the finished screen's result code and intent to that caller. The photo helpers write small
 * JPEG files to the cache directory and answer the picker or album request with their paths.
 */
package cn.melvirio.beeredenvelope;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.melvirio.aframework.widget.wheel.WheelView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the publish and purchase tests: a paying user, the "+" sheet, wheels, photos, sub-screens and the pay sheet. */
public abstract class PayTestBase extends AppTestBase {
	/** 深圳大学, 南山区. */
	static final double LAT = 22.5396, LNG = 113.9424;
	/**
	 * Value is {caller activity, intent that started the key}. back removes the entry, so each
	 * opened screen can hand its result back once.
	 */
	private static final Map<Activity, Object[]> callers = new HashMap<>();

	@Before
	public void locate() {
		// The point is passed as "lat,lng" text, here "22.5396,113.9424", along with the province,
		// city and district names.
		locate(LAT + "," + LNG, "广东省", "深圳市", "南山区");
	}

	@After
	public void reset() {
		// The SDKs are reset to unpaid here so that a test which set them paid cannot change the
		// next test; unpaidOrdersChangeNothing depends on this default.
		PayTask.setTestPaid(false);
		WXAPIFactory.setTestPaid(false);
		// Clears leftovers from a test that opened a screen but never called back on it.
		callers.clear();
	}

	/** Taps the centre "+" and then the sheet entry. */
	protected static <T extends Activity> T fromSheet(MainActivity main, int id, Class<T> cls) {
		main.findViewById(R.id.iv_add_red_envelope).performClick();
		// dialog() is read only after the "+" tap, so it finds the sheet that the tap opened.
		dialog().findViewById(id).performClick();
		return follow(main, cls);
	}

	/** Picks the row of the latest one-wheel dialog and confirms. */
	protected static void pickWheel(int index) {
		Dialog d = dialog();
		((WheelView) d.findViewById(R.id.mWheelView)).setCurrentItem(index);
		d.findViewById(R.id.tv_dialog_confirm).performClick();
	}

	/** Starts the screen {@code from} asked for a result; {@link #back} hands its result over. */
	protected static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails both when nothing was started and when another screen was started; the message
		// then shows the actual intent, or null.
		if (next == null || !cls.getName().equals(next.getComponent().getClassName())) fail("expected " + cls.getSimpleName() + ", got " + next);
		T a = launch(cls, next);
		callers.put(a, new Object[]{from, next});
		return a;
	}

	protected static void back(Activity done) {
		Object[] c = callers.remove(done);
		// The screen must already have finished itself, because its result code and intent are
		// read from it only after that.
		assertTrue(done.getClass().getSimpleName() + " closed", done.isFinishing());
		// done must have come from open and must not have been handed back already; otherwise c is
		// null here.
		shadowOf((Activity) c[0]).receiveResult((Intent) c[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** Taps the photo grid's "+" and answers the picker with n pictures. */
	protected static void addPhotos(Activity a, int n) {
		idle(10);
		find(a.findViewById(R.id.mPhotoPickerGridView), "+").performClick();
		Intent picker = shadowOf(a).getNextStartedActivity();
		ArrayList<String> paths = new ArrayList<>();
		// Picture i differs from the others by one pixel at (i, i), so n must stay below 32, the
		// image width.
		for (int i = 0; i < n; i++) paths.add(picture(a, i));
		// The picker is answered under the extra key "select_result" with the list of file paths.
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
	}

	protected static String picture(Activity a, int i) {
		try {
			// The file name depends only on i, so asking again for the same index rewrites the
			// same file.
			File f = new File(a.getCacheDir(), "photo" + i + ".jpg");
			BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
			img.setRGB(i, i, 0xFFCC00);
			ImageIO.write(img, "jpg", f);
			return f.getAbsolutePath();
		} catch (java.io.IOException e) {
			// The checked IOException becomes a test failure.
			throw new AssertionError(e);
		}
	}

	/** On the open picture sheet: "choose from album", answered with a picture file. */
	protected static void choosePicture(Activity a) {
		dialog().findViewById(R.id.tv_choose_photo).performClick();
		Intent album = shadowOf(a).getNextStartedActivity();
		// Picture 7 is sent as a file Uri in the intent's data, not as an extra.
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(new File(picture(a, 7)))));
	}

	/** WeChat answers: its result screen starts and hands the result to the app. */
	protected static void wechatAnswers() {
		// The payment result screen is started from the application context, so the wait watches
		// the application's started activities and not any one screen's.
		waitFor("WeChat's answer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("cn.melvirio.beeredenvelope.wxapi.WXPayEntryActivity", i.getComponent().getClassName());
		launch(cn.melvirio.beeredenvelope.wxapi.WXPayEntryActivity.class, i);
	}
}
