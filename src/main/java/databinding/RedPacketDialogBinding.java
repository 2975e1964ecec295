/*
 * Inflates red_packet_dialog without a parent and looks up its five views by id once, in the
 * constructor. bind casts the given view to LinearLayout, so the layout's root must be one. An id
 * missing from the layout leaves its field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.chat.uikit.R;

/** View binding of layout/red_packet_dialog.xml, in the generator's form. */
public final class RedPacketDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button openBtn;
    public final TextView detailBtn;
    public final TextView closeBtn;
    public final TextView titleTv;
    public final TextView contentTv;

    private RedPacketDialogBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.openBtn = rootView.findViewById(R.id.openBtn);
        this.detailBtn = rootView.findViewById(R.id.detailBtn);
        this.closeBtn = rootView.findViewById(R.id.closeBtn);
        this.titleTv = rootView.findViewById(R.id.titleTv);
        this.contentTv = rootView.findViewById(R.id.contentTv);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static RedPacketDialogBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root's layout parameters from XML are not applied until the
        // view is attached somewhere.
        return bind(inflater.inflate(R.layout.red_packet_dialog, null, false));
    }

    public static RedPacketDialogBinding bind(View rootView) {
        return new RedPacketDialogBinding((LinearLayout) rootView);
    }
}
