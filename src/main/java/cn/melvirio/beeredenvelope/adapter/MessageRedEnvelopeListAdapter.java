/*
 * Binds red envelope messages: the sender's avatar, the transfer title and time, and a message
 * block with cover image, title and time. Each image path is prefixed with the server host.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.MessageRedEnvelopeList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageRedEnvelopeListAdapter extends BaseQuickAdapter<MessageRedEnvelopeList, BaseViewHolder> {

    public MessageRedEnvelopeListAdapter(int layoutResId, @Nullable List<MessageRedEnvelopeList> data) {
        super(R.layout.item_message_redenvelope_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageRedEnvelopeList item) {
        MyApplication.imageLoader.loadImage("http://www.server.example" + item.HeadImg, (ImageView) helper.getView(R.id.iv_user_avatar));
        helper.setText(R.id.tv_transfer_msg, item.Title);
        helper.setText(R.id.tv_transfer_time, item.AddTime);
        // Notices of type 1 hide the whole ll_msg block. Its cover, title and time are still set
        // below but are not visible.
        helper.setGone(R.id.ll_msg, item.NoticeType == 1);
        MyApplication.imageLoader.loadImage("http://www.server.example" + item.ImgUrl, (ImageView) helper.getView(R.id.iv_msg_cover));
        helper.setText(R.id.tv_msg_title, item.DataTitle);
        helper.setText(R.id.tv_msg_time, item.DataAddTime);
    }

}
