/*
 * Inflates teenager_mode_statement with no parent and finds toggleBtn once. bind requires the root
 * to be a LinearLayout and leaves toggleBtn null when that id is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.chat.uikit.R;

/** View binding of layout/teenager_mode_statement.xml, in the generator's form. */
public final class TeenagerModeStatementBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button toggleBtn;

    private TeenagerModeStatementBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.toggleBtn = rootView.findViewById(R.id.toggleBtn);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TeenagerModeStatementBinding inflate(LayoutInflater inflater) {
        // Passing a null parent drops the root's XML layout parameters until it is attached.
        return bind(inflater.inflate(R.layout.teenager_mode_statement, null, false));
    }

    public static TeenagerModeStatementBinding bind(View rootView) {
        return new TeenagerModeStatementBinding((LinearLayout) rootView);
    }
}
