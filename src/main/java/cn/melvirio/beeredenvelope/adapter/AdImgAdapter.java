/*
 * Binds each ad image entry to a row with a cover image from the app server, its title, and an
 * area line with the daily price appended. Taps on the edit and delete buttons are not handled
 * here; they go to whoever listens for item child clicks on this adapter.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.AdImgEdit;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AdImgAdapter extends BaseQuickAdapter<AdImgEdit, BaseViewHolder> {

    public AdImgAdapter(int layoutResId, @Nullable List<AdImgEdit> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdImgEdit item) {
        MyApplication.imageLoader.loadImage("http://www.appserver.example" + item.DataImg, (SuperImageView) helper.getView(R.id.iv_goods_cover));
        helper.setText(R.id.tv_title, item.DataTitle);
        // AreaName is followed by the price in darker gray, so AreaName "Park" with Price 30 reads
        // "Park(30元/天)".
        helper.setText(R.id.tv_address, SpannableStringUtils.getBuilder(item.AreaName).append("(" + item.Price + "元/天)").setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray)).create());
        helper.addOnClickListener(R.id.tv_edit);
        helper.addOnClickListener(R.id.tv_delete);
    }

}
