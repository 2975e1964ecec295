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
    protected final boolean m(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Code 1 carries two longs, read in order and passed as onProgress(j, j2). Code 2 replies
        // with a fixed int. Other codes return false as unhandled.
        switch (i) {
            case 1:
                long readLong = parcel.readLong();
                long readLong2 = parcel.readLong();
                q0_2.b(parcel);
                onProgress(readLong, readLong2);
                parcel2.writeNoException();
                break;
            case 2:
                parcel2.writeNoException();
                parcel2.writeInt(12451000);
                break;
            default:
                return false;
        }
        return true;
    }
}
