/*
 * Success listener for list responses. After the base class has seen a success code, JsonUtils
 * parses the whole response text into a list of clazz, which is passed to onDatasResponse.
 */
package cn.melvirio.aframework.listener;

import java.util.List;

import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.view.IBaseView;

/**
 * 返回数据为列表的请求回调：成功时把Data解析为clazz的列表
 */
public abstract class VolleyDatasListener<T> extends VolleySuccessListener {

	private Class<T> clazz;

	public VolleyDatasListener(IBaseView view, String requestName, Class<T> clazz) {
		super(view, requestName);
		this.clazz = clazz;
	}

	public VolleyDatasListener(IBaseView view, String requestName, int showType, Class<T> clazz) {
		super(view, requestName, showType);
		this.clazz = clazz;
	}

	@Override
	public void onSuccessResponse(String response) {
		onDatasResponse(JsonUtils.parseJson(response, clazz));
	}

	public abstract void onDatasResponse(List<T> datas);
}
