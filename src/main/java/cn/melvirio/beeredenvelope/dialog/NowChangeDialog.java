/*
 * Bottom-anchored DialogFragment that shows the details of one exchange item and a pay button. The
 * item arrives as a JSON string in the fragment arguments. onCreate parses it into
 * GoodsExchangeCenterDetails, onCreateView writes it into the views, and onStart makes the window
 * transparent, full width and pinned to the bottom. The pay button only forwards to the
 * OnConfirmListener set through setConfirmListener; the fragment performs no payment itself and
 * does not close on that tap.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.GoodsExchangeCenterDetails;

import com.alibaba.fastjson.JSON;

public class NowChangeDialog extends DialogFragment implements OnClickListener {

	private String jsonData;
	private GoodsExchangeCenterDetails info;
	
	private SuperImageView iv_goods_cover;
	private TextView tv_goods_name;
	private TextView tv_now_price;
	private TextView tv_old_price;
	private TextView tv_price;
	private TextView tv_full_money;
	private TextView tv_uses_type;
	private TextView tv_data_add_time;
	private TextView tv_day;
	private TextView tv_pay_confirm;
	
	/**
	 * The no-argument constructor lets the framework recreate the fragment; the data then comes
	 * back from the saved arguments, not from a field.
	 */
	public NowChangeDialog() {
	}

	public NowChangeDialog(String jsonData){
		Bundle args = new Bundle();
		args.putString("jsonData", jsonData);
		setArguments(args);// 重建时由参数恢复数据
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments or an empty string dismiss the dialog and leave info null.
		this.jsonData = getArguments() == null ? null : getArguments().getString("jsonData");
		if(TextUtils.isEmpty(jsonData)){
			this.dismiss();
		}else{
			info = JSON.parseObject(this.jsonData, GoodsExchangeCenterDetails.class);
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// initView runs even without data, so every view field is set before any click can reach
		// onClick.
		View view = View.inflate(getContext(), R.layout.dialog_new_change, null);
		initView(view);
		if (info != null) {// 没有数据时已关闭
			setData();
		}
		return view;
	}
	
	private void initView(View v) {
		iv_goods_cover = (SuperImageView) v.findViewById(R.id.iv_goods_cover);
		tv_goods_name = (TextView) v.findViewById(R.id.tv_goods_name);
		tv_now_price = (TextView) v.findViewById(R.id.tv_now_price);
		tv_old_price = (TextView) v.findViewById(R.id.tv_old_price);
		tv_price = (TextView) v.findViewById(R.id.tv_price);
		tv_full_money = (TextView) v.findViewById(R.id.tv_full_money);
		tv_uses_type = (TextView) v.findViewById(R.id.tv_uses_type);
		tv_data_add_time = (TextView) v.findViewById(R.id.tv_data_add_time);
		tv_day = (TextView) v.findViewById(R.id.tv_day);
		tv_pay_confirm = (TextView) v.findViewById(R.id.tv_pay_confirm);
		tv_pay_confirm.setOnClickListener(this);
	}

	private void setData() {
		MyApplication.imageLoader.loadImage("http://www.beeapp.example" + info.HeadImg, iv_goods_cover);
		tv_goods_name.setText(info.Name);
		tv_now_price.setText(SpannableStringUtils.getBuilder(info.NowPrice).setProportion(1.2f).append("蜂蜜").create());
		tv_old_price.setText(SpannableStringUtils.getBuilder(info.OldPrice).setProportion(1.2f).append("蜂蜜").create());
		// Strikes through the old price so it reads as the crossed-out original next to the
		// current one.
		tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );//加横线
		tv_data_add_time.setText(info.CashTime);
		// Example: Days of 30 gives the validity text followed by 30 and the day unit.
		tv_day.setText("有效期" + info.Days + "天");
		tv_full_money.setText(info.CouponName);
		tv_price.setText(SpannableStringUtils.getBuilder("¥ ").append(info.CashPrice).setProportion(2.0f).create());
		tv_uses_type.setText(info.CouponExplain);
		// The button repeats NowPrice, so the amount on the button always matches the
		// current-price line.
		tv_pay_confirm.setText("支付" + info.NowPrice + "蜂蜜兑换");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs after the dialog has been created and before it appears, so its window can
		// be adjusted here.
		Window window = getDialog().getWindow();
		// A fully transparent background removes the default frame so only the inflated layout
		// shows.
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams windowParams =window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(windowParams);
		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Full screen width, with height following the content.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay_confirm:
			// Without a listener the pay tap does nothing.
			if(mOnConfirmListener != null){
				mOnConfirmListener.confirm();
			}
			break;
		}
	}
	
	/**
	 * Set through setConfirmListener; it is not saved with the fragment state.
	 */
	public OnConfirmListener mOnConfirmListener;
	
	/**
	 * 提供设置监听的setter方法
	 */
	public void setConfirmListener(OnConfirmListener onConfirmListener) {
		this.mOnConfirmListener = onConfirmListener;
	}
	
	/**
	 * 要使用接口
	 */
	public interface OnConfirmListener {
		/**
		 * 确定按钮事件
		 */
		void confirm();
	}
}
