/*
 * Callback for a hint dialog whose caller reacts only to the confirm button.
 */
package cn.melvirio.aframework.listener;

/**
 * 提示对话框：只关心确定按钮
 */
public interface ConfirmHintDialogListener {

	void clickConfirmButton();
}
