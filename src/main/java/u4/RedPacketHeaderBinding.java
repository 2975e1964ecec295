/*
 * Keeps direct references to the views of the red_packet_header layout. inflate builds the layout
 * with no parent and hands it to bind. bind casts the root to LinearLayout, and the private
 * constructor looks up the avatar and the three texts once, so callers never search the tree
 * again.
 */
package u4;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.chat.uikit.R;
import com.chat.base.ui.components.AvatarView;

/** View binding of layout/red_packet_header.xml, in the generator's form. */
public final class RedPacketHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AvatarView avatarView;
    public final TextView totalText;
    public final TextView amountText;
    public final TextView labelText;

    private RedPacketHeaderBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id that the layout lacks, so that field would be null
        // with no error raised here.
        this.avatarView = rootView.findViewById(R.id.avatarView);
        this.totalText = rootView.findViewById(R.id.totalText);
        this.amountText = rootView.findViewById(R.id.amountText);
        this.labelText = rootView.findViewById(R.id.labelText);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static RedPacketHeaderBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the caller must add getRoot() to a container
        // itself.
        return bind(inflater.inflate(R.layout.red_packet_header, null, false));
    }

    public static RedPacketHeaderBinding bind(View rootView) {
        return new RedPacketHeaderBinding((LinearLayout) rootView);
    }
}
