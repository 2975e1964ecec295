/*
 * Routes a finished bitmap back to ImageLoadCoordinator: onBitmapReady stores it on the held
 * ImageRequest, has the coordinator deliver that request, and only then asks it to load the next
 * one.
 */
package cast.bitmap;

import android.graphics.Bitmap;

final class BitmapCallbackAdapter implements BitmapCallback {
    final ImageRequest request;
    final ImageLoadCoordinator owner;

    BitmapCallbackAdapter(ImageLoadCoordinator owner, ImageRequest imageRequest) {
        this.owner = owner;
        this.request = imageRequest;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        this.request.bitmap = bitmap;
        ImageLoadCoordinator.deliverResult(this.owner, this.request);
        ImageLoadCoordinator.loadNext(this.owner);
    }
}
