/*
 * Re-exports two menu resource ids unchanged under the res package.
 */
package res;

import com.chat.uikit.R;

/** The app's menu resources, each under the name that the code uses. */
public final class MenuRes {
    public static final int b = R.menu.b;
    public static final int red = R.menu.red;
}
