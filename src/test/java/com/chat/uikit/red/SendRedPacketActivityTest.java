/*
 * Drives SendRedPacketActivity with the TestBackend rule and u1 holding 100. start launches it
 * with a WKChannel extra for g1 and then types the count and amount, so the total preview updates
 * from those edits. A group send must charge the balance, finish the screen and post the content
 * into the local g1 list. A refused or invalid send keeps the screen open, and a personal channel
 * hides the count while the menu opens the records screen on the matching tab.
 */
package com.chat.uikit.red;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chat.uikit.R;
import com.chat.uikit.chat.msgmodel.WKRedPacketContent;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKChannelType;
import com.xinbida.wukongim.entity.WKMsg;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SendRedPacketActivityTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Before
    public void setUp() throws Exception {
        backend.login("u1", "Alice", 100);
    }

    /**
     * Count and amount are set after setup, so the activity's own field listeners compute the
     * total.
     */
    private SendRedPacketActivity start(byte channelType, String count, String amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendRedPacketActivity.class)
                .putExtra("channel", new WKChannel("g1", channelType));
        SendRedPacketActivity activity = Robolectric.buildActivity(SendRedPacketActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.etCount)).setText(count);
        ((TextView) activity.findViewById(R.id.etAmount)).setText(amount);
        return activity;
    }

    @Test
    public void sendsGroupPacketAndPostsItToTheChat() throws Exception {
        // The same list object is read after sending, so the posted message shows up in it; it is
        // cleared first so the new message sits at index 0.
        List<WKMsg> g1 = WKIM.getInstance().getMsgManager().getMessages("g1", WKChannelType.GROUP);
        g1.clear();
        SendRedPacketActivity activity = start(WKChannelType.GROUP, "3", "10");
        // The preview shows the amount with two decimals, so "10" becomes ¥10.00 with no wait.
        assertEquals("¥10.00", ((TextView) activity.findViewById(R.id.tvTotal)).getText().toString());
        activity.findViewById(R.id.btnSend).performClick();
        // Sending is asynchronous, and the screen finishes only after it succeeds.
        TestBackend.await(activity::isFinishing);
        assertEquals("红包发送成功", ShadowToast.getTextOfLatestToast());
        // 100 minus the 10 sent leaves 90.
        assertEquals(90.0, backend.server.balance("u1"), 0.001);
        WKRedPacketContent content = (WKRedPacketContent) g1.get(0).baseContentMsgModel;
        // The activity makes the id itself as 32 lowercase hex digits, and the same id keys the
        // server's envelope.
        assertTrue(content.envelope_id.matches("[0-9a-f]{32}"));
        JSONObject envelope = backend.server.envelope(content.envelope_id);
        assertEquals(10.0, envelope.getDoubleValue("amount"), 0.001);
        assertEquals(3, envelope.getIntValue("count"));
        // Type 2 comes from the group send, since the test never chose a kind.
        assertEquals(2, envelope.getIntValue("type"));
        // No blessing was typed, so the default text is sent.
        assertEquals("恭喜发财，大吉大利", envelope.getString("blessing"));
        assertEquals("g1", envelope.getString("group_id"));
        assertEquals("Alice", envelope.getString("user_name"));
    }

    @Test
    public void refusedOrInvalidInputKeepsTheScreen() throws Exception {
        // 1000 is more than u1's 100, so the server refuses, and its reason follows the 发送失败：
        // prefix in the toast.
        SendRedPacketActivity activity = start(WKChannelType.GROUP, "3", "1000");
        activity.findViewById(R.id.btnSend).performClick();
        TestBackend.await(() -> "发送失败：余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        ((TextView) activity.findViewById(R.id.etAmount)).setText("abc");
        // An amount that is not a number previews as ¥0.00.
        assertEquals("¥0.00", ((TextView) activity.findViewById(R.id.tvTotal)).getText().toString());
        activity.findViewById(R.id.btnSend).performClick();
        // There is no wait here: this check runs locally, before any request.
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.etCount)).setText("");
        // The amount is still abc, yet the count message wins, so an empty count is checked before
        // the amount.
        activity.findViewById(R.id.btnSend).performClick();
        assertEquals("请输入红包数量", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalChannelHidesCountAndMenuOpensRecords() {
        // "1" goes into the hidden count field; the preview still shows the amount alone, ¥5.00.
        SendRedPacketActivity activity = start(WKChannelType.PERSONAL, "1", "5");
        assertEquals(View.GONE, activity.findViewById(R.id.rpCountLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rpAmountLayout).getVisibility());
        assertEquals("¥5.00", ((TextView) activity.findViewById(R.id.tvTotal)).getText().toString());
        activity.findViewById(R.id.ivMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu handler is called directly: send_redpacket opens records on tab 1, and
        // receive_redpacket opens it on tab 0.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.send_redpacket));
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("selected_tab", -1));
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.receive_redpacket));
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("selected_tab", -1));
    }
}
