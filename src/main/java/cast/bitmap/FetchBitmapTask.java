/*
 * Binder interface returning a bitmap for a URI; a failed remote call throws RemoteException.
 */
package cast.bitmap;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IInterface;
import android.os.RemoteException;

public interface FetchBitmapTask extends IInterface {
    Bitmap fetchBitmap(Uri uri) throws RemoteException;
}
