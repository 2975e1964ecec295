/*
 * Checks PickerAdapter inside a RecyclerView sized 480 by 800. Rows must show each pair's label
 * and icon, and a click on a row's container must report that row's index. Wrap-content mode must
 * give labels wrap-content width with 8dp of side padding, and a null list must give no rows.
 */
package app.picker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import utils.DimenUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PickerAdapterTest {
    private final RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());

    private void show(RecyclerView.Adapter<?> a) {
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(a);
        relayout();
    }

    /**
     * Measuring and laying out by hand is what makes the detached RecyclerView create child views;
     * without it getChildCount would stay 0.
     */
    private void relayout() {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    @Test
    public void showsItemsReportsClicksAndWraps() {
        int[] icons = {android.R.drawable.ic_menu_add, android.R.drawable.ic_menu_delete};
        PickerAdapter a = new PickerAdapter(rv.getContext(), List.of(new Pair<>(icons[0], "Add"), new Pair<>(icons[1], "Delete")));
        List<Integer> clicks = new ArrayList<>();
        a.setListener(clicks::add);
        show(a);
        assertEquals(2, rv.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = rv.getChildAt(i);
            assertEquals(i == 0 ? "Add" : "Delete", ((TextView) row.findViewById(R.id.label)).getText().toString());
            // The shadow remembers which resource id the drawable came from, so the icon is
            // checked by id rather than by pixels.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        }
        // The click goes to the container view, and the listener receives position 1, the second
        // pair.
        rv.getChildAt(1).findViewById(R.id.container).performClick();
        assertEquals(List.of(1), clicks);

        a.setWrapContent(true);
        // Changing the mode alone rebinds nothing; notifying and then laying out again makes the
        // rows bind in the new mode.
        a.notifyDataSetChanged();
        relayout();
        TextView label = rv.getChildAt(0).findViewById(R.id.label);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, label.getLayoutParams().width);
        // The expected padding comes from dp2px(8), so it follows the test device's density.
        assertEquals(DimenUtils.dp2px(8f), label.getPaddingLeft());
        assertEquals(DimenUtils.dp2px(8f), label.getPaddingRight());

        // A null list is accepted and gives zero rows.
        show(new PickerAdapter(rv.getContext(), null));
        assertEquals(0, rv.getChildCount());
    }
}
