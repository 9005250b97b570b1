/*
 * Shows a two-level industry list in two RecyclerViews and returns the chosen pair of ids and
 * names. The presenter loads the list into setIndustryList, which preselects the entries matching
 * the ids passed in the intent. The adapters report taps through onCallback: a top-level tap swaps
 * the second list's contents, and a second-level tap finishes with the result.
 */
package cn.melvirio.beeredenvelope.ui.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.IndustryList1Adapter;
import cn.melvirio.beeredenvelope.adapter.IndustryList2Adapter;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.IndustryList1;
import cn.melvirio.beeredenvelope.bean.IndustryList2;
import cn.melvirio.beeredenvelope.presenter.IndustryPresenter;
import cn.melvirio.beeredenvelope.view.IndustryView;

import java.util.ArrayList;
import java.util.List;

public class IndustryListActivity extends BaseActivity<IndustryPresenter>
		implements IndustryView, OnCallbackListener {

	private RecyclerView rv_industry1, rv_industry2;

	private IndustryList1Adapter adapter1;
	private IndustryList2Adapter adapter2;

	private List<IndustryList1> dataList;
	/**
	 * index1 defaults to 0, so the first top-level entry's children are shown. index2 of -1 means
	 * no second-level entry is highlighted.
	 */
	private int index1 = 0;
	private int index2 = -1;

	private String oneTypeName;
	private String twoTypeName;

	private String oneTypeId;
	private String twoTypeId;

	@Override
	public void initIntent(Intent intent) {
		oneTypeId = intent.getStringExtra("oneTypeId");
		twoTypeId = intent.getStringExtra("twoTypeId");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black).setTitle("选择行业").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_industry_list);
	}

	@Override
	public void initView() {
		rv_industry1 = (RecyclerView) findViewById(R.id.rv_industry1);
		rv_industry2 = (RecyclerView) findViewById(R.id.rv_industry2);
		rv_industry1.setLayoutManager(new LinearLayoutManager(mActivity));
		rv_industry2.setLayoutManager(new LinearLayoutManager(mActivity));
	}

	@Override
	public IndustryPresenter initPresenter() {
		return new IndustryPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		mPresenter.getIndustryList();
	}

	@Override
	public void setIndustryList(List<IndustryList1> datas) {
		this.dataList = datas;
		if (dataList != null && dataList.size() > 0) {
			// Preselection runs only when both ids are given. The outer loop does not stop at a
			// match, so if two top-level entries share the id, the later one sets index1.
			if (!TextUtils.isEmpty(oneTypeId) && !TextUtils.isEmpty(twoTypeId)) {
				for (int i = 0; i < dataList.size(); i++) {
					IndustryList1 data1 = dataList.get(i);
					if (TextUtils.equals(data1.Id, oneTypeId)) {
						index1 = i;
						oneTypeName = data1.Name;
						if (data1.ChildrenList != null
								&& data1.ChildrenList.size() > 0) {
							for (int j = 0; j < data1.ChildrenList.size(); j++) {
								IndustryList2 data2 = data1.ChildrenList.get(j);
								if (TextUtils.equals(data2.Id, twoTypeId)) {
									index2 = j;
									twoTypeName = data2.Name;
									break;
								}
							}
						}
					}
				}
			}
			adapter1 = new IndustryList1Adapter(0, dataList, index1, this);
			rv_industry1.setAdapter(adapter1);
			if (dataList.get(index1) != null) {
				// A null child list is replaced in place, so the adapter and later type-1 taps
				// work on the same list object.
				if (dataList.get(index1).ChildrenList == null) {
					dataList.get(index1).ChildrenList = new ArrayList<IndustryList2>();
				}
				adapter2 = new IndustryList2Adapter(0,
						dataList.get(index1).ChildrenList, index2, this);
				rv_industry2.setAdapter(adapter2);
			}
		}
	}

	@Override
	public void onCallback(int type, Object... obj) {
		// Picking a top-level entry clears the second-level choice and reloads adapter2 with -1 as
		// the selected index.
		if (type == 1) {// 一级行业
			IndustryList1 data1 = (IndustryList1) obj[0];
			oneTypeId = data1.Id;
			oneTypeName = data1.Name;
			if (data1.ChildrenList == null) {
				data1.ChildrenList = new ArrayList<IndustryList2>();
			}
			twoTypeId = "";
			twoTypeName = "";
			if (adapter2 != null) {
				adapter2.setNewData(-1, data1.ChildrenList);
			}
		} else if (type == 2) {// 二级行业
			IndustryList2 data2 = (IndustryList2) obj[0];
			twoTypeId = data2.Id;
			twoTypeName = data2.Name;
			// With no top-level entry chosen or matched by the passed ids, this falls back to entry 0,
			// the one shown by the default index1 of 0.
			if (TextUtils.isEmpty(oneTypeName)) {
				oneTypeId = dataList.get(0).Id;
				oneTypeName = dataList.get(0).Name;
			}
			// oneTypeId may still be null here if the intent had none and nothing set it, since
			// the fallback above runs only when oneTypeName is empty.
			Intent data = new Intent();
			data.putExtra("oneTypeId", oneTypeId);
			data.putExtra("twoTypeId", twoTypeId);
			data.putExtra("oneTypeName", oneTypeName);
			data.putExtra("twoTypeName", twoTypeName);
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

}
