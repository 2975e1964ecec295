/*
 * Downloads one bitmap at a time for a URI on the AsyncTask thread pool and hands it to an
 * optional BitmapCallback. load starts a BitmapDownloadTask, which is given this loader, only when
 * the URI differs from the current one, and onBitmapLoaded records the result and notifies the
 * callback. resetState cancels any running task and clears the URI, bitmap and loaded flag, and
 * reset also drops the callback.
 */
package cast.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.common.internal.Preconditions;

public final class BitmapLoader {
    private final Context context;
    private final ImageHints imageHints;
    private BitmapCallback callback;
    private BitmapDownloadTask task;
    private Uri uri;
    private Bitmap bitmap;
    private boolean loaded;

    public BitmapLoader(Context context) {
        // These hints carry zero width and height, so load builds its task with a 0 by 0 size.
        this(context, new ImageHints(-1, 0, 0));
    }

    private void resetState() {
        if (this.task != null) {
            this.task.cancel(true);
            this.task = null;
        }
        this.uri = null;
        this.bitmap = null;
        this.loaded = false;
    }

    public void reset() {
        resetState();
        this.callback = null;
    }

    public BitmapLoader(Context context, ImageHints imageHints) {
        this.context = context;
        this.imageHints = imageHints;
        resetState();
    }

    public void setCallback(BitmapCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the result and clears the task before notifying, so a load that the callback starts
     * keeps its task and a later new URI can cancel it.
     */
    public void onBitmapLoaded(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.loaded = true;
        this.task = null;
        if (this.callback != null) {
            this.callback.onBitmapReady(this.bitmap);
        }
    }

    /**
     * Returns true when there is nothing to wait for and false while a download is started or
     * pending. Example: load(a) returns false, a second load(a) before onBitmapLoaded also returns
     * false and after it returns true, load(b) then resets and returns false, and load(null)
     * clears state and returns true.
     */
    public boolean load(Uri uri) {
        if (uri == null) {
            resetState();
            return true;
        } else if (!uri.equals(this.uri)) {
            resetState();
            this.uri = uri;
            // If either hint dimension is 0, both sizes passed are 0; otherwise the hint width and
            // height go through.
            if (this.imageHints.getWidthInPixels() == 0 || this.imageHints.getHeightInPixels() == 0) {
                this.task = new BitmapDownloadTask(this.context, 0, 0, false, 2097152L, 5, 333, 10000, this);
            } else {
                this.task = new BitmapDownloadTask(this.context, this.imageHints.getWidthInPixels(), this.imageHints.getHeightInPixels(), false, 2097152L, 5, 333, 10000, this);
            }
            Preconditions.checkNotNull(this.task).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Preconditions.checkNotNull(this.uri));
            return false;
        } else if (this.loaded) {
            return true;
        } else {
            return false;
        }
    }
}
