/*
 * Lets the user pick a province, city and district from three linked wheels filled from the
 * GetAreaList endpoint. Each level is fetched by parentId: "0" for provinces, then the chosen
 * province's Id, then the chosen city's Id. Each fetch clears the wheels below it before filling
 * its own. Wheel changes and adapter refills keep the position, id and name fields of each level
 * in step. Confirm hands the six current ids and names to OnGetAddressAreaListener, and network
 * failures are only logged, leaving the affected wheel empty.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.bean.CityList;
import cn.melvirio.beeredenvelope.bean.DistrictList;
import cn.melvirio.beeredenvelope.bean.ProviceList;
import cn.melvirio.beeredenvelope.net.API;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AreaWheelDialog2 extends BaseDialog implements View.OnClickListener, OnWheelChangedListener {

    private WheelView mWheelView1;
    private WheelView mWheelView2;
    private WheelView mWheelView3;

    private TextView tv_dialog_cancel;
    private TextView tv_dialog_confirm;

    private OnGetAddressAreaListener listener;

    public AreaWheelDialog2(Context context) {
        super(context);
    }

    /**
     * Last parsed server lists; wheel index n maps to element n because each adapter is built from
     * these lists in order.
     */
    private List<ProviceList> provices;
    private List<CityList> citys;
    private List<DistrictList> districts;

    /**
     * Selected index per level, reset to 0 whenever that level's adapter is rebuilt.
     */
    private int position1 = 0;
    private int position2 = 0;
    private int position3 = 0;

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_area_wheel, null);

        tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_cancel.setOnClickListener(this);
        tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        tv_dialog_confirm.setOnClickListener(this);

        mWheelView1 = (WheelView) view.findViewById(R.id.mWheelView1);
        mWheelView1.addChangingListener(this);
        mWheelView2 = (WheelView) view.findViewById(R.id.mWheelView2);
        mWheelView2.addChangingListener(this);
        mWheelView3 = (WheelView) view.findViewById(R.id.mWheelView3);
        mWheelView3.addChangingListener(this);

        provices = new ArrayList<ProviceList>();
        citys = new ArrayList<CityList>();
        districts = new ArrayList<DistrictList>();
        // Starts the province, city, district chain; the dialog is returned before any response
        // arrives, so the wheels fill asynchronously.
        getProvinceList();

        return initMatchWrapDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No break here: after notifying the listener, control falls into the cancel case, so
            // confirm also dismisses.
            case R.id.tv_dialog_confirm:
                if (listener != null) {
                    listener.onGetAddressArea(id1, id2, id3, name1, name2, name3);
                }
            case R.id.tv_dialog_cancel:
                dismissDialog();
                break;
        }
    }

    /**
     * Current selection per level. Once initDialog has run, these are empty strings rather than
     * null when a level has nothing selected or an empty list.
     */
    private String id1, id2, id3;
    private String name1, name2, name3;

    /**
     * Only hides the district wheel; districts are still fetched, and id3/name3 are still passed
     * on confirm.
     */
    public void showDialogOnlyTwo() {
        mWheelView3.setVisibility(View.GONE);
        showDialog();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change reloads cities, which in turn clears districts. A city change reloads
        // districts. A district change only updates its own fields.
        switch (wheel.getId()) {
            case R.id.mWheelView1:
                position1 = newValue;
                id1 = provices.get(position1).Id;
                name1 = provices.get(position1).FullName;
                getCityList();
                break;
            case R.id.mWheelView2:
                position2 = newValue;
                id2 = citys.get(position2).Id;
                name2 = citys.get(position2).FullName;
                getDistrictList();
                break;
            case R.id.mWheelView3:
                position3 = newValue;
                id3 = districts.get(position3).Id;
                name3 = districts.get(position3).FullName;
                break;
        }
    }

    private void getProvinceList() {
        // Clearing first blanks all three wheels, because the level-1 reset in initAdapter
        // cascades to cities and then districts.
        initProviceAdapter(null);
        Map<String, String> params = API.getUserTokenMap();
        params.put("parentId", "0");
        ZmVolley.request(new ZmStringRequest("https://api.example/QueenBeeService.asmx/GetAreaList", params, new Listener<String>() {

            @Override
            public void onResponse(String result) {
                AtyUtils.i("三级地址（省）", result);
                // Only a response accepted by API.filterJson replaces the list. Otherwise the old
                // list stays in the field while the wheel, already cleared, stays empty.
                if (API.filterJson(result)) {
                    provices = API.parseJson(result, ProviceList.class);
                    initProviceAdapter(provices);
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AtyUtils.i("三级地址（省）", error.toString());
            }
        }));
    }

    private void getCityList() {
        initCityAdapter(null);
        // An empty id1, meaning the province list was empty or not yet loaded, leaves the city
        // wheel cleared and sends no request.
        if (!TextUtils.isEmpty(id1)) {
            Map<String, String> params = API.getUserTokenMap();
            params.put("parentId", id1);
            ZmVolley.request(new ZmStringRequest("https://api.example/QueenBeeService.asmx/GetAreaList", params, new Listener<String>() {

                @Override
                public void onResponse(String result) {
                    AtyUtils.i("三级地址（市）", result);
                    if (API.filterJson(result)) {
                        citys = API.parseJson(result, CityList.class);
                        initCityAdapter(citys);
                    }
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.i("三级地址（市）", error.toString());
                }
            }));
        }
    }

    private void getDistrictList() {
        initDistrictAdapter(null);
        // Same guard one level down: no city id means no district request.
        if (!TextUtils.isEmpty(id2)) {
            Map<String, String> params = API.getUserTokenMap();
            params.put("parentId", id2);
            ZmVolley.request(new ZmStringRequest("https://api.example/QueenBeeService.asmx/GetAreaList", params, new Listener<String>() {

                @Override
                public void onResponse(String result) {
                    AtyUtils.i("三级地址（县）", result);
                    if (API.filterJson(result)) {
                        districts = API.parseJson(result, DistrictList.class);
                        initDistrictAdapter(districts);
                    }
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.i("三级地址（县）", error.toString());
                }
            }));
        }
    }

    /**
     * Maps the list to display names in order; null or empty gives an empty wheel, which still
     * runs the reset in initAdapter.
     */
    private void initProviceAdapter(List<ProviceList> provices) {
        List<String> strs = new ArrayList<String>();
        if (provices != null && provices.size() > 0) {
            for (int i = 0; i < provices.size(); i++) {
                strs.add(provices.get(i).FullName);
            }
        }
        initAdapter(1, strs.toArray(new String[strs.size()]), mWheelView1);
    }

    private void initCityAdapter(List<CityList> citys) {
        List<String> strs = new ArrayList<String>();
        if (citys != null && citys.size() > 0) {
            for (int i = 0; i < citys.size(); i++) {
                strs.add(citys.get(i).FullName);
            }
        }
        initAdapter(2, strs.toArray(new String[strs.size()]), mWheelView2);
    }

    private void initDistrictAdapter(List<DistrictList> districts) {
        List<String> strs = new ArrayList<String>();
        if (districts != null && districts.size() > 0) {
            for (int i = 0; i < districts.size(); i++) {
                strs.add(districts.get(i).FullName);
            }
        }
        initAdapter(3, strs.toArray(new String[strs.size()]), mWheelView3);
    }

    private void initAdapter(int position, String[] datas, WheelView mWheelView) {
        // Starts from an empty adapter, so a level with no data still replaces its previous
        // options.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, new String[]{});
        // First pass resets this level and, for levels 1 and 2, blanks the level below, so stale
        // cities or districts never sit under a new parent.
        switch (position) {
            case 1:
                position1 = 0;
                id1 = "";
                name1 = "";
                initCityAdapter(null);
                break;
            case 2:
                position2 = 0;
                id2 = "";
                name2 = "";
                initDistrictAdapter(null);
                break;
            case 3:
                position3 = 0;
                id3 = "";
                name3 = "";
                break;
        }
        // With data, entry 0 becomes the selection and the next level is fetched. For example,
        // provinces arrive, id1 becomes provices.get(0).Id, and getCityList requests that
        // province's cities.
        if (datas != null && datas.length > 0) {
            adapter = new ArrayWheelAdapter<String>(context, datas);
            switch (position) {
                case 1:
                    // Reads the fields, not datas, so callers must store the parsed list before
                    // building the adapter, as the response handlers do.
                    id1 = provices.get(position1).Id;
                    name1 = provices.get(position1).FullName;
                    getCityList();
                    break;
                case 2:
                    id2 = citys.get(position2).Id;
                    name2 = citys.get(position2).FullName;
                    getDistrictList();
                    break;
                case 3:
                    id3 = districts.get(position3).Id;
                    name3 = districts.get(position3).FullName;
                    break;
            }
        }
        mWheelView.setAdapter(adapter);
        // Shows the first entry, matching the index reset to 0 above.
        mWheelView.setCurrentItem(0);
    }

    public void setOnAddressAreaListener(OnGetAddressAreaListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the province, city and district ids followed by their names; any of them may be an
     * empty string when that level has no selection.
     */
    public interface OnGetAddressAreaListener {
        public void onGetAddressArea(String province_id, String city_id, String district_id, String province_name, String city_name, String district_name);
    }
}
