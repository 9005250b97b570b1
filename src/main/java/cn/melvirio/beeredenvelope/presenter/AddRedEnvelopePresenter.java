/*
 * Drives the send-red-envelope screen through an AddRedEnvelopeView: two lookups fill the age and
 * hobby pickers, and addRedEnvelope submits the envelope with its payment. getAgeList and
 * getHobbyList post the same GetDataInfo request with only the token map. They differ only in
 * which setter they call on the first returned DictionayDataInfo and which list they read from it.
 * Each gives the view the raw items plus a label list built at the same indices, so a chosen
 * label's index finds its item. addRedEnvelope returns the first AddOrder of the reply to the
 * view.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.bean.DictionayDataInfo;
import cn.melvirio.beeredenvelope.bean.DictionayList;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.AddRedEnvelopeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddRedEnvelopePresenter extends BasePresenter {
	
	protected AddRedEnvelopeView mAddRedEnvelopeView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof AddRedEnvelopeView) {
			mAddRedEnvelopeView = (AddRedEnvelopeView) view;
		}
	}
	@Override
	public void onDetach() {
		if (mAddRedEnvelopeView != null) {
			mAddRedEnvelopeView = null;
		}
	}
	
	public void getAgeList() {
		// Neither lookup sends anything until a view is attached.
		if (mAddRedEnvelopeView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest("http://www.redenvelope.example/BusinessService.asmx/GetDataInfo", params, 
					new VolleyDatasListener<DictionayDataInfo>(mAddRedEnvelopeView, "年龄状态", DictionayDataInfo.class) {

						@Override
						public void onDatasResponse(List<DictionayDataInfo> dataList) {
							if (dataList != null && dataList.size() > 0) {
								DictionayDataInfo dataBean = dataList.get(0);
								// setAge() is called on the bean before AgeList is read, and the
								// hobby path does the same with setHobby() and HobbyList.
								dataBean.setAge();
								List<DictionayList> datas = dataBean.AgeList;
								List<String> list = new ArrayList<>();
				        		// Each label is the item's DataContent with 岁 appended, so a
				        		// DataContent of 18 is shown as 18岁.
				        		for (int i = 0; i < datas.size(); i++) {
									list.add(datas.get(i).DataContent + "岁");
								}
				        		mAddRedEnvelopeView.setAgeList(datas, list);
							}
						}
					}, new VolleyErrorListener(mAddRedEnvelopeView, "年龄状态")), mAddRedEnvelopeView.getRequestTag());
		}
	}
	
	public void getHobbyList() {
		if (mAddRedEnvelopeView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest("http://www.redenvelope.example/BusinessService.asmx/GetDataInfo", params, 
					new VolleyDatasListener<DictionayDataInfo>(mAddRedEnvelopeView, "兴趣爱好", DictionayDataInfo.class) {
						@Override
						public void onDatasResponse(List<DictionayDataInfo> dataList) {
							if (dataList != null && dataList.size() > 0) {
								DictionayDataInfo dataBean = dataList.get(0);
								dataBean.setHobby();
								List<DictionayList> datas = dataBean.HobbyList;
								List<String> list = new ArrayList<>();
				        		for (int i = 0; i < datas.size(); i++) {
									// Hobby labels are the DataContent text, unchanged.
									list.add(datas.get(i).DataContent);
								}
				        		mAddRedEnvelopeView.setHobbyList(datas, list);
							}
						}
					}, new VolleyErrorListener(mAddRedEnvelopeView, "兴趣爱好")), mAddRedEnvelopeView.getRequestTag());
		}
	}
	
	/**
	 * @param redType 红包种类
	 * @param type 共享类型
	 * @param taskName 定向红包名称
	 * @param taskSummary 定向红包描述
	 * @param title 标题
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @param radiusType 发放范围
	 * @param address 指定城市
	 * @param money 总金额
	 * @param count 发放个数
	 * @param imgUrl 广告宣传图片地址
	 * @param visibleUser 可见范围
	 * @param screenAge 年龄段ID集合
	 * @param screenHobby 兴趣爱好ID集合
	 * @param screenSex 性别
	 * @param releaseTime 发布时间
	 * @param summary 描述
	 * @param payType 支付方式
	 * @param payPwd 支付密码
	 * @param UrlAddress 链接地址
	 */
	public void addRedEnvelope(int redType, int type, String taskName, String taskSummary,
			String title, double latitude, double longitude, int radiusType,
			String address, double money, int count, String imgUrl, int visibleUser,
			String screenAge, String screenHobby, String screenSex, String releaseTime,
			String summary, int payType, String payPwd, String UrlAddress) {
		// Every argument is copied under a key of the same name, and ints go through string
		// concatenation, so a count of 10 is sent as "10".
		Map<String, String> params = API.getUserTokenMap();
		params.put("redType", redType+"");
		params.put("type", type+"");
		params.put("taskName", taskName);
		params.put("taskSummary", taskSummary);
		params.put("title", title);
		params.put("latitude", latitude+"");
		params.put("longitude", longitude+"");
		params.put("radiusType", radiusType+"");
		params.put("address", address);
		// Only money is formatted, through AtyUtils.get2Point; latitude and longitude go out in
		// plain double form, so 30.5 becomes "30.5".
		params.put("money", AtyUtils.get2Point(money));
		params.put("count", count+"");
		params.put("imgUrl", imgUrl);
		params.put("visibleUser", visibleUser+"");
		params.put("screenAge", screenAge);
		// screenAge and screenHobby are sent exactly as given, so the caller does any joining of
		// several ids into one string.
		params.put("screenHobby", screenHobby);
		params.put("screenSex", screenSex);
		params.put("releaseTime", releaseTime);
		params.put("summary", summary);
		params.put("payType", payType+"");
		params.put("payPwd", payPwd);
		params.put("UrlAddress", UrlAddress);
		ZmVolley.request(new ZmStringRequest("https://www.redenvelope.example/BusinessService.asmx/AddRedEnvelopes", params,
				new VolleyDatasListener<AddOrder>(mAddRedEnvelopeView, "发红包", 3, AddOrder.class) {

					@Override
					public void onDatasResponse(List<AddOrder> datas) {
						// A null or empty reply makes no call to the view here.
						if (datas != null && datas.size() > 0) {
							mAddRedEnvelopeView.addRedEnvelopeSuccess(datas.get(0));
						}
					}
				}, new VolleyErrorListener(mAddRedEnvelopeView, "发红包", "发红包失败，请稍后再试！")), mAddRedEnvelopeView.getRequestTag());
	}
}
