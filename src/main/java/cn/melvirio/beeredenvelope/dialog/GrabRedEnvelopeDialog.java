/*
 * Shows a centred dialog for one red envelope, with the owner's avatar and name, and lets the user
 * claim it with one tap on the claim image. The views must exist before showGrabRedEnvelopeDialog
 * runs, so initDialog (run through BaseDialog) comes first. showGrabRedEnvelopeDialog stores the
 * type, envelope and marker, fills the views and shows the dialog. A tap posts the envelope id
 * with the user token map. On success a sound may play, the envelope is flagged as claimed, and
 * type, envelope and marker go back through the callback before the dialog closes.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeList;
import cn.melvirio.beeredenvelope.net.API;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.Marker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class GrabRedEnvelopeDialog extends BaseDialog {

	private ImageView iv_grab_red_envelope;
	private ImageView iv_user_avatar;
	private TextView tv_user_name;
	private ImageView iv_user_cover;
	private TextView tv_content;
	
	/**
	 * Caller-supplied value, handed back unchanged as the first argument of onCallback after a
	 * successful claim.
	 */
	private int type;
	private RedEnvelopeList data;
	/**
	 * Kept only to be returned with the callback, so the caller knows which map pin the claimed
	 * envelope belongs to.
	 */
	private Marker marker;

	public GrabRedEnvelopeDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_grab_red_envelope, null);
		iv_grab_red_envelope = (ImageView) view.findViewById(R.id.iv_grab_red_envelope);
		iv_user_avatar = (ImageView) view.findViewById(R.id.iv_user_avatar);
		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
		iv_user_cover = (ImageView) view.findViewById(R.id.iv_user_cover);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		iv_grab_red_envelope.setOnClickListener(this);
		return initCenterToastDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_grab_red_envelope:
			if (data == null) {// 没有红包数据，无可领取
				break;
			}
			// The dialog's context must implement IBaseView, otherwise this cast throws; it is the
			// view the Volley listeners report to and supplies the request tag.
			IBaseView mView = (IBaseView) context;
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", data.Id);
			ZmVolley.request(new ZmStringRequest("http://www.beeapp.example/BusinessService.asmx/RobRedEnvelopes", params,
					new VolleySuccessListener(mView, "领取红包", 3) {

						@Override
						public void onSuccessResponse(String result) {
							loadSound();
							// Flagged before the callback so the caller receives the envelope
							// already marked as claimed.
							data.IsSnatch = true;
							if (onCallbackListener != null) {
								onCallbackListener.onCallback(type, data, marker);
							}
							dismissDialog();
						}
						
						@Override
						public void onResponse(String result) {
							// One specific server Message is written into the dialog's content
							// text, and the dialog stays open; every other response goes to the
							// superclass handling.
							if (JSON.parseObject(result).getString("Message")
									.equals("邀请5人可无限抢红包")) {
								GrabRedEnvelopeDialog.this.tv_content
										.setText("邀请5人可无限抢红包");
							} else {
								super.onResponse(result);
							}
						}
					}, new VolleyErrorListener(mView, "领取红包", "领取红包失败，请稍后再试！")), mView.getRequestTag());
			break;
		}
	}

	/**
	 * Each call replaces the state of any earlier showing; with a null envelope the avatar and
	 * name are reset so no previous owner stays visible, and a tap then does nothing.
	 */
	public void showGrabRedEnvelopeDialog(int type, RedEnvelopeList data, Marker marker) {
		this.type = type;
		this.data = data;
		this.marker = marker;
		if (data != null) {
			MyApplication.imageLoader.loadImage("http://www.beeapp.example" + data.HeadImg, iv_user_avatar, R.drawable.default_avatar);
			tv_user_name.setText(data.UserName);
		} else {
			iv_user_avatar.setImageResource(R.drawable.default_avatar);
			tv_user_name.setText(null);
		}
		showDialog();
	}

	/**
	 * Built lazily on the first successful claim and reused by later claims of the same dialog
	 * instance.
	 */
	private SoundPool sndPool = null;
	private HashMap<Integer, Integer> soundPoolMap = null; 
	
	@SuppressWarnings("deprecation")
	private void loadSound() {
		// The sound preference counts as on when it was never stored.
		boolean is_play_voice = (boolean) SpUtils.getData(context, "is_play_voice", true);
		if (is_play_voice) {
			if (sndPool == null) {
				// At most 2 simultaneous streams on the system audio stream; the last argument is
				// the sample-rate quality.
				sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
				soundPoolMap = new HashMap<Integer, Integer>();
				try {
					// The sample id is stored under key 0, the only key the map ever holds.
					soundPoolMap.put(0, sndPool.load(context.getAssets().openFd("cashrecivedrevised.mp3"), 1));
				} catch (IOException e) {
					e.printStackTrace();
				}
				// load is asynchronous, so the first play has to wait for this load-complete
				// callback; it plays at volume 0.2 on both channels, no loop, rate 0.6.
				sndPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool sd, int sampleId, int status) {
						AtyUtils.i("SoundPool", "音频加载完毕");
						sndPool.play(soundPoolMap.get(0), 0.2f, 0.2f, 0, 0, 0.6f);
					}
				});
			} else {
				// Later claims find the pool already built and play the loaded sample at once with
				// the same settings.
				sndPool.play(soundPoolMap.get(0), 0.2f, 0.2f, 0, 0, 0.6f);
			}
		}
	}
}
