/*
 * Lists exchange orders with the buyer's avatar, name and sex icon, the goods image, name and
 * price, the exchange type, time, merchant phone and address. The status button redeems an unused
 * voucher by posting OrderPickingUp to the server. On success, the listener from
 * setOnCallbackListener receives onCallback(1) so the host can react. Tapping the phone icon calls
 * the merchant, and tapping the row opens ExchangeOrderDetailsActivity with the order Id. mContext
 * is cast to both IBaseView and AfActivity, so the host must be both.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.ExchangeOrder;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.fifth.activity.ExchangeOrderDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ExchangeOrderAdapter extends BaseQuickAdapter<ExchangeOrder, BaseViewHolder> {

    /**
     * Notified after a successful pickup request. While it is null, success reaches nobody.
     */
    private OnCallbackListener onCallbackListener;

    public ExchangeOrderAdapter(int layoutResId, @Nullable List<ExchangeOrder> data) {
        super(R.layout.item_change_exchange_order, data);
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener){
        this.onCallbackListener = onCallbackListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeOrder item) {
        // BuyStatus 0 shows the themed "use voucher" button, and 1 shows a greyed "used" label
        // with dark text.
        if (item.BuyStatus == 0){
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.colorWhite));
            helper.setText(R.id.tv_status, "使用电子券");
            helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_solid_theme_2dp);
        } else if(item.BuyStatus == 1){
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.colorText));
            helper.setText(R.id.tv_status, "电子券已使用");
            helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_solid_gray_2dp_stroke_divider);
        }
        MyApplication.imageLoader.loadImage("http://www.appserver.example" + item.HeadImg, (SuperImageView)helper.getView(R.id.iv_user_avatar));
        helper.setText(R.id.tv_user_name, item.UserName);
        helper.setText(R.id.tv_goods_name, item.GoodsName);
        helper.setText(R.id.tv_pay, "实付" + item.GoodsPrice +"蜂蜜");
        MyApplication.imageLoader.loadImage("http://www.appserver.example" + item.GoodsImg, (SuperImageView)helper.getView(R.id.iv_goods_cover));

        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        // Sex 1 puts the men icon and Sex 2 the women icon to the right of the name. Any other
        // value clears the compound drawables, so a recycled row does not keep a stale icon.
        switch (item.Sex){
            case 1:
                tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_men, 0);
                break;
            case 2:
                tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_women, 0);
                break;
            default:
                tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
        // Only BuyType 1 sets the exchange-type text, which reads e-voucher.
        if(item.BuyType == 1){
            helper.setText(R.id.tv_change_type, "兑换类型: 电子券");
        }
        helper.getView(R.id.tv_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only BuyStatus 0 sends the request, so tapping a used voucher does nothing.
                if(item.BuyStatus == 0){
                    OrderPickingUp(item.Id);
                }
            }
        });
        helper.setText(R.id.tv_change_time, "兑换时间: " + item.AddTime);
        helper.setText(R.id.tv_phone, "商家电话: " + item.Phone);
        helper.setText(R.id.tv_address, item.Address);
        helper.setOnClickListener(R.id.iv_phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AtyUtils.callPhone takes an AfActivity, so mContext is cast to one here.
                AtyUtils.callPhone((AfActivity) mContext, item.Phone);
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ExchangeOrderDetailsActivity.class).putExtra("id", item.Id));
            }
        });
    }

    /**
     * Starts from API.getUserTokenMap's parameters, adds the order id and posts them. Errors go to
     * a VolleyErrorListener with the same view and label.
     */
    private void OrderPickingUp(String id){
        // mContext must implement IBaseView. Otherwise this cast throws ClassCastException.
        IBaseView mView = ((IBaseView)mContext);
        Map<String,String> params = API.getUserTokenMap();
        params.put("id", id);
        ZmStringRequest request = new ZmStringRequest("https://www.appserver.example/IndexService.asmx/OrderPickingUp", params, new VolleySuccessListener(mView, "订单提货", 3) {
            @Override
            public void onSuccessResponse(String t) {
                if(onCallbackListener != null){
                    onCallbackListener.onCallback(1);
                }
            }
        }, new VolleyErrorListener(mView, "订单提货", ""));
        ZmVolley.request(request, mView.getRequestTag());
    }

}
