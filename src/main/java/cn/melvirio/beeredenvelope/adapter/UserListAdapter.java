/*
 * Binds each UserList entry to a fixed item_user_list row, filling the avatar, name, phone and
 * signature views from the entry's fields.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.UserList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserListAdapter extends BaseQuickAdapter<UserList, BaseViewHolder> {

	
	public UserListAdapter(int layoutResId, @Nullable List<UserList> data) {
		super(R.layout.item_user_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, UserList item) {
		// The avatar path is appended to the API host to form the URL, and default_avatar is
		// passed as the image shown in its place.
		MyApplication.imageLoader.loadImage("http://www.api-host.example" + item.HeadImg, (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
		helper.setText(R.id.tv_user_name, item.Name);
		// Phone is wrapped in parentheses, so "138" displays as "(138)"; a null Phone is
		// concatenated as the text "(null)".
		helper.setText(R.id.tv_user_phone, "("+item.Phone+")");
		helper.setText(R.id.tv_user_autograph, item.Autograph);
	}
}
