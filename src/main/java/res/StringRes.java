/*
 * Re-exports five string resource ids unchanged, so code in other packages can refer to them
 * through res instead of the uikit module.
 */
package res;

import com.chat.uikit.R;

/** The app's string resources, each under the name that the code uses. */
public final class StringRes {
    public static final int change_password_submit = R.string.change_password_submit;
    public static final int change_password_title = R.string.change_password_title;
    public static final int middleLabelText = R.string.middleLabelText;
    public static final int middleLabelWidthText = R.string.middleLabelWidthText;
    public static final int v3 = R.string.v3;
}
