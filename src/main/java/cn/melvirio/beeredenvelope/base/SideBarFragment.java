/*
 * Shows a list with a side index of 27 labels, A to Z and then #, each given an equal share of the
 * bar's height. A touch on the bar maps its y position to a label, shows that label in tv_letter,
 * and jumps the list to the adapter's first position for it. Lifting or cancelling the touch hides
 * the label.
 */
package cn.melvirio.beeredenvelope.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.widget.side.Sort;
import cn.melvirio.aframework.widget.side.SortBaseAdapter;
import cn.melvirio.beeredenvelope.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母排序的列表，右侧字母栏：按下或滑到某个字母时列表跳到该字母的第一条。
 * 子类填充 sortList 后设置 adapter。
 */
public abstract class SideBarFragment<P extends BasePresenter> extends BaseFragment<P> implements SortBaseAdapter.OnSortClickListener {

	/**
	 * The order and length of this string drive both the labels and the touch math, so the two
	 * always change together.
	 */
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

	protected ListView mListView;
	protected List<Sort> sortList = new ArrayList<>();
	protected SortBaseAdapter adapter;

	private LinearLayout ll_side_bar;
	private TextView tv_letter;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_side_bar, container, false);
	}

	@Override
	public void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.mListView);
		ll_side_bar = (LinearLayout) view.findViewById(R.id.ll_side_bar);
		tv_letter = (TextView) view.findViewById(R.id.tv_letter);
		for (int i = 0; i < LETTERS.length(); i++) {
			TextView tv = new TextView(mActivity);
			tv.setText(String.valueOf(LETTERS.charAt(i)));
			tv.setTextSize(11);
			tv.setGravity(Gravity.CENTER);
			// Height 0 with weight 1 gives every label an equal slice of the bar.
			ll_side_bar.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		ll_side_bar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Release or cancel only hides the overlay letter; the list stays where it is.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					tv_letter.setVisibility(View.GONE);
					return true;
				}
				// Example with a bar 540 px high: a touch at y 300 gives 300 / 540 * 27 = 15.0, so
				// index 15, the letter P.
				int index = (int) (event.getY() / v.getHeight() * LETTERS.length());
				// Dragging far above or below the bar gives an index out of range, which is
				// ignored.
				if (index >= 0 && index < LETTERS.length()) {
					char letter = LETTERS.charAt(index);
					tv_letter.setText(String.valueOf(letter));
					tv_letter.setVisibility(View.VISIBLE);
					if (adapter != null) {
						int position = adapter.getPositionForSection(letter);
						// -1 means no entry starts with that letter, so the list stays where it
						// is.
						if (position != -1) {
							mListView.setSelection(position);
						}
					}
				}
				// Consumes every touch, so move events keep arriving during the drag.
				return true;
			}
		});
	}

	@Override
	public void initData() {
		// Only empties sortList; the adapter is not notified here.
		sortList.clear();
	}
}
