package cast.bitmap;

/**
 * Forwards remote progress pairs to the download task's publishProgress.
 */
final class ProgressReporter extends ProgressPublisherStub {
    final BitmapDownloadTask task;

    ProgressReporter(BitmapDownloadTask task, ReporterAccess access) {
        this.task = task;
    }

    @Override
    public final void onProgress(long j, long j2) {
        this.task.publishProgress(Long.valueOf(j), Long.valueOf(j2));
    }
}
