/*
 * Fetches welfare explanation text from a fixed server endpoint when the screen's data is
 * initialised and renders three HTML fragments into three bound WebViews. initContent sets the
 * layout, the Volley listener parses the response, and setWebData adds shared styling to each
 * fragment. A failed request shows a short network-error toast; a malformed response is only
 * logged.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class InviteForBenefitsActivity extends BaseActivity {

    @Bind(R.id.web_view1)
    WebView web_view1;
    @Bind(R.id.web_view2)
    WebView web_view2;
    @Bind(R.id.web_view3)
    WebView web_view3;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("蜂王福利--")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_intive_for_benefits);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The map is empty, so this request carries no user token, unlike the other screens here
        // that start from API.getUserTokenMap().
        Map<String, String> params = new HashMap<>();
        ZmVolley.request(new ZmStringRequest("http://www.app-server.example/QueenBeeService.asmx/GetQueenWelfareExplain"
                , params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // Only the first element of the Data array is read. An empty array or a
                    // missing key throws, and the catch leaves the remaining WebViews blank: a
                    // missing WelfareTwo still fills web_view1 but not web_view2 or web_view3.
                    JSONObject jsonObject1 = new JSONObject(s).getJSONArray("Data").getJSONObject(0);
                    setWebData(web_view1, jsonObject1.getString("WelfareOne"));
                    setWebData(web_view2, jsonObject1.getString("WelfareTwo"));
                    setWebData(web_view3, jsonObject1.getString("WelfareThree"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoading();
                AtyUtils.showShort(mActivity, "网络异常，请稍后再试", false);
            }
        }));
    }

    /**
     * Prepends a style rule that caps image width at the view width with proportional height, plus
     * a div with 10px side margins, and loads the result with a null base URL.
     */
    public void setWebData(WebView webView, String Contents) {
        webView.loadDataWithBaseURL(null, "<style> img { max-width:100% ; height:auto;} </style>" + "<div style=\"margin:0 " +
                "10px;\">" + Contents, "text/html", "UTF-8", null);
    }
}
