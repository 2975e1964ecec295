/*
 * Implements FetchBitmapTask over a binder that has no local FetchBitmapTask, under the same
 * IFetchBitmapTask descriptor that FetchBitmapStub.asInterface queries. fetchBitmap writes the URI
 * into a parcel, returns the Bitmap read from the reply, and recycles the reply once the Bitmap is
 * read.
 */
package cast.bitmap;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.q0_2;

public final class FetchBitmapProxy extends com.google.android.gms.internal.cast.a_2 implements FetchBitmapTask {
    FetchBitmapProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.media.internal.IFetchBitmapTask");
    }

    @Override
    public Bitmap fetchBitmap(Uri uri) throws RemoteException {
        Parcel data = m();
        q0_2.c(data, uri);
        Parcel reply = r(1, data);
        Bitmap bitmap = (Bitmap) q0_2.a(reply, Bitmap.CREATOR);
        reply.recycle();
        return bitmap;
    }
}
