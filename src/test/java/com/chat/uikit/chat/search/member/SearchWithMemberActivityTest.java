/*
 * Tests SearchWithMemberActivity, which lists one member's messages in channel g1 from the test
 * server in pages of 20 with load-more. Both tests check the name shown on rows. One also checks
 * paging and opening a message in chat; the other checks that a personal remark replaces the
 * member name and that an auth error is toasted.
 */
package com.chat.uikit.chat.search.member;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.config.WKConfig;
import com.chat.base.entity.UserInfoEntity;
import com.chat.uikit.R;
import com.chat.uikit.chat.ChatActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKChannelMember;
import com.xinbida.wukongim.entity.WKChannelType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.TestBackend;
import s4.MemberSearchAdapter;

@RunWith(RobolectricTestRunner.class)
public class SearchWithMemberActivityTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Before
    public void setUp() throws Exception {
        backend.login("u1", "Alice", 0);
        // Messages 1 to 48 come from m1 and 49 to 51 from m2, giving m1 48 messages and m2 3 in
        // g1. The single message in g2 must not appear.
        for (int i = 1; i <= 51; i++) backend.server.addMessage("g1", 2, i <= 48 ? "m1" : "m2", 1, "hi " + i);
        backend.server.addMessage("g2", 2, "m1", 1, "elsewhere");
        WKChannelMember member = new WKChannelMember();
        member.channelID = "g1";
        member.channelType = WKChannelType.GROUP;
        member.memberUID = "m1";
        member.memberName = "小明";
        // The member name saved locally is what rows show for m1.
        WKIM.getInstance().getChannelMembersManager().save(member);
    }

    private SearchWithMemberActivity start(String fromUid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchWithMemberActivity.class)
                .putExtra("channelID", "g1").putExtra("fromUID", fromUid);
        return Robolectric.buildActivity(SearchWithMemberActivity.class, intent).setup().get();
    }

    @Test
    public void pullsPagesOfTheMembersMessagesAndOpensOne() throws Exception {
        SearchWithMemberActivity activity = start("m1");
        MemberSearchAdapter adapter = activity.memberAdapter;
        // The first page holds 20 rows.
        TestBackend.await(() -> adapter.getItemCount() == 20);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Measuring and laying out by hand creates the row views that are read below.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        assertEquals("小明", ((TextView) list.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        // The newest message comes first, so the top row is message 48, m1's last.
        assertEquals("hi 48", ((TextView) list.getChildAt(0).findViewById(R.id.content_tv)).getText().toString());
        list.getChildAt(0).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra("channelId"));
        assertEquals(WKChannelType.GROUP, chat.getByteExtra("channelType", (byte) 0));
        // The chat opens around that message's order seq, which is 48000 for message 48.
        assertEquals(48000, chat.getLongExtra("aroundOrderSeq", 0));

        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // Each load-more adds the next page, from 20 to 40 and then to 48 with the last 8. Waiting
        // for state None means the load has fully finished.
        for (int rows : new int[]{40, 48}) {
            assertTrue(refresh.autoLoadMore());
            TestBackend.await(() -> adapter.getItemCount() == rows && refresh.getState() == RefreshState.None);
        }
        assertTrue(refresh.autoLoadMore());
        // A further load-more finds nothing new and turns load-more off; the flag is read from a
        // private field.
        TestBackend.await(() -> !(Boolean) ReflectionHelpers.getField(refresh, "mEnableLoadMore"));
        assertEquals(48, adapter.getItemCount());
    }

    @Test
    public void personalRemarkWinsAndErrorsAreToasted() throws Exception {
        WKChannel personal = new WKChannel("m2", WKChannelType.PERSONAL);
        // A remark on m2's personal channel takes precedence over the member name.
        personal.channelRemark = "老王";
        WKIM.getInstance().getChannelManager().saveOrUpdateChannel(personal);
        SearchWithMemberActivity activity = start("m2");
        // m2 has 3 messages in g1.
        TestBackend.await(() -> activity.memberAdapter.getItemCount() == 3);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        assertEquals("老王", ((TextView) list.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        // With the stored user replaced by one holding an unknown token, the next search is
        // rejected, and the activity toasts the server's error text.
        UserInfoEntity stranger = new UserInfoEntity();
        stranger.token = "unknown";
        WKConfig.getInstance().saveUserInfo(stranger);
        start("m1");
        TestBackend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
