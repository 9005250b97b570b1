/*
 * Deletes one of the user's collected items for the attached UserCollectionView. delCollection
 * first shows a loading message on the view. It then sends the user token parameters together with
 * the collection id and collecType, and tags the request with the view's request tag. On success
 * it calls delCollectionSuccess, but only while a view is still attached. Attaching a view of any
 * other type leaves the field unchanged, so delCollection does nothing until a matching view is
 * attached.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.UserCollectionView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserCollectionPresenter extends BasePresenter {

	protected UserCollectionView mUserCollectionView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof UserCollectionView) {
			mUserCollectionView = (UserCollectionView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mUserCollectionView != null) {
			mUserCollectionView = null;
		}
	}

	public void delCollection(int index,
			String collect_id, // 收藏ID
			int collecType // 收藏类型
	) {
		if (mUserCollectionView != null) {
			mUserCollectionView.showLoading("正在删除收藏...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", collect_id);
			// collecType is sent as its decimal text, so 2 becomes "2".
			params.put("collecType", "" + collecType);
			// 只有类型 0 有对应接口
			String url = null;
			// The endpoint is chosen by index, not by collecType. collecType only travels as a
			// request parameter.
			switch (index) {
			case 0:
				url = "http://api.hive.example/IndexService.asmx/RedEnvelopesCollection";
				break;
			}
			ZmStringRequest request = new ZmStringRequest(url, params,
					new VolleySuccessListener(mUserCollectionView, "删除收藏", 3) {

						@Override
						public void onSuccessResponse(String response) {
							if (mUserCollectionView != null) {
								mUserCollectionView.delCollectionSuccess();
							}
						}
					}, new VolleyErrorListener(mUserCollectionView, "删除收藏",
							"删除收藏失败，请稍后再试！"));
			ZmVolley.request(request, mUserCollectionView.getRequestTag());
		}
	}

}
