/*
 * Tests TabActivity's shop tab using the mall switch and URL served by the test server. When the
 * mall is on, the tab opens the web activity with the configured URL, or with a built-in one when
 * that URL is empty. The default tab is checked again when the web page returns or when the mall
 * is off.
 */
package com.chat.uikit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import com.chat.base.act.WKWebViewActivity;
import com.chat.base.config.WKConfig;
import com.chat.base.entity.WKAPPConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {

    @Rule
    public final TestBackend backend = new TestBackend();

    /**
     * Waits until the fetched config carries this URL, so the click acts on the new config rather
     * than one left over from an earlier call.
     */
    private TabActivity selectShop(int mallSwitch, String url) throws Exception {
        backend.server.setAppConfig(mallSwitch, url);
        TabActivity activity = Robolectric.setupActivity(TabActivity.class);
        TestBackend.await(() -> {
            WKAPPConfig config = WKConfig.getInstance().getAppConfig();
            return config != null && url.equals(config.mall_url);
        });
        activity.findViewById(R.id.tab_shop).performClick();
        // Idling runs the work the click posted before the assertions look at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int checkedTab(TabActivity activity) {
        return ((RadioGroup) activity.findViewById(R.id.tab_group)).getCheckedRadioButtonId();
    }

    @Test
    public void shopTabOpensTheMallAndComesBackToTheDefaultTab() throws Exception {
        TabActivity activity = selectShop(1, "http://localhost/mall");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WKWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/mall", web.getStringExtra("url"));
        // The click started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The shop tab stays checked while the web page is open.
        assertEquals(R.id.tab_shop, checkedTab(activity));
        // A cancelled result coming back makes the activity switch to the default tab.
        shadowOf(activity).receiveResult(web, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.tab_default, checkedTab(activity));
        // An empty mall URL falls back to a fixed built-in address.
        Intent builtIn = shadowOf(selectShop(1, "")).getNextStartedActivity();
        assertEquals("https://shop.example/business/#/", builtIn.getStringExtra("url"));
    }

    @Test
    public void shopTabFallsBackWhenTheMallIsOff() throws Exception {
        TabActivity activity = selectShop(0, "http://localhost/mall");
        // With the mall off, nothing is started and the default tab is checked again.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(R.id.tab_default, checkedTab(activity));
    }
}
