/*
 * Bottom sheet of three linked wheels that picks a province, city and district from an area tree
 * and reports the chosen ids and names to a listener on confirm. The tree is loaded from the local
 * cache or the network, and loading fills the province wheel. That cascades: each level rebuilds
 * the level below from the children of its current entry, resetting the lower positions, ids and
 * names. Wheel changes follow the same path, so the six fields track what the wheels show.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.cache.ACache;
import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.bean.CityList;
import cn.melvirio.beeredenvelope.bean.DistrictList;
import cn.melvirio.beeredenvelope.bean.ProviceList;
import cn.melvirio.beeredenvelope.net.API;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AreaWheelDialogRegister extends BaseDialog implements View.OnClickListener,
		OnWheelChangedListener {

	private WheelView mWheelView1, mWheelView2, mWheelView3;

	private TextView tv_dialog_cancel, tv_dialog_confirm;

	/**
	 * Each position indexes into the children of the entry selected one level up.
	 */
	private int position1 = 0, position2 = 0, position3 = 0;

	/**
	 * These start as null and get "0"/"" or real values only once data loads, so confirming before
	 * that reports nulls.
	 */
	private String id1, id2, id3;
	private String name1, name2, name3;
	private List<ProviceList> provices;
	private OnGetAddressAreaListener listener;
	private int type;

	public AreaWheelDialogRegister(Context context) {
		super(context);
	}

	public AreaWheelDialogRegister(Context context, int type) {
		super(context);
		this.type = type;
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_area_wheel, null);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view
				.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		mWheelView1 = (WheelView) view.findViewById(R.id.mWheelView1);
		mWheelView1.addChangingListener(this);
		mWheelView2 = (WheelView) view.findViewById(R.id.mWheelView2);
		mWheelView2.addChangingListener(this);
		mWheelView3 = (WheelView) view.findViewById(R.id.mWheelView3);
		mWheelView3.addChangingListener(this);
		// May complete later through the network callback, leaving the wheels empty until then.
		getDataList();// 获取数据集合
		return initMatchWrapDialog(view, context, Gravity.BOTTOM,
				android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No break: after reporting, control falls into the cancel case and dismisses.
		case R.id.tv_dialog_confirm:
			if (listener != null) {
				listener.onGetAddressArea(id1, id2, id3, name1, name2, name3);
			}
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;

		default:
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.mWheelView1:
			position1 = newValue;
			id1 = provices.get(position1).Id;
			name1 = provices.get(position1).FullName;
			initCityAdapter(provices.get(position1).Children);// 初始化二级选择框
			break;
		case R.id.mWheelView2:
			position2 = newValue;
			id2 = provices.get(position1).Children.get(position2).Id;
			name2 = provices.get(position1).Children.get(position2).FullName;
			initDistrictAdapter(provices.get(position1).Children
					.get(position2).Children);
			break;
		case R.id.mWheelView3:
			position3 = newValue;
			id3 = provices.get(position1).Children
					.get(position2).Children.get(position3).Id;
			name3 = provices.get(position1).Children
					.get(position2).Children.get(position3).FullName;
			break;

		default:
			break;
		}
	}

	private void getDataList() {
		String GetAllAreaList = ACache.get(context).getAsString("GetAllAreaList");
		if (GetAllAreaList == null) {
			ZmStringRequest request = new ZmStringRequest("http://api.example/QueenBeeService.asmx/GetAllAreaList",
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							if (API.filterJson(response)) {
								List<ProviceList> datas = API.parseJson(response, ProviceList.class);
								// Serialised before setDataList touches the list, so the cache
								// holds the server data as received.
								ACache.get(context).put("GetAllAreaList", JSON.toJSONString(datas));
								setDataList(datas);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});
			ZmVolley.request(request);
		} else {
			// Parsing yields a new list each time, so changes made in setDataList don't build up.
			List<ProviceList> datas = JSON.parseArray(GetAllAreaList,ProviceList.class);
			setDataList(datas);
		}
	}
	
	/**
	 * Replaces null Children lists with empty ones at both levels so the chained get calls in
	 * initAdapter and onChanged never meet null; the entries themselves stay as the server sent
	 * them.
	 */
	private void setDataList(List<ProviceList> datas) {
		provices = datas;
		for (int i = 0; i < provices.size(); i++) {
			ProviceList provice = provices.get(i);
			if (provice.Children == null) {
				provice.Children = new ArrayList<CityList>();
			}
			if (!TextUtils.equals(provice.Id, "0")) {
			}
			for (int j = 0; j < provice.Children.size(); j++) {
				CityList city = provice.Children.get(j);
				if (city.Children == null) {
					city.Children = new ArrayList<DistrictList>();
				}
				if (!TextUtils.equals(city.Id, "0") && type != 5) {
				}
			}
		}
		initProviceAdapter(provices);
	}

	/**
	 * Names are added in list order, so wheel index i maps to provices.get(i).
	 */
	private void initProviceAdapter(List<ProviceList> list) {
		List<String> objs = new ArrayList<String>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				objs.add(list.get(i).FullName);
			}
		}
		initAdapter(1, objs.toArray(new String[objs.size()]), mWheelView1);
	}
	
	private void initCityAdapter(List<CityList> list) {
		List<String> objs = new ArrayList<String>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				objs.add(list.get(i).FullName);
			}
		}
		initAdapter(2, objs.toArray(new String[objs.size()]), mWheelView2);
	}
	
	private void initDistrictAdapter(List<DistrictList> list) {
		List<String> objs = new ArrayList<String>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				objs.add(list.get(i).FullName);
			}
		}
		initAdapter(3, objs.toArray(new String[objs.size()]), mWheelView3);
	}

	/**
	 * Resets this level to position 0, id "0" and name "", and clears all lower wheels through the
	 * null-list calls. Then, when there are items, it selects entry 0 and rebuilds the next level
	 * from its children. Example: a first province with an empty Children list leaves the city and
	 * district wheels empty, with id2 and id3 at "0".
	 */
	private void initAdapter(int index, String[] items, WheelView mWheelView) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				context, new String[] {});
		switch (index) {
		case 1:
			position1 = 0;
			id1 = "0";
			name1 = "";
			initCityAdapter(null);
			break;
		case 2:
			position2 = 0;
			id2 = "0";
			name2 = "";
			initDistrictAdapter(null);
			break;
		case 3:
			position3 = 0;
			id3 = "0";
			name3 = "";
			break;
		default:
			break;
		}
		// With no items the empty adapter from above is kept.
		if (items != null && items.length > 0) {
			adapter = new ArrayWheelAdapter<String>(context, items);
			switch (index) {
			case 1:
				id1 = provices.get(position1).Id;
				name1 = provices.get(position1).FullName;
				initCityAdapter(provices.get(position1).Children);
				break;
			case 2:
				id2 = provices.get(position1).Children.get(position2).Id;
				name2 = provices.get(position1).Children.get(position2).FullName;
				initDistrictAdapter(provices.get(position1).Children
						.get(position2).Children);
				break;
			case 3:
				id3 = provices.get(position1).Children
				.get(position2).Children.get(position3).Id;
				name3 = provices.get(position1).Children
				.get(position2).Children.get(position3).FullName;
				break;
				
			default:
				break;
			}
		}
		// After each rebuild the wheel shows its first item, matching the position reset.
		mWheelView.setAdapter(adapter);
		mWheelView.setCurrentItem(0);
	}

	public void setOnAddressAreaListener(OnGetAddressAreaListener listener) {
		this.listener = listener;
	}

	public interface OnGetAddressAreaListener {
		void onGetAddressArea(String provinceId, String cityId,
				String disctricId, String provinceName, String cityName, String disctricName);
	}
}
