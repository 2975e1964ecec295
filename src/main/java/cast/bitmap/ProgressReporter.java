/*
 * Passes each binder progress callback, bytes read then total, to its BitmapDownloadTask's
 * publishProgress.
 */
package cast.bitmap;

final class ProgressReporter extends ProgressPublisherStub {
    final BitmapDownloadTask task;

    ProgressReporter(BitmapDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long bytesRead, long totalBytes) {
        this.task.publishProgress(bytesRead, totalBytes);
    }
}
