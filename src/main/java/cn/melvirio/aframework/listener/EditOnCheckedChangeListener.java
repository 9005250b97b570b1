/*
 * Switches an EditText between plain and masked password display, following a checkable button's
 * state.
 */
package cn.melvirio.aframework.listener;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * 选中时显示密码明文，未选中时隐藏
 */
public class EditOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private EditText editText;

	public EditOnCheckedChangeListener(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		editText.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
				: PasswordTransformationMethod.getInstance());
		// Changing the transformation method can move the cursor, so it is put back at the end.
		editText.setSelection(editText.getText().length());
	}
}
