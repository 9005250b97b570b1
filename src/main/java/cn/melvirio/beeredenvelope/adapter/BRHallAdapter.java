/*
 * Shows hall list entries as a cover image and a title. Tapping an entry opens WebViewActivity
 * with type 12 and the entry's Id as extras.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.BrHallListBean;
import cn.melvirio.beeredenvelope.ui.WebViewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BRHallAdapter extends BaseQuickAdapter<BrHallListBean, BaseViewHolder> {

    public BRHallAdapter(int layoutResId, @Nullable List<BrHallListBean> data) {
        // The layout is fixed to item_district_hall_list, whatever layoutResId is passed.
        super(R.layout.item_district_hall_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrHallListBean item) {
        MyApplication.imageLoader.loadImage("http://www.appserver.example" + item.CoverImgUrl, (ImageView)helper.getView(R.id.iv_cover));
        helper.setText(R.id.tv_title, item.Title);
        // A new listener is set on every bind and replaces the one left from the row's previous
        // item, so a recycled row opens the entry it currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                        .putExtra("type", 12)
                        .putExtra("id", item.Id)
                );
            }
        });
    }

}
