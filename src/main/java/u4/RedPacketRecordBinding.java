/*
 * Binds the red_packet_record layout, with its two tab texts, list and back image, from a
 * LinearLayout root. Lookups happen once, when the binding is built.
 */
package u4;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.uikit.R;

/** View binding of layout/red_packet_record.xml, in the generator's form. */
public final class RedPacketRecordBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView receivedTab;
    public final TextView sentTab;
    public final RecyclerView recyclerView;
    public final ImageView backButton;

    private RedPacketRecordBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.receivedTab = rootView.findViewById(R.id.receivedTab);
        this.sentTab = rootView.findViewById(R.id.sentTab);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.backButton = rootView.findViewById(R.id.backButton);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static RedPacketRecordBinding inflate(LayoutInflater inflater) {
        // Inflated detached from any parent; the root's XML layout params are not applied until
        // the caller attaches it.
        return bind(inflater.inflate(R.layout.red_packet_record, null, false));
    }

    public static RedPacketRecordBinding bind(View rootView) {
        // Throws ClassCastException for a root that isn't a LinearLayout, so only views inflated
        // from this layout fit.
        return new RedPacketRecordBinding((LinearLayout) rootView);
    }
}
