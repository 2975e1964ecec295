package cast.bitmap;

import android.os.IInterface;

/**
 * Receives progress as two long values: the bytes read so far, then the total.
 */
public interface ProgressPublisher extends IInterface {
    void onProgress(long bytesRead, long totalBytes);
}
