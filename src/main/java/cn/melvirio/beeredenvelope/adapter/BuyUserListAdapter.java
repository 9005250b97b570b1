/*
 * Lists buyers with an avatar, name, purchase time and amount. Money is concatenated unformatted
 * after " ¥ ", so 10.5 shows as " ¥ 10.5".
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.BuyUserList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BuyUserListAdapter extends BaseQuickAdapter<BuyUserList, BaseViewHolder> {

    public BuyUserListAdapter(int layoutResId, @Nullable List<BuyUserList> data) {
        // The layout is fixed to item_buy_user_list, whatever layoutResId is passed.
        super(R.layout.item_buy_user_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyUserList item) {
        MyApplication.imageLoader.loadImage("http://www.appserver.example" + item.HeadImg, (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.Name);
        helper.setText(R.id.tv_user_time, item.AddTime);
        helper.setText(R.id.tv_user_amount, " ¥ " + item.Money);
    }

}
