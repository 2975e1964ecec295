/*
 * Inflates user_change_password with no parent and finds its three fields, editOld, editNew and
 * editConfirm, once in the constructor. bind casts the root to LinearLayout, so another root type
 * fails there.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.chat.uikit.R;

/** View binding of layout/user_change_password.xml, in the generator's form. */
public final class UserChangePasswordBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText editOld;
    public final EditText editNew;
    public final EditText editConfirm;

    /**
     * Each lookup runs once; an id missing from the layout leaves that field null rather than
     * failing.
     */
    private UserChangePasswordBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.editOld = rootView.findViewById(R.id.editOld);
        this.editNew = rootView.findViewById(R.id.editNew);
        this.editConfirm = rootView.findViewById(R.id.editConfirm);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static UserChangePasswordBinding inflate(LayoutInflater inflater) {
        // With a null parent the root keeps no layout parameters from XML.
        return bind(inflater.inflate(R.layout.user_change_password, null, false));
    }

    public static UserChangePasswordBinding bind(View rootView) {
        return new UserChangePasswordBinding((LinearLayout) rootView);
    }
}
