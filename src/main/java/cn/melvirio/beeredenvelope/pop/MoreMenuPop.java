/*
 * A two-option dropdown menu built from two radio buttons. When one becomes checked, it records
 * option 1 or 2 in type and passes that number and the button's text to the callback. Then the
 * popup closes. showMenuPop sizes the shared pop and shows it below an anchor view.
 */
package cn.melvirio.beeredenvelope.pop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;

public class MoreMenuPop extends BasePopWin implements OnCheckedChangeListener {

	private RadioButton btn_pop1, btn_pop2;

	/**
	 * Last chosen option: 1 for btn_pop1 and 2 for btn_pop2. It starts at 1 and is left unchanged
	 * when the id matches neither button.
	 */
	private int type = 1;

	public MoreMenuPop(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public PopupWindow initPop(Context context) {
		View view = View.inflate(context, R.layout.pop_more_menu, null);
		btn_pop1 = (RadioButton) view.findViewById(R.id.btn_pop1);
		btn_pop2 = (RadioButton) view.findViewById(R.id.btn_pop2);
		btn_pop1.setOnCheckedChangeListener(this);
		btn_pop2.setOnCheckedChangeListener(this);
		return initWrapPop(view);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.btn_pop1:
				type = 1;
				break;
			case R.id.btn_pop2:
				type = 2;
				break;
			}
			// The listener is optional, so with none set a choice only closes the menu.
			if (onCallbackListener != null) {
				onCallbackListener.onCallback(type,
						AtyUtils.getText(buttonView));
			}
		}
		// This runs on every change, checked or not, so the popup also closes when the event only
		// unchecks a button.
		dismissPop();
	}

	/**
	 * The width and height are set on pop each time before showing, so every call can resize the
	 * menu. pop must already be non-null here.
	 */
	public void showMenuPop(View view, int width, int height) {
		pop.setWidth(width);
		pop.setHeight(height);
		showAsDown(view);
	}

	@Override
    public void showAsDown(View anchor) {
		super.showAsDown(anchor);
    }

	@Override
    public void showAsDown(View anchor, int xoff, int yoff) {
		// Nothing happens when the popup is missing or already showing, so repeated calls never
		// stack it.
		if (pop != null && !pop.isShowing()) {
			// Both branches place the menu 24 px left of the anchor and ignore xoff. Only yoff is
			// passed through.
			if (Build.VERSION.SDK_INT >= 24) {  
				Rect visibleFrame = new Rect();  
				anchor.getGlobalVisibleRect(visibleFrame);  
				pop.showAsDropDown(anchor, -24, yoff); 
			 } else {
				pop.showAsDropDown(anchor, -24, yoff); 
			 }  	
		}
    }
}
