/*
 * View callback signalled after feedback is added successfully.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface FeedBackView extends IBaseView {

	void addFeedBackSuccess();
}
