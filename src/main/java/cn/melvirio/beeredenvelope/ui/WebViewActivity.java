/*
 * Shows HTML content in a WebView built in code, with the source chosen by the intent's type
 * extra. initData asks the presenter for the content matching the type, or for type 7 loads the
 * given url directly. The presenter answers through setWebContents, which shapes the body by the
 * same type and loads it as HTML. Types 5, 6 and 8 get an empty title and start no load.
 */
package cn.melvirio.beeredenvelope.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.WebContents;
import cn.melvirio.beeredenvelope.presenter.WebContentsPresenter;
import cn.melvirio.beeredenvelope.view.WebContentsView;

/**
 * 网页、新闻详情、注册协议、广告位、签到须知、关于蜂巢
 */
public class WebViewActivity extends BaseActivity<WebContentsPresenter> implements WebContentsView {

    private WebView webView;

    /**
     * type defaults to 0, which sets no title and loads nothing; id is used only for types 1 and
     * 2, url only for type 7.
     */
    private int type;
    private String id;
    private String url;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
        id = intent.getStringExtra("id");
        url = intent.getStringExtra("url");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black);
        switch (type) {
            case 1:
                builder.setTitle("注册协议");
                break;
            case 2:
                builder.setTitle("详情");
                break;
            case 3:
                builder.setTitle("广告位");
                break;
            case 4:
                builder.setTitle("签到须知");
                break;
            case 5:
                builder.setTitle("");
                break;
            case 6:
                builder.setTitle("");
                break;
            case 7:
                builder.setTitle("");
                break;
            case 8:
                builder.setTitle("");
                break;
            case 9:
                builder.setTitle("关于蜂巢");
                break;
        }
        return builder.create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The WebView is the whole content view; initData and setWebContents both load into this
        // field.
        webView = new WebView(mActivity);
        setContent(webView);
    }

    @Override
    public void initView() {
    }

    @Override
    public WebContentsPresenter initPresenter() {
        return new WebContentsPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Types 1 and 2 share the notice-detail request keyed by id.
        switch (type) {
            case 1:// 注册协议
            case 2:// 网页、新闻详情
                mPresenter.getSystemNoticeDetail(id);
                break;
            case 3:// 广告位
                mPresenter.getUserAgreement();
                break;
            case 4:// 签到须知
                mPresenter.getTodaySignIn();
                break;
            case 7:// 直接加载网址
                webView.loadUrl(url);
                break;
            case 9:// 关于蜂巢
                mPresenter.getAboutUs();
                break;
        }
    }

    @Override
    public void setWebContents(WebContents data) {
        // Stays empty for a type with no case, so only the style rule and wrapper are loaded.
        String Contents = "";
        switch (type) {
            case 1:// 注册协议
            case 2:// 网页、新闻详情
                // For types 1 and 2 a header with the title in black and the add time in grey is
                // placed above the body.
                String start = "<div><font color='#000000' size='5'>" + data.Title + "</font></div>"
                        + "<p></p>"
                        + "<div><span><font color='#aaaaaa' size='2'>" + data.AddTime + "</font></span></div>"
                        + "<p></p>";
                Contents = start + data.Contents;
                break;
            case 3:// 广告位
            case 4:// 签到须知
                Contents = data.Contents;
                break;
            case 7:// 直接加载网址
                webView.loadUrl(url);
                break;
            case 9:// 关于蜂巢
                Contents = data.Contents;
                break;
        }
        // The inline style caps images at the page width with height following the aspect ratio,
        // and the div adds a 10px side margin; with no base URL, relative references have nothing
        // to resolve against.
        webView.loadDataWithBaseURL(null, "<style> img { max-width:100% ; height:auto;} </style>"
                + "<div style=\"margin:0 10px;\">" + Contents, "text/html", "UTF-8", null);
    }
}
