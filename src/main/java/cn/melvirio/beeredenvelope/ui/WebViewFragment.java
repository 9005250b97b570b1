/*
 * Shows a stored HTML string in a WebView wrapped in a NestedScrollView, prefixing it with
 * MyApplication.addData before loading.
 */
package cn.melvirio.beeredenvelope.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseFragment;

/**
 * The lint check is silenced for the one-argument constructor; the string also goes into the
 * arguments so a fragment recreated through the empty constructor still gets it in initFragment.
 */
@SuppressLint("ValidFragment")
public class WebViewFragment extends BaseFragment {

    private NestedScrollView scrollView;
    private WebView mWebView;

    private String datas;

    public WebViewFragment() {
    }

    public WebViewFragment(String datas) {
        this.datas = datas;
        Bundle args = new Bundle();
        args.putString("datas", datas);
        setArguments(args);
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments take priority over the field, so both construction paths end with the same
        // string; without arguments datas stays null.
        if (getArguments() != null) {
            datas = getArguments().getString("datas");
        }
        scrollView = new NestedScrollView(mActivity);
        mWebView = new WebView(mActivity);
        scrollView.addView(mWebView);
        return scrollView;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
        // A fixed base URL lets relative references in the HTML resolve against that host; a null
        // datas is appended as the text "null".
        mWebView.loadDataWithBaseURL("http://www.app.example", MyApplication.addData + datas, "text/html", "UTF-8", null);
    }
}
