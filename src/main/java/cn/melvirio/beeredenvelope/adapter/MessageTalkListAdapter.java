/*
 * Binds each comment message to a row. It hides the divider on the first row, loads the
 * commenter's avatar and the first cover image, and shows the name, the text and a time label from
 * MyDateUtils. A row click sets the item's IsRead field.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.MessageTalkList;
import cn.melvirio.beeredenvelope.utils.MyDateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 评论消息：评论人、评论内容、时间和被评论内容的封面，点击后标为已读
 */
public class MessageTalkListAdapter extends BaseQuickAdapter<MessageTalkList, BaseViewHolder> {

	public MessageTalkListAdapter(int layoutResId, @Nullable List<MessageTalkList> data) {
		super(R.layout.item_message_talk_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final MessageTalkList item) {
		helper.setGone(R.id.line, helper.getLayoutPosition() == 0);
		MyApplication.imageLoader.loadImage("http://www.server.example" + item.HeadImg, (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
		helper.setText(R.id.tv_user_name, item.UserName);
		helper.setText(R.id.tv_content, item.Contents);
		helper.setText(R.id.tv_msg_add_time, MyDateUtils.getTimestampString(item.AddTime));
		// Rows are recycled, so when there is no cover the image is cleared rather than left
		// showing another item's picture.
		if (item.RedImgList1 != null && item.RedImgList1.size() > 0) {
			MyApplication.imageLoader.loadImage("http://www.server.example" + item.RedImgList1.get(0), (ImageView) helper.getView(R.id.iv_msg_cover));
		} else {
			((ImageView) helper.getView(R.id.iv_msg_cover)).setImageDrawable(null);
		}
		// A new listener is set on each bind, so it always refers to the item now shown in the
		// row.
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.IsRead = true;
			}
		});
	}
}
