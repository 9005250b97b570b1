/*
 * Shows the explanation for becoming a 蜂王 and a button that opens BecomeBRBingPriceSecondActivity.
 * initData asks the GetQueenBeeeExplain service for the text. On success, the first entry of the
 * reply's Data array is rendered as HTML in the WebView.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.BecomeBRBingPriceSecondActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BecomeBRActivity extends BaseActivity {

	/**
	 * The fields are package-visible and annotated so the companion ViewBinder can assign them.
	 */
	@Bind(R.id.wev_view_become_br)
	WebView wev_view_become_br;// 加载信息的webView
	@Bind(R.id.tv_become_br)
	TextView tv_become_br;// 点击按钮

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_black).setTitle("成为蜂王").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_become_br);
	}

	@Override
	public void initView() {
		wev_view_become_br.loadUrl("");
	}

	@Override
	public void initData() {
		tv_become_br.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mActivity, BecomeBRBingPriceSecondActivity.class));
			}
		});

		// The request sends no parameters.
		Map<String, String> params = new HashMap<>();
		ZmVolley.request(new ZmStringRequest("http://www.app.example/QueenBeeService.asmx/GetQueenBeeeExplain", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				try {
					JSONObject object = new JSONObject(s);
					JSONArray jsonArray = object.getJSONArray("Data");
					// Only the first element of Data is shown. A reply that is not JSON or lacks
					// Data is printed, and the page stays as it was.
					String content = jsonArray.getString(0);
					setWebData(wev_view_become_br, content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// On a network error any loading indicator is dismissed and a toast is shown.
				dismissLoading();
				AtyUtils.showShort(mActivity, "网络异常，请稍后再试", false);
			}
		}));

	}

	/**
	 * Adds a style rule that scales images down to the view width and opens a div with 10px side
	 * margins. No base URL is given, so relative links in content have no base to resolve against.
	 */
	public void setWebData(WebView wv, String content) {
		wv.loadDataWithBaseURL(null,
				"<style> img { max-width:100% ; height:auto;} </style><div style=\"margin:0 10px;\">" + content,
				"text/html", "UTF-8", null);
	}

}
