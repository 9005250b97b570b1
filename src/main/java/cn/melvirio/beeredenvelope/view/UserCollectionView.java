/*
 * View callback signalled after a collection is deleted.
 */
package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface UserCollectionView extends IBaseView {
	
	void delCollectionSuccess();
}
