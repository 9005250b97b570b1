/*
 * Builds the user's invite card screen and lets the user save the card as a JPEG or send that
 * saved image through ShareSDK. The presenter is attached in onAttachView and asked for invite
 * data in initData. Its callback, setInviteGift, fills the avatar, nickname, invite code and QR
 * image inside ll_pic. Every click first renders ll_pic to a bitmap. The save button writes that
 * bitmap under DCIM/Camera once storage permissions are granted and records the path in filePath.
 * The four share buttons only proceed after a save has set filePath, and they share the image
 * stored at that path.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.InviteGift;
import cn.melvirio.beeredenvelope.presenter.InviteGiftPresenter;
import cn.melvirio.beeredenvelope.view.InviteGiftView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.anthonycr.grant.PermissionsResultAction;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class UserInviteActivity extends BaseActivity<InviteGiftPresenter> implements InviteGiftView, View.OnClickListener {

    private ImageView iv_user_avatar;
    private TextView tv_user_name;
    private TextView tv_invite_code;
    private ImageView iv_qrcode;
    private TextView tv_share_wx;
    private TextView tv_share_wzone;
    private TextView tv_share_qq;
    private TextView tv_share_qzone;
    private TextView tv_save_pic;
    private View ll_pic;

    private String QrCode;
    /**
     * Path of the last saved card image. It stays empty until a save succeeds, and the share
     * buttons refuse to run while it is empty. Each later save replaces it with the path of a new
     * file.
     */
    private String filePath = "";

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_invite);
    }

    @Override
    public void initView() {
        ll_pic = findViewById(R.id.ll_pic);
        iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_invite_code = (TextView) findViewById(R.id.tv_invite_code);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tv_share_wx = (TextView) findViewById(R.id.tv_share_wx);
        tv_share_wzone = (TextView) findViewById(R.id.tv_share_wzone);
        tv_share_qq = (TextView) findViewById(R.id.tv_share_qq);
        tv_share_qzone = (TextView) findViewById(R.id.tv_share_qzone);
        tv_save_pic = (TextView) findViewById(R.id.tv_save_pic);

        tv_share_wx.setOnClickListener(this);
        tv_share_wzone.setOnClickListener(this);
        tv_share_qq.setOnClickListener(this);
        tv_share_qzone.setOnClickListener(this);
        tv_save_pic.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The card is rendered on every click, before the id is checked, so saving works from the
        // current on-screen content. A null bitmap ends the click for every button.
        final Bitmap bitmap = getViewBitmap(ll_pic);
        if (bitmap == null) {
            return;
        }
        if (v.getId() == R.id.tv_save_pic) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            // The write happens only in onGranted, after the storage permissions are granted. On
            // denial nothing is written and filePath keeps its previous value.
            requestPermissions(permissions, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    File file = bitmapToFile(bitmap);
                    // bitmapToFile returns null when the write fails, so filePath is only updated
                    // to a file that was actually written.
                    if (file != null) {
                        filePath = file.getPath();
                        AtyUtils.showLong(mActivity, "图片已保存至" + file.getPath() + "文件夹", false);
                    }
                }

                @Override
                public void onDenied(String permission) {
                    AtyUtils.showShort(mActivity, "请开启存储权限", false);
                }
            });
        } else {
            // type selects the share target in sendImageToWx: 1, 2, 3 and 4 map to Wechat,
            // WechatMoments, QQ and QZone. Each case first returns with a prompt to save the QR
            // code when filePath is still empty.
            int type = 0;
            switch (v.getId()) {
                case R.id.tv_share_wx:
                    if (TextUtils.isEmpty(filePath)) {
                        AtyUtils.showShort(mActivity, "请先保存二维码", false);
                        return;
                    }
                    type = 1;
                    break;
                case R.id.tv_share_wzone:
                    if (TextUtils.isEmpty(filePath)) {
                        AtyUtils.showShort(mActivity, "请先保存二维码", false);
                        return;
                    }
                    type = 2;
                    break;
                case R.id.tv_share_qq:
                    if (TextUtils.isEmpty(filePath)) {
                        AtyUtils.showShort(mActivity, "请先保存二维码", false);
                        return;
                    }
                    type = 3;
                    break;
                case R.id.tv_share_qzone:
                    if (TextUtils.isEmpty(filePath)) {
                        AtyUtils.showShort(mActivity, "请先保存二维码", false);
                        return;
                    }
                    type = 4;
                    break;
            }
            sendImageToWx(type, bitmap);
        }
    }

    /**
     * Builds image-type share params that point at the saved file in filePath. It then resolves
     * the platform from the NAME constant chosen by type and hands the params to that platform's
     * share call. It does nothing while filePath is empty.
     */
    private void sendImageToWx(int type, Bitmap bitmap) {
        if (!TextUtils.isEmpty(filePath)) {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setShareType(Platform.SHARE_IMAGE);
            shareParams.setTitle("");
            shareParams.setImagePath(filePath);

            String name = "";
            if (type == 1) {
                name = Wechat.NAME;
            } else if (type == 2) {
                name = WechatMoments.NAME;
            } else if (type == 3) {
                name = QQ.NAME;
            } else if (type == 4) {
                name = QZone.NAME;
            }
            Platform platform = ShareSDK.getPlatform(name);
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                }

                @Override
                public void onCancel(Platform platform, int i) {
                }
            });
            platform.share(shareParams);
        }
    }

    /**
     * view转为图片
     */
    public Bitmap getViewBitmap(View addViewContent) {

        if (addViewContent == null) {
            return null;
        }

        // Uses the measured size, so the view must already have been measured. Bitmap.createBitmap
        // rejects a zero width or height. ARGB_8888 keeps full colour and alpha, and draw then
        // paints the whole view tree onto the bitmap through the canvas.
        Bitmap bitmap = Bitmap.createBitmap(addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        addViewContent.draw(canvas);

        return bitmap;
    }

    /**
     * bitmap转为file
     */
    protected File bitmapToFile(Bitmap bmp) {
        // The file name is the current time in milliseconds, so each save creates a new file
        // rather than overwriting the last one. mkdirs creates the DCIM/Camera folder when it is
        // missing.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM/Camera", System.currentTimeMillis() + ".jpeg");
        file.getParentFile().mkdirs();
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the highest JPEG quality setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Setting file to null on either failure makes the method return null and skips the
            // media scan in the finally block.
            file = null;
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (file != null) {
                // The media scan makes the new picture appear in the gallery. A failed write
                // leaves file null, so it is not scanned and null is returned.
                AtyUtils.scanFile(mActivity, file.getAbsolutePath());
            }
        }
        return file;
    }

    @Override
    public InviteGiftPresenter initPresenter() {
        return new InviteGiftPresenter();
    }

    @Override
    public void onAttachView() {
        // The presenter must be attached before initData calls it, because its results come back
        // through setInviteGift on this view.
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getInviteGift();
    }

    @Override
    public void setInviteGift(InviteGift data) {
        // A null result leaves the card as laid out. The avatar path and nickname come from values
        // stored in SpUtils, with empty-string defaults. The invite code and QR image path come
        // from data, and both image paths are appended to a fixed host.
        if (data != null) {
            MyApplication.imageLoader.loadImage("http://www.redenvelope.example" + SpUtils.getData(mActivity, "user_avatar", ""), iv_user_avatar, R.drawable.default_avatar);
            tv_user_name.setText(SpUtils.getData(mActivity, "user_nick_name", "") + "的二维码");
            tv_invite_code.setText("邀请码：" + data.InvitationCode);
            MyApplication.imageLoader.loadImage("http://www.redenvelope.example" + data.QrCodeImg, iv_qrcode);
        }
    }
}
