/*
 * Turns an IBinder into a FetchBitmapTask: null gives null, an object in this process registered
 * under the IFetchBitmapTask descriptor is returned as is, and any other binder is wrapped in a
 * FetchBitmapProxy.
 */
package cast.bitmap;

import android.os.IBinder;
import android.os.IInterface;

public abstract class FetchBitmapStub extends com.google.android.gms.internal.cast.w_2 implements FetchBitmapTask {
    public static FetchBitmapTask asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface local = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.media.internal.IFetchBitmapTask");
        if (local instanceof FetchBitmapTask) {
            return (FetchBitmapTask) local;
        }
        return new FetchBitmapProxy(iBinder);
    }

    protected FetchBitmapStub() {
        super(null);
    }
}
