/*
 * Bottom dialog that lists hobby entries, each with a toggle icon, and returns the selected ones
 * on confirm. showInterestsHobbiesDialog sets the title, keeps the caller's list and binds it to
 * the RecyclerView. Tapping a row flips isSelected on the item itself, so the selection lives in
 * the caller's objects and carries into the next showing if the same list is passed again. Confirm
 * joins the selected ids and names and reports them with type 6; any click then closes the dialog.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.bean.DictionayList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InterestsHobbiesDialog extends BaseDialog {

	private TextView tv_dialog_title;
	private TextView tv_dialog_cancel;
	private TextView tv_dialog_confirm;
	private RecyclerView recyclerView;
	
	/**
	 * The very list object the caller passed; toggling rows changes its items in place.
	 */
	private List<DictionayList> hobbyList;

	public InterestsHobbiesDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}
	
	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_interests_hobbies, null);
		tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		return initBottomInputMethodDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_confirm:
			if (hobbyList != null && hobbyList.size() > 0
					&& onCallbackListener != null) {
				// Each selected item adds "id|" to ids and "name," to names, in list order.
				String ids = "";
				String names = "";
				List<DictionayList> hobbys = new ArrayList<DictionayList>();
				for (int i = 0; i < hobbyList.size(); i++) {
					DictionayList data = hobbyList.get(i);
					if (data.isSelected) {
						ids += data.Id + "|";
						names += data.DataContent + ",";
					}
				}
				// Example: ids 3 and 7 give "3|7|", trimmed to "3|7" and wrapped to "|3|7|"; names
				// "A,B," become "A,B". With nothing selected both stay empty and the callback
				// still fires with empty strings.
				if (!TextUtils.isEmpty(ids) && ids.endsWith("|")) {
					ids = ids.substring(0, ids.length() - 1);
					ids = "|" + ids + "|";
				}
				if (!TextUtils.isEmpty(names) && names.endsWith(",")) {
					names = names.substring(0, names.length() - 1);
				}
				onCallbackListener.onCallback(6, ids, names);
			}
			break;
		}
		// Runs for every click, so cancel, or confirm with an empty list or no listener, just
		// closes the dialog.
		dismissDialog();
	}

	public void showInterestsHobbiesDialog(String title, List<DictionayList> datas) {
		tv_dialog_title.setText(title);
		hobbyList = datas;
		recyclerView.setAdapter(new BaseQuickAdapter<DictionayList, BaseViewHolder>(
				R.layout.item_interests_hobbies, hobbyList) {

			@Override
			protected void convert(BaseViewHolder helper, final DictionayList item) {
				final TextView tv_hobby_name = (TextView) helper.getView(R.id.tv_hobby_name);
				tv_hobby_name.setText(item.DataContent);
				// Re-set on every bind because rows are recycled and must show this item's own
				// flag.
				tv_hobby_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal, 0);
				tv_hobby_name.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only this row's icon is redrawn; the adapter is not notified.
						item.isSelected = !item.isSelected;
						tv_hobby_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal, 0);
					}
				});
			}
		});
		showDialog();
	}
}
