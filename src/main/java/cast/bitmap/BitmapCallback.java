/*
 * ImageLoadCoordinator.loadNext calls it with null when the loader's load returns true.
 */
package cast.bitmap;

import android.graphics.Bitmap;

/** Receives a finished download's bitmap, or null when it failed. */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
