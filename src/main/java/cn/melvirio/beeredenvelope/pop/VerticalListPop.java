/*
 * A dropdown list of strings. setVerticalList fills the list, stores the caller's type, and sets
 * the height used on API 24+. Tapping a row reports type, position and text to the callback, then
 * closes. Tapping the bottom area only closes. initPop must have run before setVerticalList,
 * because it creates mRecyclerView.
 */
package cn.melvirio.beeredenvelope.pop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.beeredenvelope.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VerticalListPop extends BasePopWin {

	public VerticalListPop(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	private RecyclerView mRecyclerView;
	
	private int type;
	
	private List<String> datas;
	
	/**
	 * Pixel height used when showing on API 24+. It stays 0 until setVerticalList sets it.
	 */
	private int heightPop;

	@Override
	public PopupWindow initPop(Context context) {
		View view = View.inflate(context, R.layout.pop_vertical_list, null);
		view.findViewById(R.id.pop_bottom).setOnClickListener(this);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		// The list is kept from taking focus in touch mode.
		mRecyclerView.setFocusableInTouchMode(false);
		pop = initMatchPop(view);
		pop.setAnimationStyle(R.style.PopAnimTopIn);
		return pop;
	}

	@Override
	public void onClick(View v) {
		dismissPop();
	}

	@Override
	public void showAsDown(View anchor, int xoff, int yoff) {
		if (pop != null && !pop.isShowing()) {
			if (Build.VERSION.SDK_INT >= 24) {
				Rect visibleFrame = new Rect();
				anchor.getGlobalVisibleRect(visibleFrame);
				int height = anchor.getResources().getDisplayMetrics().heightPixels
						- visibleFrame.bottom;
				// The screen-derived height is replaced at once by heightPop, so heightPop is the
				// height that takes effect.
				pop.setHeight(height);
				pop.setHeight(heightPop);
				pop.showAsDropDown(anchor, 0, yoff);
			} else {
				// Older versions keep the size set by initMatchPop.
				pop.showAsDropDown(anchor, 0, yoff);
			}
		}
	}
	
	/**
	 * Each call replaces the adapter with a new one over the given list, and the caller's type is
	 * captured for row callbacks.
	 */
	public void setVerticalList(final int type,List<String> datas,int heightPop) {
		this.type = type;
		this.datas = datas;
		this.heightPop = heightPop;
		mRecyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(
				R.layout.item_vertical_list,datas) {

			@Override
			protected void convert(BaseViewHolder holder, String item) {
				// The position is read when the row is bound and used on tap to fetch the item
				// from mData, the adapter's list.
				final int position = holder.getLayoutPosition();
				TextView tv_title = holder.getView(R.id.tv_title);
				tv_title.setText(item);
				tv_title.setOnClickListener(new View.OnClickListener() {
					
					@Override
                    public void onClick(View v) {
						if (onCallbackListener != null) {
							onCallbackListener.onCallback(type,position,
									mData.get(position));
						}
						dismissPop();
                    }
				});
			}
		});
	}
	
}
