/*
 * An EditText that draws its own six-cell box, with a dot for each typed digit instead of the
 * text. The constructor hides the real text, the cursor and the long-press menu, and limits input
 * to six numeric characters. It also installs a watcher that reports every change to the listener
 * and, at six characters, reports completion as well. onDraw reads length() to place the dots.
 */
package cn.melvirio.aframework.widget.gridpassword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

/**
 * 6 格密码输入框：输入框本身画出 6 个格子，每输入一位在格中显示一个圆点
 */
public class GridPasswordView extends AppCompatEditText {

	private static final int LENGTH = 6;

	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPasswordChangedListener mListener;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(density);
		mLinePaint.setColor(Color.LTGRAY);
		mDotPaint.setColor(Color.BLACK);
		setBackgroundColor(Color.WHITE);
		// Transparent text, together with an onDraw that never calls super, keeps the digits
		// themselves from showing.
		setTextColor(Color.TRANSPARENT);
		setCursorVisible(false);
		setLongClickable(false);
		setMinHeight((int) (48 * density));
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mListener != null) {
					String psw = s.toString();
					mListener.onTextChanged(psw);
					if (psw.length() == LENGTH) {
						mListener.onInputFinish(psw);
					}
				}
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = (float) getWidth() / LENGTH;
		float half = mLinePaint.getStrokeWidth() / 2;
		// The border is inset by half the stroke width so the outer line is not clipped at the
		// view's edges.
		canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mLinePaint);
		for (int i = 1; i < LENGTH; i++) {
			canvas.drawLine(cell * i, 0, cell * i, getHeight(), mLinePaint);
		}
		// With a 600x96 px view each cell is 100 px wide and the dot radius is min(100, 96)/8 = 12
		// px.
		float radius = Math.min(cell, getHeight()) / 8;
		for (int i = 0; i < length(); i++) {
			canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, mDotPaint);
		}
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		mListener = listener;
	}

	/**
	 * 获取焦点并弹出软键盘
	 */
	public void setForceInputViewGetFocus() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		// The keyboard request is posted to run on a later turn of the UI queue, after
		// requestFocus has taken effect.
		post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(GridPasswordView.this, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	public void clearPassword() {
		// This goes through the watcher, so the listener receives onTextChanged with an empty
		// string.
		setText("");
	}

	public interface OnPasswordChangedListener {

		/**
		 * 输入内容改变
		 */
		void onTextChanged(String psw);

		/**
		 * 6 位输入完成
		 */
		void onInputFinish(String psw);
	}
}
