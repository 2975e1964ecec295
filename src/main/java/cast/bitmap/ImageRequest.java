/*
 * Holds a WebImage's URL, or null for a null WebImage, plus the bitmap later loaded for it.
 */
package cast.bitmap;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.gms.common.images.WebImage;

final class ImageRequest {
    public final Uri uri;
    public Bitmap bitmap;

    public ImageRequest(WebImage webImage) {
        this.uri = webImage == null ? null : webImage.getUrl();
    }
}
