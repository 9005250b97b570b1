// Stand-in for com.youth.banner 1.4.x (youth5201314/banner): click listener of a Banner page.
package com.youth.banner.listener;

public interface OnBannerListener {

	/** position: index of the clicked picture in the list given to setImages */
	void OnBannerClick(int position);
}
