/*
 * Lists praise notifications: the praising user's avatar and name, the time trimmed to a date by
 * formatData, and a cover from the first red envelope image. The first row hides its divider.
 * Tapping a row marks the item read in memory only.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.MessagePraiseList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessagePraiseListAdapter extends BaseQuickAdapter<MessagePraiseList, BaseViewHolder> {

    public MessagePraiseListAdapter(int layoutResId, @Nullable List<MessagePraiseList> data) {
        super(R.layout.item_message_praise_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessagePraiseList item) {
        // setGone hides the divider when the condition is true, so only the top row, position 0,
        // has none.
        helper.setGone(R.id.line, helper.getLayoutPosition() == 0);
        MyApplication.imageLoader.loadImage("http://www.server.example" + item.HeadImg, (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.UserName);
        helper.setText(R.id.tv_msg_add_time, formatData(item.AddTime));

        // A cover is loaded only when at least one red envelope image exists; otherwise it is cleared.
        if (item.RedImgList1 != null && item.RedImgList1.size() > 0) {
            MyApplication.imageLoader.loadImage("http://www.server.example" + item.RedImgList1.get(0), (ImageView) helper.getView(R.id.iv_msg_cover));
        } else {
            ((ImageView) helper.getView(R.id.iv_msg_cover)).setImageDrawable(null);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the model flag changes here; nothing is redrawn or sent to the server.
                item.IsRead = true;
            }
        });
    }

    /**
     * Reduces a yyyy-MM-dd HH:mm:ss string to its yyyy-MM-dd part by parsing and reformatting. If
     * parsing fails, including for null or a string in another layout, the exception is logged and
     * the input is returned unchanged.
     */
    private String formatData(String time) {
        String result = time;

        try {
            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatTo = new SimpleDateFormat("yyyy-MM-dd");
            Date resultDate = formatFrom.parse(time);
            result = formatTo.format(resultDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
