/*
 * Static helpers that turn dp and sp into whole pixels using the system display metrics, rounded
 * to the nearest pixel.
 */
package utils;

import android.content.res.Resources;
import android.util.TypedValue;

/** Converts dp and sp to pixels by the display's density. */
public final class DimenUtils {
    private DimenUtils() {
    }

    public static int dp2px(float dp) {
        // Example: at density 2.0, 8dp is 16.0, which rounds to 16. A value of 0.3 at density 1
        // rounds to 0.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    public static int sp2px(int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics()));
    }
}
