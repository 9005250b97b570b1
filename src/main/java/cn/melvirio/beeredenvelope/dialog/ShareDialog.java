/*
 * Bottom dialog with four share targets that sends a fixed title, text and image plus an
 * invitation link through ShareSdkUtils, and receives share results as the PlatformActionListener.
 * The link is rebuilt from the stored invitation code on every click, and the dialog then closes
 * whether or not a share was started.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.share.ShareSdkUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class ShareDialog extends BaseDialog implements PlatformActionListener {

    private String title = "蜂赚红包——成为蜂王，轻松领收益！";
    private String text = "每天海量红包和蜂王系统伴你轻松赚小钱，安心秒提现；为中、小商家提供广告投放，实现低成本、易操作广告宣传。";
    private String imageUrl = "http://www.app-server.example/upload/headImg.png";
    /**
     * Placeholder base link that onClick replaces with the registration link before any share call
     * reads it.
     */
    private String url = "http://www.app-server.example";

    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_share, null);
        view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wx).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wzone).setOnClickListener(this);
        // Cancel has no case in onClick, so it falls to default and only dismisses.
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        // 设置Dialog的显示位置
        return initBottomInputMethodDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        // Read on each click rather than once, so a code saved after the dialog was built is still
        // used.
        String InvitationCode = (String) SpUtils.getData(context, "InvitationCode", "");
        url = "http://www.app-server.example/Register.html?code=" + InvitationCode;
        switch (v.getId()) {
            case R.id.tv_share_qq:// QQ好友
                // Each helper takes its arguments in its own order, so title, url, text and
                // imageUrl sit in different positions for each platform.
                ShareSdkUtils.shareToQQ(title, url, text, imageUrl, null, this);
                break;
            case R.id.tv_share_qzone:// QQ空间
                ShareSdkUtils.shareToQzone(title, url, text, imageUrl, null, title, imageUrl, this);
                break;
            case R.id.tv_share_wx:// 微信好友
                ShareSdkUtils.shareToWx(title, text, imageUrl, null, null, url, this);
                break;
            case R.id.tv_share_wzone:// 微信朋友圈
                ShareSdkUtils.shareToWzone(title, imageUrl, null, null, url, this);
                break;
            default:
                break;
        }
        // Runs for every button, including cancel, once any share call has been made.
        dismissDialog();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {// 分享成功

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {// 分享失败

    }

    @Override
    public void onCancel(Platform platform, int action) {// 取消分享

    }
}
