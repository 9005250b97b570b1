/*
 * Exercises four screens under the Mine tab against the stub server: the invite page and its QR
 * card, the system notices, exchange orders with their e-coupons, and rented advert slots with the
 * picture upload. Data is first created through direct server calls (goods, purchases, ad
 * rentals), and then the screen is opened with mine(). Each test checks the server's stored
 * records as well as the screen. row() finds a list row by its text so that the buttons of that
 * row can be clicked.
 */
package cn.melvirio.beeredenvelope;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.ui.WebViewActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.AdImgActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.ExchangeOrderActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.ExchangeOrderDetailsActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.SystemNoticeListActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UserInviteActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.UploadADImageActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Collections;

import javax.imageio.ImageIO;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 64–68: invite code, system notices, exchange orders, advert pictures. */
public class MineOtherTest extends MineTestBase {

	/** Job 64: my invite code and QR card (a QR code of my registration link); sharing needs a saved picture, saving needs the storage permission. */
	@Test
	public void inviteCodeSavedAndShared() throws Exception {
		UserInfo me = loginAs("13860000301");
		UserInviteActivity a = mine("邀请码", UserInviteActivity.class);
		waitFor("my code", () -> texts(a).contains("邀请码：" + me.InvitationCode));
		assertTrue(texts(a).contains("蜜蜂0301的二维码"));
		// Asks the server for the QR picture's path, reads the picture over HTTP and decodes it
		// with ZXing; the PURE_BARCODE hint lets the reader treat the whole image as the code.
		String qr = post("MyService/GetInvitationInfo", "token", me.SessionToken).getJSONArray("Data").getJSONObject(0).getString("QrCodeImg");
		BufferedImage img = ImageIO.read(new URL(server.baseUrl() + qr));
		int[] pixels = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.getWidth(), img.getHeight(), pixels))),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		// The code must encode the registration page's link carrying my invite code.
		assertEquals(server.baseUrl() + "/Register.html?code=" + me.InvitationCode, link);
		a.findViewById(R.id.tv_share_wx).performClick();
		// Sharing is refused until the picture has been saved.
		assertEquals("请先保存二维码", toast());
		a.findViewById(R.id.tv_save_pic).performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
		// Answers the app's permission request as denied for both permissions, which gives the
		// storage toast and no save.
		a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertEquals("请开启存储权限", toast());
		// With both storage permissions granted, the next save goes through without a request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		a.findViewById(R.id.tv_save_pic).performClick();
		assertTrue(toast(), toast().startsWith("图片已保存至") && toast().endsWith(".jpeg文件夹"));
		// Drops the six-character prefix 图片已保存至 and the three-character suffix 文件夹, leaving the
		// saved file's path, which ends in .jpeg.
		String path = toast().substring(6, toast().length() - 3);
		assertTrue(new File(path).length() > 0);
	}

	/** Job 65: the notices list and one notice's page (title, date, text). */
	@Test
	public void systemNotices() {
		loginAs("13860000311");
		SystemNoticeListActivity list = mine("系统公告", SystemNoticeListActivity.class);
		waitFor("the notices", () -> texts(list).contains("蜂巢红包上线公告"));
		clickText(list, "蜂巢红包上线公告");
		WebViewActivity page = follow(list, WebViewActivity.class);
		assertTrue(texts(page).contains("注册协议"));
		WebView web = find(page, WebView.class);
		// The page loads the notice as HTML data with a base URL; the test waits for that call and
		// reads its data.
		waitFor("the notice", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("蜂巢红包上线公告") && html.contains("2024-01-01 10:00:00") && html.contains("正式上线"));
	}

	/** A seller's e-coupon goods, exchanged by the buyer: the order id. */
	private static String exchange(UserInfo seller, UserInfo buyer, String name) {
		// Posts e-coupon goods priced 500 and reads the new goods id from Data[0]; the validity
		// span gives the 有效期7天 shown in the order details.
		String goods = post("MyService/AddGoodsInfo", "token", seller.SessionToken, "title", name, "imgUrl", "[\"data:image/jpeg;base64,/9j/AA==\"]",
				"oldPrice", "600", "nowPrice", "500", "phone", "075512345678", "address", "南山大道1号", "couponName", "满30减10", "couponExplain", "到店使用",
				"couponPrice", "10", "starTime", "2030-01-01", "endTime", "2030-01-07").getJSONArray("Data").getString(0);
		// Buys the goods as the buyer and returns the order id from Data[0].
		return post("IndexService/BuyGoods", "token", buyer.SessionToken, "id", goods).getJSONArray("Data").getString(0);
	}

	/** Job 66: two orders; one coupon used from its details, the other from its row; both then show used. */
	@Test
	public void exchangeOrdersAndCoupons() {
		UserInfo seller = loginAs("13860000322");
		UserInfo me = payer("13860000321", 20);
		String first = exchange(seller, me, "咖啡券");
		String second = exchange(seller, me, "蛋糕券");
		ExchangeOrderActivity list = mine("兑换订单", ExchangeOrderActivity.class);
		waitFor("the orders", () -> texts(list).contains("咖啡券") && texts(list).contains("蛋糕券"));
		// The amount paid, 500, matches the goods' price.
		assertTrue(texts(list).contains("实付500蜂蜜"));
		clickText(list, "咖啡券");
		ExchangeOrderDetailsActivity d = follow(list, ExchangeOrderDetailsActivity.class);
		waitFor("the details", () -> texts(d).contains("有效期7天"));
		assertTrue(texts(d).contains("满30减10"));
		// Uses the first coupon from its details page; the button then reads 电子券已使用.
		clickText(d, "使用电子券");
		waitFor("used", () -> texts(d).contains("电子券已使用"));
		clickText(d, "电子券已使用");
		waitRequests();
		// Once pending requests finish, the toast must not be the already-used message, so
		// clicking the used label does not try to use the coupon again.
		assertFalse(toast(), "电子券已使用".equals(toast()));
		clickText(list, "使用电子券");
		// Splitting on the used label gives 3 parts when the label appears twice, and no unused
		// button may remain.
		waitFor("both used", () -> !texts(list).contains("使用电子券\n") && texts(list).split("电子券已使用").length == 3);
		for (State.BuyOrder o : server.state().buyOrders) {
			if (String.valueOf(o.Id).equals(first) || String.valueOf(o.Id).equals(second)) assertEquals(1, o.BuyStatus);
		}
		// Using the coupon again through the server returns the already-used message.
		assertEquals("电子券已使用", post("IndexService/OrderPickingUp", "token", me.SessionToken, "id", first).getString("Message"));
	}

	/** Two slots of 海淀区 rented by the user: the ad ids. */
	private static void rentTwo(UserInfo me) {
		// Rents two slots for 3 days each, paid from the balance; a refused rental fails the test
		// here.
		assertEquals(200, post("QueenBeeService/BuyAdvert", "token", me.SessionToken, "id", "11010801", "days", "3", "payType", "0", "payPwd", "123456").getIntValue("Code"));
		assertEquals(200, post("QueenBeeService/BuyAdvert", "token", me.SessionToken, "id", "11010802", "days", "3", "payType", "0", "payPwd", "123456").getIntValue("Code"));
	}

	private static View row(android.app.Activity a, String text) {
		// Waits for the text first, so that find() returns a view. Then climbs parents up to the
		// view whose parent is the RecyclerView, which is the whole row holding that row's
		// buttons.
		waitFor(text, () -> find(a.getWindow().getDecorView(), text) != null);
		View v = find(a.getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
		return v;
	}

	/** Jobs 67, 68: my two rented ads; delete one; edit the other: title, picture (album, 2:1 crop) and link. */
	@Test
	public void manageAndUploadAdPictures() throws Exception {
		UserInfo me = payer("13860000331", 200);
		rentTwo(me);
		AdImgActivity ads = mine("广告图", AdImgActivity.class);
		// Two occurrences of the district name split the text into 3 parts.
		waitFor("two ads", () -> texts(ads).split("海淀区").length == 3);
		// The two slots differ in daily price, which is how the rows are told apart below.
		assertTrue(texts(ads).contains("(30.0元/天)") && texts(ads).contains("(20.0元/天)"));
		// Deletes the 20-per-day slot and waits for it to leave the list.
		row(ads, "海淀区(20.0元/天)").findViewById(R.id.tv_delete).performClick();
		waitFor("one ad", () -> !texts(ads).contains("(20.0元/天)"));
		row(ads, "海淀区(30.0元/天)").findViewById(R.id.tv_edit).performClick();
		UploadADImageActivity up = follow(ads, UploadADImageActivity.class);
		assertTrue(texts(up).contains("图片上传比例2:1"));
		click(up, R.id.tv_upload);
		// The title is checked before the picture, and each has its own toast.
		assertEquals("请输入标题", toast());
		type(up, R.id.et_title, "开业大酬宾");
		click(up, R.id.tv_upload);
		assertEquals("请选择图片", toast());
		click(up, R.id.iv_choose_image);
		clickText(dialog().getWindow().getDecorView(), "从相册选择");
		// The album chooser is started for a result, and the test answers that request directly.
		Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
		File photo = new File(up.getCacheDir(), "shop.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Writes a 400×300 JPEG to the cache for the chooser to return.
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Returning the file's URI makes the upload screen start the crop screen.
		shadowOf(up).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		CropImageActivity crop = follow(up, CropImageActivity.class);
		// Passes the crop screen's result code and intent back as the answer to the request the
		// upload screen started.
		shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		type(up, R.id.et_address, "http://shop.example");
		click(up, R.id.tv_upload);
		waitFor("the upload", up::isFinishing);
		// Finds this user's advert on the server. The count below shows that the deleted slot is
		// gone and only the edited one remains.
		State.Advert ad = server.state().adverts.stream().filter(x -> x.UserId == user("13860000331").Id).findFirst().get();
		assertEquals("开业大酬宾", ad.DataTitle);
		assertEquals("http://shop.example", ad.DataUrl);
		assertFalse(ad.DataImg.isEmpty());
		assertEquals(1, server.state().adverts.stream().filter(x -> x.UserId == user("13860000331").Id).count());
	}
}
