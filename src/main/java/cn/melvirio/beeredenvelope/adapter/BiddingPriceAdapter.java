/*
 * Lists bids with the bidder's avatar, name and time, and a signed amount in yuan.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.BiddingPriceListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BiddingPriceAdapter extends BaseQuickAdapter<BiddingPriceListBean, BaseViewHolder> {

    public BiddingPriceAdapter(int layoutResId, @Nullable List<BiddingPriceListBean> data) {
        super(R.layout.item_bidding_price_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BiddingPriceListBean item) {
        MyApplication.imageLoader.loadImage("http://www.appserver.example" + item.HeadImg, (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.UserName);
        helper.setText(R.id.tv_user_time, item.AddTime);
        String Type = "+";
        // A UserId of "0" gets "-". Any other id gets "+", and so does a null one, because
        // TextUtils.equals handles null. For example, UserId "0" with Money 5 gives "￥-", then
        // get2Point's text for 5, then "元".
        if(TextUtils.equals(item.UserId, "0")){
            Type = "-";
        }
        helper.setText(R.id.tv_user_amount, "￥" + Type + AtyUtils.get2Point(item.Money) + "元");
    }
}
