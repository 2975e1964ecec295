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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {

    private static TabActivity selectShop(int mallSwitch, String url) {
        WKAPPConfig config = new WKAPPConfig();
        config.mall_switch = mallSwitch;
        config.mall_url = url;
        WKConfig.getInstance().saveAppConfig(config);
        TabActivity activity = Robolectric.setupActivity(TabActivity.class);
        activity.findViewById(R.id.tab_shop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int checkedTab(TabActivity activity) {
        return ((RadioGroup) activity.findViewById(R.id.tab_group)).getCheckedRadioButtonId();
    }

    @Test
    public void shopTabOpensTheMallAndComesBackToTheDefaultTab() {
        TabActivity activity = selectShop(1, "http://localhost/mall");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WKWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/mall", web.getStringExtra("url"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(R.id.tab_shop, checkedTab(activity));
        shadowOf(activity).receiveResult(web, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.tab_default, checkedTab(activity));
        Intent builtIn = shadowOf(selectShop(1, "")).getNextStartedActivity();
        assertEquals("https://shop.example/business/#/", builtIn.getStringExtra("url"));
    }

    @Test
    public void shopTabFallsBackWhenTheMallIsOff() {
        TabActivity activity = selectShop(0, "http://localhost/mall");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(R.id.tab_default, checkedTab(activity));
    }
}
