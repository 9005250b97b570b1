/*
 * Shows the signed-in user's own advertisement images as a paged list, ten rows per page, and lets
 * each row be edited or deleted. BaseRecyclerFragment receives the layout manager, the adapter,
 * the request URL, the parameters and the response parser from the overrides here. Row clicks
 * either open UploadADImageActivity with the row's Id or post a delete request. After a successful
 * delete, and on every resume, the whole list is fetched again instead of being changed locally.
 */
package cn.melvirio.beeredenvelope.ui.fifth.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.AdImgAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.AdImgEdit;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.first.activity.UploadADImageActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AdImgFragment extends BaseRecyclerFragment<AdImgEdit>
{

	private AdImgAdapter adImgAdapter;

	@Override
	public RecyclerView.LayoutManager initLayoutManager()
	{
		return new LinearLayoutManager(mActivity);
	}
	@Override
	public BaseQuickAdapter<AdImgEdit, BaseViewHolder> initAdapter()
	{
		adImgAdapter = new AdImgAdapter(R.layout.item_ad_img_edit_list, dataList);
		// Both buttons read the row through dataList.get(position), so position must index the
		// same list the adapter was built on.
		adImgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
		{
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view,final int position)
			{
				switch(view.getId()) {
					case R.id.tv_delete:
						deleteAdvert(dataList.get(position).Id,position);
						break;
					case R.id.tv_edit:
						// The edit screen receives only the row's Id under "id". It gets no result
						// back; the onResume reload is what shows the saved changes.
						startActivity(new Intent(mActivity,UploadADImageActivity.class).putExtra("id",dataList.get(position).Id));
						break;

				}
			}
		});

		return adImgAdapter;
	}

	@Override
	public String setUrl()
	{
		return "http://www.beehost.example/MyService.asmx/GetMyAdvertisementList ";
	}

	@Override
	public Map<String, String> setParams()
	{
		Map<String, String> params = API.getUserTokenMap();
		// pageindex is read when the request is built, so each page request carries the page
		// number current at that moment.
		params.put("pageIndex", pageindex+"");
		params.put("pageSize", "10");
		return params;
	}

	@Override
	public List<AdImgEdit> filterResponse(String content)
	{
		// A response rejected by API.filterJson yields null rather than an empty list.
		return API.filterJson(content)?API.parseJson(content, AdImgEdit.class):null;
	}

	private void deleteAdvert(String id, final int position)
	{
		Map<String, String> map = API.getUserTokenMap();
		map.put("id", id);

		// The token map gains the row's Id, and the label string is passed to both listeners. On
		// success the list is reloaded through refresh() rather than by removing row position.
		ZmStringRequest request = new ZmStringRequest("http://www.beehost.example/QueenBeeService.asmx/DeleteAdvert", map, new VolleySuccessListener(this, "删除广告位", 3)
		{
			@Override
			public void onSuccessResponse(String t)
			{
				refresh();
			}
		}, new VolleyErrorListener(this, "删除广告位"));

		ZmVolley.request(request, REQUEST_TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading from the first page on each resume picks up adverts that were changed in the
		// edit activity.
		onRefresh(refreshLayout);
	}
}
