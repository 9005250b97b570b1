/*
 * Lists bids on an ad with the bidder's avatar, name and time. The price line is the bid label
 * followed by "￥" and Money, and colorTheme is applied through the SpannableStringUtils builder
 * after the append.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.GetBidAdvertRecord;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GetBidAdvertRecordAdapter extends BaseQuickAdapter<GetBidAdvertRecord, BaseViewHolder> {

    public GetBidAdvertRecordAdapter(int layoutResId, @Nullable List<GetBidAdvertRecord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetBidAdvertRecord item) {
        MyApplication.imageLoader.loadImage("http://www.appserver.example" + item.HeadImg, (SuperImageView) helper.getView(R.id.iv_user_avatar));
        helper.setText(R.id.tv_name, item.UserName);
        helper.setText(R.id.tv_time, item.AddTime);
        // Money is concatenated with no rounding, so Money 20 reads "出价￥20".
        helper.setText(R.id.tv_price, SpannableStringUtils.getBuilder("出价").append( "￥" + item.Money).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTheme)).create());
    }

}
