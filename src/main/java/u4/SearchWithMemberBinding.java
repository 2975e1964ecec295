/*
 * Binds the search_with_member layout, whose top view is the SmartRefreshLayout that contains the
 * RecyclerView.
 */
package u4;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.uikit.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** View binding of layout/search_with_member.xml, in the generator's form. */
public final class SearchWithMemberBinding implements ViewBinding {
    private final SmartRefreshLayout rootView;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;

    private SearchWithMemberBinding(SmartRefreshLayout rootView) {
        this.rootView = rootView;
        // The refresh container is the layout's root, so refreshLayout and rootView are the same
        // object.
        this.refreshLayout = rootView;
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @Override
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    public static SearchWithMemberBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.search_with_member, null, false));
    }

    public static SearchWithMemberBinding bind(View rootView) {
        // The cast fails for any root other than a SmartRefreshLayout.
        return new SearchWithMemberBinding((SmartRefreshLayout) rootView);
    }
}
