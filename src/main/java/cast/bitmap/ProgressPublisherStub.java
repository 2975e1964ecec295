package cast.bitmap;

import android.os.Parcel;

import com.google.android.gms.internal.cast.q0_2;

/**
 * Receiving side of IFetchBitmapTaskProgressPublisher. It dispatches incoming transaction codes.
 */
public abstract class ProgressPublisherStub extends com.google.android.gms.internal.cast.w_2 implements ProgressPublisher {
    public ProgressPublisherStub() {
        super("com.google.android.gms.cast.framework.media.internal.IFetchBitmapTaskProgressPublisher");
    }

    @Override
    protected final boolean m(int code, Parcel data, Parcel reply, int flags) {
        // Code 1 carries two longs, read in order and passed as onProgress(bytesRead, totalBytes).
        // Code 2 replies with a fixed int. Other codes return false as unhandled.
        switch (code) {
            case 1:
                long bytesRead = data.readLong();
                long totalBytes = data.readLong();
                q0_2.b(data);
                onProgress(bytesRead, totalBytes);
                reply.writeNoException();
                break;
            case 2:
                reply.writeNoException();
                reply.writeInt(12451000);
                break;
            default:
                return false;
        }
        return true;
    }
}
