/*
 * Binds each GoodsList item to a goods row in a BaseQuickAdapter list. The first image path in its
 * JSON image list becomes the cover. Name, view count, current price, struck-through old price,
 * redeemed count, address and distance go to their text views. Nothing is cached between rows, and
 * every field is set again on each bind of a recycled row.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.GoodsList;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsListAdapter extends BaseQuickAdapter<GoodsList, BaseViewHolder> {

    public GoodsListAdapter(int layoutResId, @Nullable List<GoodsList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsList item) {
        String imgList = item.ImgList;
        // ImgList holds a JSON array of relative paths. Only the first path is loaded as the
        // cover, prefixed with the server host; with no path the cover is cleared.
        List<String> list = JSON.parseArray(imgList,String.class);
        if (list != null && list.size() > 0) {
            MyApplication.imageLoader.loadImage("http://www.server.example" + list.get(0), (ImageView) helper.getView(R.id.iv_goods_cover));
        } else {
            ((ImageView) helper.getView(R.id.iv_goods_cover)).setImageDrawable(null);
        }

        helper.setText(R.id.tv_goods_name, item.Name);
        helper.setText(R.id.tv_goods_look_count, "浏览" + item.LookCount);

        // The current price comes first and the 蜂蜜 suffix is appended to it, with
        // setProportion(0.8f) applied after the append; the result is one spannable in a single
        // view.
        helper.setText(R.id.tv_goods_price, SpannableStringUtils.getBuilder(item.NowPrice)
                .append("蜂蜜").setProportion(0.8f).create());

        // The old price gets a "¥ " prefix and a strikethrough, so it reads as the crossed-out
        // former price.
        helper.setText(R.id.tv_goods_old_price, SpannableStringUtils.getBuilder("¥ " + item.OldPrice)
                .setStrikethrough().create());

        helper.setText(R.id.tv_goods_sales_count, "已兑" + item.SalesCount);

        helper.setText(R.id.tv_goods_address, item.Address);
        // Distance is shown as the raw value with an m suffix, with no unit conversion.
        helper.setText(R.id.tv_goods_distance, item.Distance + "m");
    }

}
