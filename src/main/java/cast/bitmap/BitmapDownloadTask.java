/*
 * Runs one bitmap fetch on an AsyncTask worker thread and passes the result to
 * BitmapLoader.onBitmapLoaded on the main thread. The constructor asks FetchBitmapService for a
 * task bound to a ProgressReporter. That reporter holds this task so it can call publishProgress.
 */
package cast.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.RemoteException;

import com.google.android.gms.cast.framework.media.internal.FetchBitmapService;

/**
 * Downloads one URI through the Cast host's fetch task and hands the bitmap (or null) to the
 * loader on the main thread. The host reports progress through a ProgressReporter.
 */
class BitmapDownloadTask extends AsyncTask<Uri, Long, Bitmap> {
    private final BitmapLoader loader;
    private final FetchBitmapTask fetchTask;

    BitmapDownloadTask(Context context, int width, int height, boolean allowUpscaling, long maxBytes,
                       int retries, int retryDelayMillis, int timeoutMillis, BitmapLoader loader) {
        this.loader = loader;
        ProgressReporter reporter = new ProgressReporter(this);
        // When fetchTask is null, doInBackground returns null without fetching.
        this.fetchTask = FetchBitmapStub.asInterface(FetchBitmapService.newTask(context, reporter.asBinder(),
                width, height, allowUpscaling, maxBytes, retries, retryDelayMillis, timeoutMillis));
    }

    @Override
    protected Bitmap doInBackground(Uri... uris) {
        // Only a single non-null URI is fetched; any other input yields a null bitmap for the
        // loader.
        if (uris.length != 1 || uris[0] == null || fetchTask == null) {
            return null;
        }
        try {
            return fetchTask.fetchBitmap(uris[0]);
        } catch (RemoteException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        loader.onBitmapLoaded(bitmap);
    }

    /**
     * Exposes AsyncTask's protected varargs publishProgress to the package as a fixed pair: bytes
     * read and total.
     */
    void publishProgress(Long bytesRead, Long totalBytes) {
        publishProgress(new Long[]{bytesRead, totalBytes});
    }
}
