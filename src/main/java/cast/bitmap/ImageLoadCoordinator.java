/*
 * Keeps a FIFO of requests with at most one in flight, held in current; a null current means the
 * coordinator is idle. add starts loading only when idle. loadNext polls the next request, points
 * the shared loader at a fresh adapter for it, and starts the load.
 */
package cast.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayDeque;

/** Loads queued images one after another through one BitmapLoader, delivering each in order. */
public final class ImageLoadCoordinator {
    public interface Listener {
        void onImageLoaded(Uri uri, Bitmap bitmap);
    }

    private final BitmapLoader loader;
    private final Listener listener;
    private final ArrayDeque<ImageRequest> queue = new ArrayDeque<>();
    private ImageRequest current;

    public ImageLoadCoordinator(Context context, Listener listener) {
        this.loader = new BitmapLoader(context);
        this.listener = listener;
    }

    public void add(WebImage webImage) {
        queue.add(new ImageRequest(webImage));
        if (current == null) {
            loadNext(this);
        }
    }

    /**
     * Hands the request's URI and bitmap to the listener; the bitmap may be null.
     */
    static void deliverResult(ImageLoadCoordinator owner, ImageRequest request) {
        owner.listener.onImageLoaded(request.uri, request.bitmap);
    }

    static void loadNext(ImageLoadCoordinator owner) {
        owner.current = owner.queue.poll();
        if (owner.current == null) {
            return;
        }
        BitmapCallbackAdapter callback = new BitmapCallbackAdapter(owner, owner.current);
        // Forget the last URI, so a repeated one is fetched again and reaches the callback.
        owner.loader.reset();
        owner.loader.setCallback(callback);
        // When load returns true, the adapter receives a null bitmap right away.
        if (owner.loader.load(owner.current.uri)) {
            callback.onBitmapReady(null);
        }
    }
}
