/*
 * Each constant equals its R.color id, so either name refers to the same resource.
 */
package res;

import com.chat.uikit.R;

/** The app's color resources, each under the name that the code uses. */
public final class ColorRes {
    public static final int defaultText = R.color.defaultText;
    public static final int disabledButtonTint = R.color.disabledButtonTint;
    public static final int enabledButtonTint = R.color.enabledButtonTint;
}
