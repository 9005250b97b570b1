// Stand-in for the private zm image loader's callback (zm.imageloader).
package zm.imageloader;

import android.graphics.Bitmap;

/**
 * Told on the main thread whether a picture could be loaded.
 */
public interface LoadingBitmapListener {

	void loadingBitmapSuccess(Bitmap bitmap);

	void loadingBitmapFailed();
}
