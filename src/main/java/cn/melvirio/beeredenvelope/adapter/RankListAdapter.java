/*
 * Fills item_rank_list rows from RankList entries with a user's name, avatar, either income or fan
 * count, and a rank marker. The layout position doubles as the rank number, and the row at
 * position 0 is left as inflated because binding only runs for positions above 0. Tapping the
 * content area opens UserDetailsActivity for the entry's Id.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.RankList;
import cn.melvirio.beeredenvelope.ui.first.activity.UserDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RankListAdapter extends BaseQuickAdapter<RankList, BaseViewHolder> {

    public RankListAdapter(int layoutResId, @Nullable List<RankList> data) {
        super(R.layout.item_rank_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RankList item) {
        int layoutPosition = helper.getLayoutPosition();
        if (layoutPosition > 0) {
            helper.setText(R.id.tv_name, item.Name);
            // default_avatar is passed to loadImage as the avatar's fallback drawable.
            MyApplication.imageLoader.loadImage("http://www.adserver.example" + item.HeadImg, (ImageView) helper.getView(R.id.iv_HeadImg), R.drawable.default_avatar);

            // type 0 ranks by income in yuan; any other type ranks by fan count.
            if (item.type == 0) {
                helper.setText(R.id.tv_num, item.IncomeMoney + "元");
                helper.setText(R.id.tv_remark, "当前收益");
            } else {
                helper.setText(R.id.tv_num, item.FansCount + "人");
                helper.setText(R.id.tv_remark, "蜂群人数");
            }

            TextView tv_rank = helper.getView(R.id.tv_rank);
            ImageView iv_rank = helper.getView(R.id.iv_rank);
            // Positions 1 to 3 swap the number text for the medal images rank_01 to rank_03; from
            // position 4 on the number itself is shown, so position 5 displays "5".
            if (helper.getLayoutPosition() == 1) {
                tv_rank.setVisibility(View.GONE);
                iv_rank.setVisibility(View.VISIBLE);
                iv_rank.setImageResource(R.drawable.rank_01);
            } else if (helper.getLayoutPosition() == 2) {
                tv_rank.setVisibility(View.GONE);
                iv_rank.setVisibility(View.VISIBLE);
                iv_rank.setImageResource(R.drawable.rank_02);
            } else if (helper.getLayoutPosition() == 3) {
                tv_rank.setVisibility(View.GONE);
                iv_rank.setVisibility(View.VISIBLE);
                iv_rank.setImageResource(R.drawable.rank_03);
            } else {
                tv_rank.setVisibility(View.VISIBLE);
                iv_rank.setVisibility(View.GONE);
                tv_rank.setText("" + helper.getLayoutPosition());
            }
            // The listener is set on every bind, so a recycled row always opens the Id of the item
            // it currently shows.
            helper.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, UserDetailsActivity.class)
                            .putExtra("id", item.Id));
                }
            });
        }
    }
}
