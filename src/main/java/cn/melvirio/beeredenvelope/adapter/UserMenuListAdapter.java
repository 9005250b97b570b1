/*
 * Binds each UserMenuList entry to a row with a cover image and a name; the cover may be either a
 * bundled drawable id or a server path.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.UserMenuList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserMenuListAdapter extends BaseQuickAdapter<UserMenuList, BaseViewHolder> {

	public UserMenuListAdapter(int layoutResId, @Nullable List<UserMenuList> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, UserMenuList item) {
		ImageView iv_menu_cover = helper.getView(R.id.iv_menu_cover);
		TextView tv_menu_name = helper.getView(R.id.tv_menu_name);
		if (item != null) {
			try {
				// A numeric image_cover such as "42" is used as a local resource id; anything that
				// fails parsing, including null, throws NumberFormatException and is loaded from
				// the API host instead.
				iv_menu_cover.setImageResource(Integer.parseInt(item.image_cover));
			} catch (NumberFormatException e) {
				MyApplication.imageLoader.loadImage("http://www.api-host.example" + item.image_cover, iv_menu_cover);
			}
			tv_menu_name.setText(item.name);
		}
	}
}
