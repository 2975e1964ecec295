/*
 * Each constant equals the R.layout id it is assigned, so a layout can be referenced here or
 * through R alike; pickerItem maps to picker_item.
 */
package res;

import com.chat.uikit.R;

/** The app's layout resources, each under the name that the code uses. */
public final class LayoutRes {
    public static final int activity_red = R.layout.activity_red;
    public static final int activity_teen_mode_password = R.layout.activity_teen_mode_password;
    public static final int i1 = R.layout.i1;
    public static final int item_red_packet = R.layout.item_red_packet;
    public static final int item_red_packet_record = R.layout.item_red_packet_record;
    public static final int j1 = R.layout.j1;
    public static final int pickerItem = R.layout.picker_item;
}
