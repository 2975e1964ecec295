/*
 * Checks the six-digit PIN pad of TeenModePasswordActivity and the statement screen. With no saved
 * PIN, six digits start a second copy of the activity for a repeat entry and finish the first. In
 * that second copy a mismatch clears the dots, while a match stores the PIN in teen_mode_pref and
 * starts TeenagerModeStatementActivity. With a saved PIN, the entry is checked against it, and the
 * statement's button flips mode_enabled in a separate teenager_mode file.
 */
package com.chat.uikit.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chat.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeenModeTest {
    /**
     * Indexed by digit, so DIGITS[c - '0'] is the button for c; only the characters 0 to 9 are
     * valid input to type.
     */
    private static final int[] DIGITS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
    private static final int[] DOTS = {R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4, R.id.dot5, R.id.dot6};

    private static void type(Activity activity, String pin) {
        for (char c : pin.toCharArray()) {
            // Also checks that each button's label matches its digit.
            Button button = activity.findViewById(DIGITS[c - '0']);
            assertEquals(String.valueOf(c), button.getText().toString());
            button.performClick();
        }
    }

    private static int visibleDots(Activity activity) {
        int n = 0;
        // Counts the filled dots, one for each digit entered so far.
        for (int dot : DOTS) if (activity.findViewById(dot).getVisibility() == View.VISIBLE) n++;
        return n;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingThePinAsksTwiceAndSavesAMatch() {
        TeenModePasswordActivity first = Robolectric.setupActivity(TeenModePasswordActivity.class);
        // "12" then delete leaves one digit, 1; "23456" then brings the entry to six digits,
        // 123456.
        type(first, "12");
        first.findViewById(R.id.btnDel).performClick();
        assertEquals(1, visibleDots(first));
        type(first, "23456");
        Intent confirm = next(first);
        assertTrue(first.isFinishing());
        // The confirm intent is started by hand and carries whatever the first screen put in it.
        TeenModePasswordActivity second = Robolectric.buildActivity(TeenModePasswordActivity.class, confirm).setup().get();
        assertEquals("二次输入设置青少年密码", ((TextView) second.findViewById(R.id.tvSubTitle)).getText().toString());
        type(second, "654321");
        assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // A mismatch clears the entry so the user types it again.
        assertEquals(0, visibleDots(second));
        // Matches the first entry, 123456, built above.
        type(second, "123456");
        assertEquals(TeenagerModeStatementActivity.class.getName(), next(second).getComponent().getClassName());
        assertEquals("123456", second.getSharedPreferences("teen_mode_pref", Context.MODE_PRIVATE).getString("teen_mode_password", null));
    }

    @Test
    public void savedPinIsChecked() {
        // commit writes synchronously, so the activity sees the PIN when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("teen_mode_pref", Context.MODE_PRIVATE)
                .edit().putString("teen_mode_password", "123456").commit();
        TeenModePasswordActivity activity = Robolectric.setupActivity(TeenModePasswordActivity.class);
        type(activity, "111111");
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // A wrong PIN also resets the dots.
        assertEquals(0, visibleDots(activity));
        type(activity, "123456");
        assertEquals(TeenagerModeStatementActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void statementTogglesTheMode() {
        // Robolectric starts each test with empty preferences, so the mode is off and the button
        // offers 开启.
        TeenagerModeStatementActivity off = Robolectric.setupActivity(TeenagerModeStatementActivity.class);
        Button toggle = off.findViewById(R.id.toggleBtn);
        assertEquals("开启", toggle.getText().toString());
        toggle.performClick();
        // The click writes the flag and closes the screen; a new instance reads the flag and
        // offers 关闭.
        assertTrue(off.isFinishing());
        assertTrue(off.getSharedPreferences("teenager_mode", Context.MODE_PRIVATE).getBoolean("mode_enabled", false));
        Button on = Robolectric.setupActivity(TeenagerModeStatementActivity.class).findViewById(R.id.toggleBtn);
        assertEquals("关闭", on.getText().toString());
    }
}
