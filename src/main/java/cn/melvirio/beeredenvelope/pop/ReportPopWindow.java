/*
 * A report popup with a report item and a cancel item. Report sends callback type 1 and leaves the
 * popup open. Cancel only closes it.
 */
package cn.melvirio.beeredenvelope.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.beeredenvelope.R;

/**
 * 举报
 *
 */
public class ReportPopWindow extends BasePopWin{ 

	private TextView tv_report,tv_cancle;
	
	public ReportPopWindow(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public PopupWindow initPop(Context context) {
		View view = View.inflate(context, R.layout.pop_report, null);
		tv_report = (TextView)view.findViewById(R.id.tv_report);
		tv_cancle = (TextView)view.findViewById(R.id.tv_cancle);
		tv_report.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
        // The popup has a fixed width of 300 px and a height that wraps its content. It is kept in
        // pop as well as returned.
        pop = initPop(view, 300, LayoutParams.WRAP_CONTENT);
        return pop;
	}
	
	@Override
	public void onClick(View v) {		
		switch (v.getId()) {
		case R.id.tv_report://举报
			// Only the type 1 is passed, with no extra data. Closing the popup after a report is
			// left to the listener.
			onCallbackListener.onCallback(1);
			break;
		case R.id.tv_cancle://取消
			dismissPop();
			break;
		}
		
	}
}
