/*
 * Shows the promotion-specialist explanation and lets the user apply for the role. initData
 * fetches the explanation and the user's current application state with the user token. setWebData
 * renders the HTML and setData adjusts the bound views to that state. Tapping the apply button
 * sends an application request and closes the screen once it succeeds; network failures only show
 * a toast.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.net.API;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class PromotionSpecialistActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.web_view_pro_spe)
    WebView web_view_pro_spe;
    @Bind(R.id.tv_apply_now)
    TextView tv_apply_now;
    @Bind(R.id.tv_refusal_for_reason)
    TextView tv_refusal_for_reason;
    @Bind(R.id.tv_info)
    TextView tv_info;
    @Bind(R.id.tv_info2)
    TextView tv_info2;
    @Bind(R.id.tv_explain)
    TextView tv_explain;
    @Bind(R.id.rl_reason)
    RelativeLayout rl_reason;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setTitle("推广专员").setBackImage(R.drawable.back_black).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_promotion_specialist);
    }

    @Override
    public void initView() {
        // The click listener is set here by hand because the view binder attaches none, so
        // tv_apply_now must already be bound when this runs.
        tv_apply_now.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Map<String, String> params = API.getUserTokenMap();
        ZmVolley.request(new ZmStringRequest("http://www.app-server.example/SessionService.asmx/GetPromotionExplain"
                , params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject1 = new JSONObject(s).getJSONArray("Data").getJSONObject(0);
                    // The explanation is read under the key "VipExplain", the same key the VIP
                    // screen uses. The state comes from "IsPromotion" and the refusal text from
                    // "Reason".
                    setWebData(web_view_pro_spe, jsonObject1.getString("VipExplain"));
                    // If either key is missing, getInt or getString throws and setData is skipped.
                    // The layout then keeps its initial state, with the button still enabled.
                    setData(jsonObject1.getInt("IsPromotion"), jsonObject1.getString("Reason"));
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
     * Maps the application state to the layout. 0 disables the button with a pending-review label.
     * 1 hides the info, explanation and button and shows the greeting in tv_info2. 2 reveals the
     * reason row, relabels the button for reapplying and fills in the refusal reason. Any other
     * value leaves the layout as inflated.
     */
    private void setData(int state, String reason) {
        switch (state) {
            case 0:
                // Disabling stops onClick from firing, so a second application cannot be sent
                // while one is pending.
                tv_apply_now.setEnabled(false);
                tv_apply_now.setText("审核中，请耐心等待");
                break;
            case 1:
                tv_info2.setText("尊敬的推广专员你好");
                tv_info.setVisibility(View.GONE);
                tv_explain.setVisibility(View.GONE);
                tv_apply_now.setVisibility(View.GONE);
                tv_info2.setVisibility(View.VISIBLE);
                break;
            case 2:
                rl_reason.setVisibility(View.VISIBLE);
                // The button stays enabled in this state, so tapping it sends the same
                // ApplyPromotion request again.
                tv_apply_now.setText("重新申请");
                tv_refusal_for_reason.setText(reason);
                break;
        }
    }

    public void setWebData(WebView webView, String Contents) {
        webView.getSettings().setSupportZoom(false);
        webView.loadDataWithBaseURL(null, "<style> img { max-width:100% ; height:auto;} </style>" + "<div style=\"margin:0 " +
                "10px;\">" + Contents, "text/html", "UTF-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_apply_now:
                Map<String, String> params = API.getUserTokenMap();
                showLoading("正在申请");
                ZmVolley.request(new ZmStringRequest("http://www.app-server.example/MyService.asmx/ApplyPromotion", params, new VolleySuccessListener(this,
                        "申请推广专员", 3) {
                    @Override
                    public void onSuccessResponse(String response) {
                        // Success closes the screen without refreshing the state; initData fetches
                        // it again only when the screen is reopened.
                        dismissLoading();
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissLoading();
                        AtyUtils.showShort(mActivity, "网络异常，请稍后再试", false);
                    }
                }));
                break;
        }
    }
}
