/*
 * Lists cities under a side-bar index and hands the tapped one back to the calling activity. The
 * region list asked for in initData arrives in setRegionList, which wraps each city in a Sort
 * entry with its id, sorts by PinyinComparator and binds a SortCityAdapter. onSortClick returns
 * the id and name as an OK result and finishes the activity.
 */
package cn.melvirio.beeredenvelope.ui.third.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.melvirio.aframework.widget.side.PinyinComparator;
import cn.melvirio.aframework.widget.side.Sort;
import cn.melvirio.beeredenvelope.adapter.SortCityAdapter;
import cn.melvirio.beeredenvelope.base.SideBarFragment;
import cn.melvirio.beeredenvelope.bean.CityList;
import cn.melvirio.beeredenvelope.bean.DistrictList;
import cn.melvirio.beeredenvelope.bean.ProviceList;
import cn.melvirio.beeredenvelope.presenter.RegionPresenter;
import cn.melvirio.beeredenvelope.view.RegionView;

import java.util.Collections;
import java.util.List;

//城市列表
public class CityListFragment extends SideBarFragment<RegionPresenter> implements
		RegionView {

	@Override
	public RegionPresenter initPresenter() {
		return new RegionPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		super.initData();
		mPresenter.getRegionList();
	}

	@Override
	public void setProviceList(List<ProviceList> proviceList) {
	}

	@Override
	public void setCityList(List<CityList> cityList) {
	}

	@Override
	public void setDistrictList(List<DistrictList> districtList) {
	}
	
	@Override
	public void setRegionList(List<CityList> cityList) {
		// On a null or empty list nothing is added, yet sorting and binding still run, so the
		// screen shows whatever sortList already holds.
		if (cityList != null && cityList.size() > 0) {
			for (int i = 0; i < cityList.size(); i++) {
				CityList c = cityList.get(i);
				Sort s = new Sort(c.FullName);
				// The city id rides on the Sort entry so onSortClick can return it.
				s.setCustomInfo("id", c.Id);
				// Names starting with 重庆 are forced to initial C, whatever the Sort derived, so
				// they index under C.
				if (!TextUtils.isEmpty(s.name) && s.name.startsWith("重庆")) {
					s.setInitialLetter("C");
				}
				sortList.add(s);
			}
		}
		Collections.sort(sortList, new PinyinComparator());
		adapter = new SortCityAdapter(mActivity, sortList);
		adapter.setOnSortClickListener(this);
		mListView.setAdapter(adapter);
	}
	
	@Override
	public void onSortClick(int position, Sort sort) {
		Intent intent = new Intent();
		intent.putExtra("id", (String) sort.getCustomInfo("id"));
		intent.putExtra("city", sort.name);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
}
