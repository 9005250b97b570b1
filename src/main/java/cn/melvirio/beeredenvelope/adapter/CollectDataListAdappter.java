/*
 * Shows collected items with a cover image, title, comment count and praise count. The praise icon
 * reflects whether the item is marked as praised.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.CollectDataList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CollectDataListAdappter extends BaseQuickAdapter<CollectDataList, BaseViewHolder> {

    public CollectDataListAdappter(int layoutResId, @Nullable List<CollectDataList> data) {
        super(R.layout.item_collect_data_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectDataList item) {
        // login_icon is handed to the loader as the extra image resource for the cover.
        MyApplication.imageLoader.loadImage("http://www.appserver.example" + item.ImgUrl, (ImageView) helper.getView(R.id.iv_image_cover), R.drawable.login_icon);
        // For type 0, both count views are set to GONE, since BaseViewHolder.setGone with false
        // hides the view.
        if(item.type == 0){
            helper.setGone(R.id.tv_talk_count, false);
            helper.setGone(R.id.tv_praise_count, false);
        }
        helper.setText(R.id.tv_content, item.Title);
        helper.setText(R.id.tv_talk_count, "" + item.CommentCount);

        TextView tv_praise_count = helper.getView(R.id.tv_praise_count);
        // The count goes through "" + so that setText receives a String. An int would be treated
        // as a string resource id.
        tv_praise_count.setText("" + item.GoodCount);
        // IsGood picks the selected or the normal praise icon, drawn to the left of the count.
        tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(item.IsGood ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal, 0, 0, 0);
    }
}
