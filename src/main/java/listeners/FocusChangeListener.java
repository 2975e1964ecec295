/*
 * Callback for a view gaining or losing focus, given the view and its new focus state.
 */
package listeners;

import android.view.View;

public interface FocusChangeListener {
    void onFocusChange(View v, boolean hasFocus);
}
