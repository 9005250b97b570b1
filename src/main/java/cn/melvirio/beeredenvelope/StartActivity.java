/*
 * Runs the splash screen: it requests location and storage permissions, checks a stored login
 * token with the server, and then plays a 4-second fade-in on the start image. A 401 reply clears
 * the saved data and shows an expiry message. Any other reply or a network error simply continues
 * to the animation. When a location fix arrives, the launch ad is fetched and its cover image is
 * loaded into the same view, which also starts the animation. When the animation ends, the app
 * goes to MainActivity or LoginActivity depending on the login state at that moment.
 */
package cn.melvirio.beeredenvelope;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BMapLocationActivity;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeAd;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeAdResult;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.LoginActivity;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.anthonycr.grant.PermissionsResultAction;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class StartActivity extends BMapLocationActivity implements Animation.AnimationListener {

    private ImageView iv_start;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_start);
    }

    @Override
    public void initView() {
        iv_start = (ImageView) findViewById(R.id.iv_start);
    }

    @Override
    public void initData() {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Only denials are reported. Each denied permission shows the location hint, and startup
        // continues whether or not permissions are granted.
        requestPermissions(permissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
                AtyUtils.showShort(mActivity, "请开启定位权限", false);
            }
        });
        if (API.isLogin()) {
            Map<String, String> map = API.getUserTokenMap();
            ZmVolley.request(new ZmStringRequest("http://www.appserver.example/SessionService.asmx/CheckTokenIsUser", map, new VolleySuccessListener(this, "验证token") {
                @Override
                public void onResponse(String response) {
                    // A 401 code is handled before the listener's default handling, which only
                    // non-401 responses reach. In every case the animation starts afterwards.
                    if (JSON.parseObject(response).getIntValue("Code") == 401) {
                        SpUtils.clearData(mActivity);
                        AtyUtils.showShort(mActivity, "您之前的登录已过期，请重新登录！", true);
                    } else {
                        super.onResponse(response);
                    }
                    startAnim();
                }

                @Override
                public void onSuccessResponse(String t) {

                }
            }, new VolleyErrorListener(this, "验证token") {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    startAnim();
                }
            }), REQUEST_TAG);
        } else {
            startAnim();
        }
    }

    @Override
    protected void checkToken() {

    }

    protected void startAnim() {
        // 从透明度为0.1 - 1.0
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        // The fade runs from 0.1 to 1.0 alpha over 4000 ms. Its end triggers the navigation in
        // onAnimationEnd.
        aa.setDuration(4000);
        iv_start.startAnimation(aa);
        aa.setAnimationListener(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The image becomes visible only once the fade actually begins.
        iv_start.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The login state is read again here, so it reflects anything that changed during the
        // token check. Both branches finish this activity so that back does not return to the
        // splash screen. Only the logged-in route sets a custom transition.
        if (API.isLogin()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            overridePendingTransition(R.anim.start_alpha, R.anim.end_alpha);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public boolean enableSliding() {
        return false;
    }

    @Override
    public void onLocationSuccess(BDLocation location, MyLocationData data) {
        // Each location fix triggers one ad request, using the fix's coordinates.
        getRedEnvelopeAd1(location.getLatitude(), location.getLongitude());
    }

    /**
     * 获取启动页广告
     */
    public void getRedEnvelopeAd1(double latitude, double longitude) {
        Map<String, String> map = API.getUserTokenMap();
        // Coordinates are sent as decimal strings built by concatenation, for example 30.5 becomes
        // "30.5". Type "1" selects the launch ad.
        map.put("latitude", latitude + "");
        map.put("longitude", longitude + "");
        map.put("type", "1");
        ZmVolley.request(new ZmStringRequest("http://www.appserver.example/QueenBeeService.asmx/GetOneAdvert", map, new VolleyDatasListener<RedEnvelopeAd>(null, "启动图", RedEnvelopeAd.class) {
            @Override
            public void onDatasResponse(List<RedEnvelopeAd> datas) {
                if (datas != null && datas.size() > 0) {
                    MyApplication.imageLoader.loadImage("http://www.appserver.example" + datas.get(0).CoverImgUrl, iv_start);
                }
            }

            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                RedEnvelopeAdResult reRet = new Gson().fromJson(result, RedEnvelopeAdResult.class);
                // The reply is parsed with Gson. Only code "200" with a non-empty Data list loads
                // the first ad's cover, prefixed with the server host. The animation starts
                // whatever the result.
                if (reRet.Code.equals("200")) {
                    if (reRet.Data != null && reRet.Data.size() > 0) {
                        MyApplication.imageLoader.loadImage("http://www.appserver.example" + reRet.Data.get(0).CoverImgUrl, iv_start);
                    }
                }
                startAnim();
            }
        }, new VolleyErrorListener(null, "启动图") {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A failed ad request still starts the animation, so startup continues without an
                // ad.
                startAnim();
            }

        }), null);
    }
}
