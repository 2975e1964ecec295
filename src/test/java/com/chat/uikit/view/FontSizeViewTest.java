/*
 * Builds FontSizeView from an attribute set (35dp padding, 7 steps, starting at 1) and checks it
 * through the legacy shadow canvas, which records draw calls instead of pixels. Each release sends
 * a down and an up at the same x; the view then snaps the thumb to a step and reports that step to
 * the callback. A second layout at width 600 checks that the step spacing follows the width.
 */
package com.chat.uikit.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.chat.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

import utils.DimenUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class FontSizeViewTest {
    /**
     * Step spacing in pixels uses integer division: if pad were 35, step would be (1000 - 70) / 7
     * = 132.
     */
    private final int pad = DimenUtils.dp2px(35f), step = (1000 - 2 * pad) / 7;

    private ShadowCanvas draw(View v) {
        Canvas c = new Canvas(Bitmap.createBitmap(1000, 200, Bitmap.Config.ARGB_8888));
        v.draw(c);
        return shadowOf(c);
    }

    private void release(View v, float x) {
        // Uses event times 0 and 9 and y of 100, the middle of the view's 200-pixel height.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x, 100, 0));
    }

    @Test
    public void drawsSnapsAndReportsSteps() {
        FontSizeView v = new FontSizeView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.padding, "35dp").addAttribute(R.attr.stepCount, "7")
                .addAttribute(R.attr.defaultPosition, "1").build());
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 200);
        ShadowCanvas c = draw(v);
        assertEquals(9, c.getLinePaintHistoryCount());
        assertEquals(3, c.getTextHistoryCount());
        // The thumb centre is pad + step × position + 1; at position 1 that is pad + step + 1, and
        // the radius equals pad.
        assertEquals(pad + step + 1, c.getDrawnCircle(0).centerX, 0);
        assertEquals(pad, c.getDrawnCircle(0).radius, 0);

        List<Integer> got = new ArrayList<>();
        v.setChangeCallbackListener(got::add);
        // A third of a step past position 4 snaps back to 4.
        release(v, pad + step * 4 + step / 3f);
        assertEquals(pad + step * 4 + 1, draw(v).getDrawnCircle(0).centerX, 0);
        // A release beyond the right edge clamps to the last step, 7.
        release(v, 1100);
        // setDefaultPosition reports 3 itself, before the next release.
        v.setDefaultPosition(3);
        // Exactly half a step past position 0 still gives 0.
        release(v, pad + step / 2f);
        assertEquals(List.of(4, 7, 3, 0), got);

        // A new layout keeps position 3 and recomputes the spacing from the new width.
        v.layout(0, 0, 600, 200);
        int newStep = (600 - 2 * pad) / 7;
        assertEquals(pad + newStep * 3 + 1, draw(v).getDrawnCircle(0).centerX, 0);
        // At width 600, x 590 reports 7, the last step.
        release(v, 590);
        // One and a third new steps past pad snaps to 1.
        release(v, pad + newStep + newStep / 3f);
        assertEquals(pad + newStep + 1, draw(v).getDrawnCircle(0).centerX, 0);
        assertEquals(List.of(4, 7, 3, 0, 7, 1), got);
    }
}
