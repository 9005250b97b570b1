package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface UploadADImageView extends IBaseView {
	
	/**
	 * Called once the ad image, its title and its link have been uploaded.
	 */
	void UploadADImage();
}
