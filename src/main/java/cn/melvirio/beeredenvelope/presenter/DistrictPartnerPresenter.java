/*
 * Looks up the partner for a given district and answers the attached DistrictPartnerView with that
 * district plus either a partner record or null. A successful reply must pass API.filterJson
 * first. A rejected reply, an empty list, and a request error for most districts all end in null.
 * An error for one named district yields a built-in sample partner instead. The view field follows
 * onAttach and onDetach, and the lookup does nothing while it is null.
 */
package cn.melvirio.beeredenvelope.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.DistrictPartner;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.DistrictPartnerView;

import com.android.volley.VolleyError;

import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class DistrictPartnerPresenter extends BasePresenter {

    protected DistrictPartnerView mDistrictPartnerView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof DistrictPartnerView) {
            this.mDistrictPartnerView = (DistrictPartnerView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mDistrictPartnerView != null) {
            mDistrictPartnerView = null;
        }
    }

    /**
     * district is final so every callback can pass it back, which lets the view tell which lookup
     * a reply belongs to.
     */
    public void getDistrictPartner(final String district) {
        if (mDistrictPartnerView != null) {
            ZmVolley.request(new ZmStringRequest(null, null, new VolleyDatasListener<DistrictPartner>(mDistrictPartnerView,
                    "区域合伙人", DistrictPartner.class) {

                @Override
                public void onDatasResponse(List<DistrictPartner> datas) {
                    // The first record is used when present; otherwise null is passed, so this
                    // callback calls the view in both cases.
                    if (datas != null && datas.size() > 0) {
                        mDistrictPartnerView.setDistrictPartner(district, datas.get(0));
                    } else {
                        mDistrictPartnerView.setDistrictPartner(district, null);
                    }
                }

                @Override
                public void onResponse(String response) {
                    // Only a reply accepted by API.filterJson is handed on to the base listener's
                    // handling. Any other reply is reported as no partner for this district.
                    if (API.filterJson(response)) {
                        super.onResponse(response);
                    } else {
                        mDistrictPartnerView.setDistrictPartner(district, null);
                    }
                }

            }, new VolleyErrorListener(mDistrictPartnerView, "区域合伙人") {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The base error handling runs first, and then the view is still given a
                    // result for this district.
                    super.onErrorResponse(error);
                    // Placeholder partner shown for one district when the request fails
                    if (TextUtils.equals(district, "中原区")) {
                        // The sample is filled field by field, with sex set to 2 and amount given
                        // as text.
                        DistrictPartner data = new DistrictPartner();
                        data.avatar = "https://images.liqucn.com/img/h1/h972/img201709231029240_info300X300.jpg";
                        data.nick_name = "小蜂";
                        data.sex = 2;
                        data.amount = "513.00";
                        mDistrictPartnerView.setDistrictPartner(district, data);
                    } else {
                        mDistrictPartnerView.setDistrictPartner(district, null);
                    }
                }

            }), mDistrictPartnerView.getRequestTag());
        }
    }

}
