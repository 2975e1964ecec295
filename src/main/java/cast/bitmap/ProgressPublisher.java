package cast.bitmap;

import android.os.IInterface;

/**
 * Receives progress as two long values, in order j then j2.
 */
public interface ProgressPublisher extends IInterface {
    void onProgress(long j, long j2);
}
