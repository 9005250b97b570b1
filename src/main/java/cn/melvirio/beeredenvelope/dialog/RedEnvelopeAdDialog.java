/*
 * Centred dialog that shows one ad image with a close button, in two modes.
 * showRedEnvelopeAdDialog loads an ad cover, and tapping the image opens its address in a browser.
 * showBubbleseAdDialog loads a bubble image and records type and marker. Either tap closes the
 * dialog, and when the stored type is -2 the bubble and marker go back through the callback, also
 * with -2.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.BubbleList;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeAd;
import cn.melvirio.beeredenvelope.net.API;

import com.baidu.mapapi.map.Marker;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RedEnvelopeAdDialog extends BaseDialog {

	private ImageView iv_ad_dialog;
	private ImageView iv_close_dialog;
	
	private RedEnvelopeAd dataBean;
	private BubbleList bubbleBean;
	private Marker marker;
	private int type;

	public RedEnvelopeAdDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	/**
	 * Without a callback listener the -2 callback is skipped even for bubble showings.
	 */
	public RedEnvelopeAdDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_red_envelope_ad, null);
		iv_ad_dialog = (ImageView) view.findViewById(R.id.iv_ad_dialog);
		iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
		iv_ad_dialog.setOnClickListener(this);
		iv_close_dialog.setOnClickListener(this);
		return initCenterToastDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ad_dialog:
			if (dataBean != null) {
				// The context must be an Activity for the browser call.
				AtyUtils.openBrowser((Activity) context, dataBean.UrlAddress);
			}
			// falls through: the dialog also closes after opening the ad
		case R.id.iv_close_dialog:
			dismissDialog();
			// type stays 0 unless a bubble showing set it, so ad-only showings close without a
			// callback.
			if (type == -2 && onCallbackListener != null) {
				onCallbackListener.onCallback(-2, bubbleBean, marker);
			}
			break;
		}
	}

	private void readBubble() {
		IBaseView mView = (IBaseView) context;
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", bubbleBean.Id);
		ZmVolley.request(new ZmStringRequest("http://www.beeapp.example/QueenBeeService.asmx/ReadBubble", params,
				new VolleySuccessListener(mView, "阅读气泡", 3) {

					@Override
					public void onSuccessResponse(String result) {
						
					}
				}, new VolleyErrorListener(mView, "阅读气泡", "")), mView.getRequestTag());
	}
	
	/**
	 * Leaves type, bubble and marker as set by any earlier bubble showing; a null ad keeps
	 * whatever image the view last had.
	 */
	public void showRedEnvelopeAdDialog(RedEnvelopeAd data) {
		dataBean = data;
		if (dataBean != null) {
			MyApplication.imageLoader.loadImage("http://www.beeapp.example" + dataBean.CoverImgUrl, iv_ad_dialog);
		}
		showDialog();
	}
	
	public void showBubbleseAdDialog(BubbleList data, int type, Marker marker) {
		bubbleBean = data;
		this.marker = marker;
		this.type = type;
		// A null bubble still shows the dialog, with the previously loaded image.
		if (data != null) {
			MyApplication.imageLoader.loadImage("http://www.beeapp.example" + data.ImgUrl, iv_ad_dialog);
		}
		showDialog();
	}
}
