/*
 * Callback reporting a boolean value together with an int type.
 */
package listeners;

public interface ValueChangeListener {
    void onValueChanged(boolean b, int type);
}
