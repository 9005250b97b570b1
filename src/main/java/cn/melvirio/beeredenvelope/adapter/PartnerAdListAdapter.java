/*
 * Binds each PartnerAdList slot into an item_partner_ad_list row, showing either an empty for-rent
 * panel or the ad placed in it. UserId "0" marks an unclaimed slot; for any other UserId, DataImg
 * decides between a cover with a title and the sales view. The three click handlers follow the
 * same split: the sales view lets the holder upload an image, the buy button starts a rental, and
 * the row opens the ad. Both result launches cast mContext to Activity, so the adapter needs an
 * Activity context, which receives request codes 999 and 888.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.PartnerAdList;
import cn.melvirio.beeredenvelope.ui.WebViewActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.BuyPartnerAdActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.UploadADImageActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PartnerAdListAdapter extends BaseQuickAdapter<PartnerAdList, BaseViewHolder> {

    public PartnerAdListAdapter(int layoutResId, @Nullable List<PartnerAdList> data) {
        super(R.layout.item_partner_ad_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PartnerAdList item) {
        // The divider is hidden only on the first row, so it sits between rows and never above the
        // list.
        helper.setGone(R.id.line, helper.getLayoutPosition() == 0);
        final View ll_ad_empty = helper.getView(R.id.ll_ad_empty);

        final TextView tv_ad_price = helper.getView(R.id.tv_ad_price);
        final TextView tv_buy_ad = helper.getView(R.id.tv_buy_ad);

        final ImageView iv_ad_cover = helper.getView(R.id.iv_ad_cover);
        final TextView tv_ad_title = helper.getView(R.id.tv_ad_title);
        final TextView tv_ad_sales = helper.getView(R.id.tv_ad_sales);
        final View ll_ad_type = helper.getView(R.id.ll_ad_type);
        final TextView tv_ad_time = helper.getView(R.id.tv_ad_time);
        final TextView tv_ad_buy = helper.getView(R.id.tv_ad_buy);

        // Every optional view is reset to the empty-slot state first because rows are recycled;
        // otherwise a row that once showed an ad would keep its cover, title or sales view.
        ll_ad_empty.setVisibility(View.VISIBLE);

        iv_ad_cover.setVisibility(View.GONE);
        tv_ad_title.setVisibility(View.GONE);
        tv_ad_sales.setVisibility(View.GONE);
        ll_ad_type.setVisibility(View.GONE);

        if (TextUtils.equals(item.UserId, "0")) {
            // AdvertiType 1 slots show no price and cannot be rented from this row, since the buy
            // handler below only acts when AdvertiType is above 1.
            if (item.AdvertiType == 1) {
                tv_ad_price.setVisibility(View.GONE);
                tv_buy_ad.setText("代理商专属广告位");
            } else {
                tv_ad_price.setVisibility(View.VISIBLE);
                tv_buy_ad.setText("我要租广告位");
                tv_ad_price.setText(AtyUtils.get2Point(item.Price) + "元/天");
            }
        } else {
            ll_ad_empty.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.DataImg)) {
                tv_ad_sales.setVisibility(View.VISIBLE);
            } else {
                iv_ad_cover.setVisibility(View.VISIBLE);
                tv_ad_title.setVisibility(View.VISIBLE);
                MyApplication.imageLoader.loadImage("http://www.adserver.example" + item.DataImg, iv_ad_cover);
                tv_ad_title.setText(item.DataTitle);
            }
        }

        tv_ad_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user whose stored user_id equals the slot's UserId may open the upload
                // screen, which receives AdvertiType 1 and the slot Id.
                if (TextUtils.equals(item.UserId, (String) SpUtils.getData(mContext, "user_id", ""))) {
                    ((Activity) mContext).startActivityForResult(new Intent(mContext, UploadADImageActivity.class)
                            .putExtra("AdvertiType", 1)
                            .putExtra("id", item.Id), 999);
                }
            }
        });
        tv_buy_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(item.UserId, "0")) {
                    if (item.AdvertiType > 1) {
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, BuyPartnerAdActivity.class)
                                .putExtra("id", item.Id), 888);
                    }
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an unclaimed slot does nothing; a held slot opens its DataUrl in
                // WebViewActivity with type 7 if it has an image, or shows a short notice if not.
                if (!TextUtils.equals(item.UserId, "0")) {
                    if (!TextUtils.isEmpty(item.DataImg)) {
                        mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                                .putExtra("type", 7)
                                .putExtra("url", item.DataUrl));
                    } else {
                        AtyUtils.showShort(mContext, "该广告位暂未添加广告", false);
                    }
                }
            }
        });
    }
}
