/*
 * Tests MyWalletActivity for a user holding 100. The balance text shows the server's value with
 * two decimals, and 0.00 when the server is down. The recharge and withdraw buttons each add a
 * text message from u1 to the personal admin channel, and recharge also opens ChatActivity on that
 * channel.
 */
package com.chat.uikit.red;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.uikit.R;
import com.chat.uikit.chat.ChatActivity;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannelType;
import com.xinbida.wukongim.entity.WKMsg;
import com.xinbida.wukongim.msgmodel.WKTextContent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Before
    public void setUp() throws Exception {
        backend.login("u1", "Alice", 100);
    }

    @Test
    public void showsBalanceFromBackendAndZeroWhenItIsDown() throws Exception {
        TextView balance = Robolectric.setupActivity(MyWalletActivity.class).findViewById(R.id.s);
        // The balance arrives asynchronously, so the test waits for the formatted text.
        TestBackend.await(() -> balance.getText().toString().equals("¥100.00"));
        // With the server stopped the balance request fails, and a new wallet shows zero.
        backend.server.stop();
        TextView offline = Robolectric.setupActivity(MyWalletActivity.class).findViewById(R.id.s);
        TestBackend.await(() -> offline.getText().toString().equals("¥0.00"));
    }

    @Test
    public void rechargeAndWithdrawMessageTheAdminChat() {
        List<WKMsg> admin = WKIM.getInstance().getMsgManager().getMessages("admin", WKChannelType.PERSONAL);
        // The returned list is the live message store: clearing it drops earlier messages, and
        // later sends show up in it without another read.
        admin.clear();
        MyWalletActivity wallet = Robolectric.setupActivity(MyWalletActivity.class);
        wallet.findViewById(R.id.t3).performClick();
        assertEquals(1, admin.size());
        assertEquals(1, admin.get(0).type);
        assertEquals("u1", admin.get(0).fromUID);
        assertEquals("我要充值", ((WKTextContent) admin.get(0).baseContentMsgModel).content);
        Intent chat = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("admin", chat.getStringExtra("channelId"));
        // Building the chat from the started intent shows the sent text as the list's first item.
        ChatActivity chatActivity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        ListView list = (ListView) ((ViewGroup) chatActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("我要充值", list.getAdapter().getItem(0));
        wallet.findViewById(R.id.D5).performClick();
        // Withdraw appends a second message, which is checked through getDisplayContent instead of
        // the content field.
        assertEquals("我要提现", admin.get(1).baseContentMsgModel.getDisplayContent());
    }
}
