// Stand-in for com.youth.banner 1.4.x (youth5201314/banner): makes and fills the view of one Banner page.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * This interface is not Serializable here, unlike the library's interface.
 */
public interface ImageLoaderInterface<T extends View> {

	/** Shows path (one element of the list given to Banner.setImages) in the page view */
	void displayImage(Context context, Object path, T imageView);

	/** The view of one page; null: a plain ImageView */
	T createImageView(Context context);
}
