/*
 * Signs u1 in and opens UserChangePassword; submit fills its three fields and clicks right_btn.
 * The server refuses a wrong old password and the screen stays open, while the right one finishes
 * the screen and changes the server's password. The mismatch and length checks run locally, before
 * anything is sent.
 */
package com.chat.uikit.setting;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.chat.uikit.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class UserChangePasswordTest {
    @Rule
    public final TestBackend backend = new TestBackend();
    private UserChangePassword activity;

    @Before
    public void setUp() throws Exception {
        backend.login("u1", "Alice", 0);
        activity = Robolectric.setupActivity(UserChangePassword.class);
    }

    private void submit(String oldPwd, String newPwd, String confirm) {
        ((TextView) activity.findViewById(R.id.editOld)).setText(oldPwd);
        ((TextView) activity.findViewById(R.id.editNew)).setText(newPwd);
        ((TextView) activity.findViewById(R.id.editConfirm)).setText(confirm);
        activity.findViewById(R.id.right_btn).performClick();
    }

    @Test
    public void changesThePasswordOnlyWithTheRightOldOne() throws Exception {
        submit("wrongpass", "newpass1", "newpass1");
        // The server answers asynchronously, so the test waits for its toast.
        TestBackend.await(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        submit("oldpass1", "newpass1", "newpass1");
        TestBackend.await(activity::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", backend.server.password("u1"));
    }

    @Test
    public void localChecksSendNothing() {
        // Both entries are short, but the mismatch is reported first, so the match check runs
        // before the length check.
        submit("oldpass1", "abc", "abd");
        assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
        submit("oldpass1", "abc", "abc");
        // Six characters is the minimum, and abc has three.
        assertEquals("新密码长度不能少于6位", ShadowToast.getTextOfLatestToast());
        assertEquals("oldpass1", backend.server.password("u1"));
        // Exactly the two local toasts were shown, so no request produced a third.
        assertTrue(ShadowToast.shownToastCount() == 2);
    }
}
