package cn.melvirio.beeredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface UploadADImageView extends IBaseView {
	
	/**
	 * The name starts in uppercase; implementers must use UploadADImage exactly.
	 */
	void UploadADImage();
}
