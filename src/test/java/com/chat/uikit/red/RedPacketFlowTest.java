/*
 * Runs the red-packet flow end to end under Robolectric. setUp signs in three accounts, has u1
 * create a 10.00 envelope in three shares through RedPacketService, posts the matching
 * WKRedPacketContent into the local g1 message list, and then signs in as u2. The tests reach that
 * one envelope through the chat row and its dialog, the detail screen, the records screen, and
 * RedPacketListAdapter on its own. The packet field and the one-slot code array are the state
 * these steps share: callbacks write their status into code, and TestBackend.await polls until a
 * callback or a view reaches the state it waits for.
 */
package com.chat.uikit.red;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chat.uikit.R;
import com.chat.uikit.chat.ChatActivity;
import com.chat.uikit.chat.msgmodel.WKRedPacketContent;
import com.chat.uikit.enity.RedPacketRecord;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKChannelType;
import com.xinbida.wukongim.entity.WKSendOptions;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import b5.RedPacketService;
import backend.TestBackend;
import redpacket.ui.RedPacketListAdapter;
import redpacket.ui.RedPacketStatus;

/** u1 (Alice) sent a 拼手气 packet of 10.00 in 3 shares to g1; u2 (Bob) opens it. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketFlowTest {
    /**
     * A field rule, so JUnit makes a fresh TestBackend for every test method along with the new
     * test instance.
     */
    @Rule
    public final TestBackend backend = new TestBackend();
    /**
     * Its envelope_id is the key that every check in these tests looks up.
     */
    private final WKRedPacketContent packet = new WKRedPacketContent();
    /**
     * Holds the last status reported by a RedPacketService callback; claim sets it back to 0 so
     * that an earlier 200 cannot end the next wait.
     */
    private final int[] code = {0};

    @Before
    public void setUp() throws Exception {
        // u2 and u3 are signed in first with 0 as the third argument; u1 goes last with 100, so
        // the send below runs as u1.
        backend.login("u3", "Carol", 0);
        backend.login("u2", "Bob", 0);
        backend.login("u1", "Alice", 100);
        // Only the packet posted at the end of setUp remains in g1, which tapPacket relies on when
        // it clicks row 0.
        WKIM.getInstance().getMsgManager().getMessages("g1", WKChannelType.GROUP).clear();
        // nanoTime gives each test its own envelope id within one JVM.
        packet.envelope_id = "e" + System.nanoTime();
        packet.blessing = "大吉";
        packet.user_name = "Alice";
        packet.kind = 2;
        // The server request mirrors the chat content: the same id, blessing and kind 2, plus an
        // amount of 10 split into a count of 3 for group g1.
        JSONObject body = new JSONObject().fluentPut("envelope_id", packet.envelope_id).fluentPut("amount", 10)
                .fluentPut("count", 3).fluentPut("blessing", "大吉").fluentPut("kind", 2).fluentPut("group_id", "g1");
        RedPacketService.getInstance().sendRedPacket(body, (c, m) -> code[0] = c);
        // Setup continues only once the send callback has reported 200.
        TestBackend.await(() -> code[0] == 200);
        // The content is posted after the server has accepted the envelope, so whoever taps the
        // row can already claim it.
        WKIM.getInstance().getMsgManager().sendWithOptions(packet, new WKChannel("g1", WKChannelType.GROUP), new WKSendOptions());
        // Switches to Bob, so every test starts as a recipient who has not yet claimed.
        loginAs("u2", "Bob");
    }

    private void loginAs(String uid, String name) {
        // Signs in again, passing the balance the server now holds for uid as the third argument,
        // unlike the fixed 0 and 100 used in setUp.
        backend.login(uid, name, backend.server.balance(uid));
    }

    private Intent tapPacket(ChatActivity chat) {
        // The content view's first child is taken to be the chat ListView; row 0 is the packet
        // posted in setUp.
        ListView list = (ListView) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Returns the activity the tap started, or null when the tap opened the dialog instead.
        return shadowOf(chat).getNextStartedActivity();
    }

    private Dialog openInDialog(ChatActivity chat) {
        // A null start means the packet is not yet marked opened locally, so the tap must have
        // shown the dialog.
        assertEquals(null, tapPacket(chat));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title joins the sender name with the label for kind 2.
        assertEquals("Alice的拼手气红包", ((TextView) dialog.findViewById(R.id.titleTv)).getText().toString());
        dialog.findViewById(R.id.openBtn).performClick();
        // Advances the main looper by one second, so tasks posted with delays up to that long run
        // before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return dialog;
    }

    /**
     * The first open claims Bob's share, closes the dialog and starts the detail screen, and later
     * taps skip the dialog. Clearing only the local opened flag brings the dialog back; the server
     * refuses the second claim, and the flag is set again.
     */
    @Test
    public void openingClaimsAShareThenGoesToDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("channelId", "g1").putExtra("channelType", WKChannelType.GROUP);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        Dialog dialog = openInDialog(chat);
        // The dialog closes asynchronously after the claim's answer arrives, so the test polls
        // rather than asserts.
        TestBackend.await(() -> !dialog.isShowing());
        assertEquals("抢红包成功!", ShadowToast.getTextOfLatestToast());
        // This start came from the dialog; reading it consumes it, so the next check sees only the
        // start caused by the tap.
        assertEquals(packet.envelope_id, shadowOf(chat).getNextStartedActivity().getStringExtra("envelope_id"));
        assertTrue(RedPacketStatus.isOpened(chat, packet.envelope_id));
        // With the opened flag set, a tap on the row goes straight to the detail screen.
        assertEquals(packet.envelope_id, tapPacket(chat).getStringExtra("envelope_id"));

        // Resets only the local flag; the server still lists Bob's claim.
        RedPacketStatus.setOpened(chat, packet.envelope_id, false);
        Dialog again = openInDialog(chat);
        TextView content = again.findViewById(R.id.contentTv);
        // The refusal text replaces the dialog's content instead of closing the dialog.
        TestBackend.await(() -> content.getText().toString().equals("你已经领取过这个红包"));
        // INVISIBLE rather than GONE, so the hidden button still keeps its space in the layout.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.openBtn).getVisibility());
        // The refusal itself marks the packet opened again.
        assertTrue(RedPacketStatus.isOpened(chat, packet.envelope_id));
    }

    /**
     * Claims the current envelope for uid through the service and skips the UI; code is zeroed
     * first, so only a 200 from this claim ends the wait.
     */
    private void claim(String uid, String name) throws Exception {
        loginAs(uid, name);
        code[0] = 0;
        RedPacketService.getInstance().openRedPacket(new JSONObject().fluentPut("envelope_id", packet.envelope_id), (c, m) -> code[0] = c);
        TestBackend.await(() -> code[0] == 200);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Bob's claim shows on the detail screen with the header, the blessing, his share and a 1/3
     * summary. Coming back from records after Alice has claimed reloads the summary to 2/3. Carol,
     * who claimed nothing, sees the same totals, and a launch without envelope_id finishes at
     * once.
     */
    @Test
    public void detailShowsOwnShareSummaryAndClaims() throws Exception {
        claim("u2", "Bob");
        Intent intent = RedPacketDetailActivity.createIntent(RuntimeEnvironment.getApplication()).putExtra("envelope_id", packet.envelope_id);
        RedPacketDetailActivity detail = Robolectric.buildActivity(RedPacketDetailActivity.class, intent).setup().get();
        // The header is filled from the server, so the wait covers the fetch.
        TestBackend.await(() -> text(detail, R.id.o5).equals("Alice发出的拼手气红包"));
        assertEquals("大吉", text(detail, R.id.w));
        String mine = text(detail, R.id.f);
        // The share text is digits, a point, two decimals and the yuan sign, for example 3.27元.
        assertTrue(mine.matches("\\d+\\.\\d\\d元"));
        // Bob is the only claimer so far, so the claimed total equals his share: 3.27元 gives
        // 已被领取1/3个，共3.27/10.00元.
        assertEquals("已被领取1/3个，共" + mine.replace("元", "") + "/10.00元", text(detail, R.id.w4));
        RecyclerView rows = detail.findViewById(R.id.r3);
        // Rows exist only after a measure and layout pass over the loaded data.
        rows.measure(0, 0);
        rows.layout(0, 0, 320, 400);
        assertEquals("Bob", ((TextView) rows.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        // The time text must have the shape dd-dd dd:dd.
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.time_tv)).getText().toString().matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        detail.findViewById(R.id.U1).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.Z1));
        Intent records = shadowOf(detail).getNextStartedActivity();
        assertEquals(1, records.getIntExtra("selected_tab", -1));
        // Alice claims while the records screen is notionally open, so the detail data is out of
        // date until the result comes back.
        claim("u1", "Alice");
        // A RESULT_OK result makes the detail screen load again, which the wait for 2/3 proves.
        shadowOf(detail).receiveResult(records, Activity.RESULT_OK, null);
        TestBackend.await(() -> text(detail, R.id.w4).startsWith("已被领取2/3个"));
        detail.findViewById(R.id.p).performClick();
        assertTrue(detail.isFinishing());

        // Carol has no claim, so only the shared totals can be checked for her.
        loginAs("u3", "Carol");
        RedPacketDetailActivity other = Robolectric.buildActivity(RedPacketDetailActivity.class, intent).setup().get();
        // The claimed total is derived from the server: for example, a remain_amount of 4.10 gives
        // 5.90, formatted as 共5.90/10.00元.
        double claimed = 10 - backend.server.envelope(packet.envelope_id).getDoubleValue("remain_amount");
        TestBackend.await(() -> text(other, R.id.w4).equals(String.format("已被领取2/3个，共%.2f/10.00元", claimed)));
        // For Carol, who holds no share, f is GONE.
        assertEquals(View.GONE, other.findViewById(R.id.f).getVisibility());
        // Without an envelope_id extra, the detail screen finishes during setup.
        assertTrue(Robolectric.buildActivity(RedPacketDetailActivity.class).setup().get().isFinishing());
    }

    /**
     * Opens the records screen on the given tab; the tests use 0 and 1.
     */
    private RedPacketRecordActivity records(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketRecordActivity.class).putExtra("selected_tab", tab);
        return Robolectric.buildActivity(RedPacketRecordActivity.class, intent).setup().get();
    }

    private static String rowTitle(RecyclerView list) {
        // Lays the list out so its rows exist, then reads the first row's title; a list with no
        // rows fails with a null pointer.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        return ((TextView) list.getChildAt(0).findViewById(R.id.title_tv)).getText().toString();
    }

    /**
     * Bob's received tab lists Alice's packet, his sent tab is empty, and going back returns
     * RESULT_OK. Alice's sent tab lists her packet without a name, and a tab switch made after the
     * server stops still changes the label.
     */
    @Test
    public void recordsListReceivedAndSentPackets() throws Exception {
        claim("u2", "Bob");
        RedPacketRecordActivity received = records(0);
        RecyclerView list = received.findViewById(R.id.recyclerView);
        // The totals arrive from the server, so the test polls on the count text.
        TestBackend.await(() -> text(received, R.id.totalText).equals("共 1 个红包"));
        assertEquals("Alice的拼手气红包", rowTitle(list));
        // The amount text keeps a leading space before the number, for example " 3.27 元".
        assertTrue(text(received, R.id.amountText).matches(" \\d+\\.\\d\\d 元"));
        assertEquals("收到的红包", text(received, R.id.labelText));
        received.findViewById(R.id.sentTab).performClick();
        // With no sent packets, the list is hidden rather than shown empty.
        TestBackend.await(() -> list.getVisibility() == View.GONE);
        // The parts are joined with single spaces; the amount's own leading space makes the double
        // space before 0.00.
        assertEquals("发出的红包 共 0 个红包  0.00 元", text(received, R.id.labelText) + " " + text(received, R.id.totalText) + " " + text(received, R.id.amountText));
        received.findViewById(R.id.backButton).performClick();
        // Going back sets RESULT_OK, the result that the detail screen reloads on.
        assertEquals(Activity.RESULT_OK, shadowOf(received).getResultCode());

        loginAs("u1", "Alice");
        RedPacketRecordActivity sent = records(1);
        TestBackend.await(() -> text(sent, R.id.labelText).equals("发出的红包"));
        // Sent rows leave out the sender name, so only the kind label remains.
        assertEquals("拼手气红包", rowTitle(sent.findViewById(R.id.recyclerView)));
        // The whole 10.00 counts as sent, even though Bob has claimed part of it.
        assertEquals(" 10.00 元", text(sent, R.id.amountText));
        assertFalse(sent.isFinishing());
        sent.findViewById(R.id.receivedTab).performClick();
        // Gives the received tab's load time to finish before the server goes away.
        Thread.sleep(500);
        // Stops the server, so the reload for the sent tab cannot be served.
        backend.server.stop();
        sent.findViewById(R.id.sentTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The label follows the tab click even though the load had no server to reach.
        assertEquals("发出的红包", text(sent, R.id.labelText));
    }

    /**
     * Tests the adapter on its own: type 1 rows are titled 普通红包 after the sender name, a
     * created_at that cannot be parsed is shown as given, and display mode 1 drops the name, as
     * the sent tab does.
     */
    @Test
    public void typeOneRowsAndUnparseableDates() {
        RedPacketRecord record = new RedPacketRecord();
        record.user_name = "Bob";
        record.type = 1;
        record.amount = 1.5;
        record.created_at = "昨天";
        RedPacketListAdapter adapter = new RedPacketListAdapter();
        adapter.setData(List.of(record));
        // The list is never attached to a window; the manual measure and layout in rowTitle create
        // its rows.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        assertEquals("Bob的普通红包", rowTitle(list));
        assertEquals("昨天", ((TextView) list.getChildAt(0).findViewById(R.id.time_tv)).getText().toString());
        adapter.setDisplayMode(1);
        assertEquals("普通红包", rowTitle(list));
    }
}
