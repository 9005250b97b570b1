/*
 * A two-level shop category picker. Building the popup starts a request for the industry list. On
 * success or failure, the left list is filled with parents and the right list with the chosen
 * parent's children. An "all" entry with id 0 is added at both levels. Tapping a parent swaps the
 * right-hand list, and tapping a child reports both levels to the callback and closes the popup.
 */
package cn.melvirio.beeredenvelope.pop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.ShopCategoryAdapter;
import cn.melvirio.beeredenvelope.adapter.ShopCategoryChildAdapter;
import cn.melvirio.beeredenvelope.bean.IndustryList1;
import cn.melvirio.beeredenvelope.bean.IndustryList2;
import cn.melvirio.beeredenvelope.net.API;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ShopCategoryPop extends BasePopWin {

	public ShopCategoryPop(Context context,
			OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	private RecyclerView rv_category1;
	private RecyclerView rv_category2;

	@Override
	public PopupWindow initPop(Context context) {
		View view = View.inflate(context, R.layout.pop_shop_category, null);
		// onClick only dismisses, so tapping this bottom area closes the popup.
		view.findViewById(R.id.pop_bottom).setOnClickListener(this);
		rv_category1 = (RecyclerView) view.findViewById(R.id.rv_category1);
		rv_category1.setLayoutManager(new LinearLayoutManager(context));
		rv_category2 = (RecyclerView) view.findViewById(R.id.rv_category2);
		rv_category2.setLayoutManager(new LinearLayoutManager(context));
		// The request starts before the popup exists. Both lists stay empty until setShopCategory
		// runs from the response or error handler.
		getShopCategory();
		pop = initMatchPop(view);
		pop.setAnimationStyle(R.style.PopAnimTopIn);
		return pop;
	}

	@Override
	public void onClick(View v) {
		dismissPop();
	}

	private ShopCategoryAdapter adapter1;
	private ShopCategoryChildAdapter adapter2;
	private IndustryList1 category1;
	private IndustryList2 category2;

	private List<IndustryList1> dataList;

	private void getShopCategory() {
		dataList = new ArrayList<IndustryList1>();

		// The context must be an IBaseView, which supplies the request tag and is given to both
		// listeners. Any other context fails this cast.
		final IBaseView mView = (IBaseView) context;
		Map<String, String> params = API.getUserTokenMap();
		ZmStringRequest request = new ZmStringRequest(
				"https://www.service.example/QueenBeeService.asmx/GetIndustryList",
				params, new VolleyDatasListener<IndustryList1>(mView, "店铺分类",
						IndustryList1.class) {

					@Override
					public void onDatasResponse(List<IndustryList1> datas) {
						// Null or empty results add nothing, which leaves only the synthetic "all"
						// parent to show.
						if (datas != null && datas.size() > 0) {
							dataList.addAll(datas);
						}
					}

					// The lists are built on success and on error alike, so the picker always gets
					// at least the "all" entry.
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						setShopCategory();
					}
				}, new VolleyErrorListener(mView, "店铺分类") {

					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						setShopCategory();
					}
				});
		ZmVolley.request(request, mView.getRequestTag());
	}

	private void setShopCategory() {
		if (dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				IndustryList1 data = dataList.get(i);
				// A parent with no children gets an empty list so the "all" child can still be
				// inserted.
				if (data.ChildrenList == null) {
					data.ChildrenList = new ArrayList<IndustryList2>();
				}
				// Every loaded parent gets an "all" child with id "0" at index 0. For example,
				// children [A, B] become [全部, A, B].
				data.ChildrenList
						.add(0, new IndustryList2("0", "全部"));
			}
		}
		// A synthetic "all" parent with id "0", holding only an "all" child. It goes to index 0,
		// and its children are the first right-hand list.
		category1 = new IndustryList1("0", "全部", true);
		category1.ChildrenList = new ArrayList<IndustryList2>();
		category1.ChildrenList.add(new IndustryList2("0", "全部"));
		dataList.add(0, category1);

		adapter1 = new ShopCategoryAdapter(0, dataList,
				new OnCallbackListener() {

					@Override
					public void onCallback(int type, Object... obj) {
						// category1 follows the tapped parent. Its children are all unselected
						// before display so no earlier highlight carries over. adapter2 is
						// assigned below, before any tap can arrive.
						category1 = (IndustryList1) obj[0];
						for (int i = 0; i < category1.ChildrenList.size(); i++) {
							category1.ChildrenList.get(i).isSelected = false;
						}
						adapter2.setNewData(category1.ChildrenList);
					}
				});
		rv_category1.setAdapter(adapter1);

		adapter2 = new ShopCategoryChildAdapter(0, category1.ChildrenList,
				new OnCallbackListener() {

					@Override
					public void onCallback(int type, Object... obj) {
						category2 = (IndustryList2) obj[0];
						if (onCallbackListener != null) {
							// Type -1 with parent id, child id, parent name and child name.
							// Choosing "all" at either level sends id "0" for that level.
							onCallbackListener.onCallback(-1, category1.Id,
									category2.Id, category1.Name, category2.Name);
						}
						dismissPop();
					}
				});
		rv_category2.setAdapter(adapter2);
	}

	@Override
	public void showAsDown(View anchor, int xoff, int yoff) {
		if (pop != null && !pop.isShowing()) {
			// On API 24+ the height is the gap from the anchor's visible bottom to the screen
			// bottom, plus 48 dp. For example, a 1920 px screen with the anchor ending at 300
			// gives 1620 px plus 48 dp. Older versions keep the size set by initMatchPop.
			if (Build.VERSION.SDK_INT >= 24) {
				// fill the space below the anchor on Android 7.0+
				Rect visibleFrame = new Rect();
				anchor.getGlobalVisibleRect(visibleFrame);
				int height = anchor.getResources().getDisplayMetrics().heightPixels
						- visibleFrame.bottom;
				pop.setHeight(AtyUtils.dip2px(context, 48.0F) + height);
				pop.showAsDropDown(anchor, 0, yoff);
			} else {
				pop.showAsDropDown(anchor, 0, yoff);
			}
		}
	}
}
