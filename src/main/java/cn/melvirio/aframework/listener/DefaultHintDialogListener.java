/*
 * Callback for a hint dialog whose caller reacts to both confirm and cancel.
 */
package cn.melvirio.aframework.listener;

/**
 * 提示对话框：确定和取消按钮
 */
public interface DefaultHintDialogListener {

	void clickConfirmButton();

	void clickCancelButton();
}
