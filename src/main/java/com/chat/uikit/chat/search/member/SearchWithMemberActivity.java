/*
 * Lists messages sent by one member inside one group channel, fetched page by page from the search
 * API, and opens the group chat at a tapped message. The group ID and member UID come from the
 * launching intent in initPresenter. initView needs them to build the adapter, and initListener
 * needs that adapter, so the three must run in that order. The page field is shared between the
 * load-more listener and searchMessages, which replaces the list on page 1 and appends on later
 * pages.
 */
package com.chat.uikit.chat.search.member;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import c3.ChatArgs;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.base.base.WKBaseActivity;
import com.chat.base.entity.GlobalMessage;
import com.chat.base.entity.GlobalSearch;
import com.chat.base.entity.GlobalSearchReq;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKChannelMember;
import com.xinbida.wukongim.entity.WKChannelType;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import k3.ListUtils;

import res.StringRes;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import s4.MemberSearchAdapter;

import u4.SearchWithMemberBinding;

import o4.ChatRouter;

import i3.SearchApi;

public class SearchWithMemberActivity extends WKBaseActivity<SearchWithMemberBinding> {
    /**
     * Group channel ID and member UID read from the "channelID" and "fromUID" extras; each is null
     * if its extra is missing.
     */
    private String channelId, fromUid;
    MemberSearchAdapter memberAdapter;
    /**
     * One-based page number sent with each search; only the load-more listener advances it.
     */
    private int page = 1;

    @Override
    protected SearchWithMemberBinding getViewBinding() {
        return SearchWithMemberBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListener() {
        // Pull-to-refresh is off, so only load-more can request further pages after the first
        // request made below.
        wkVBinding.refreshLayout.setEnableRefresh(false);
        wkVBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request so that the request fetches the next
                // page, e.g. page 1 becomes 2.
                page++;
                searchMessages();
            }
        });
        memberAdapter.setOnItemClickListener(this::onItemClick);
        searchMessages();
    }

    @Override
    protected void initPresenter() {
        channelId = getIntent().getStringExtra("channelID");
        fromUid = getIntent().getStringExtra("fromUID");
    }

    @Override
    protected void initView() {
        // The display name prefers the member's group remark and falls back to the member name. A
        // non-empty remark on the member's personal channel then overrides it; e.g. an empty group
        // remark, name "A" and personal remark "B" give "B". Name and avatar stay empty when
        // neither lookup returns a record.
        WKChannelMember member = WKIM.getInstance().getChannelMembersManager().getMember(channelId, WKChannelType.GROUP, fromUid);
        String name = "";
        if (member != null) {
            if (TextUtils.isEmpty(member.memberRemark))
                name = member.memberName;
            else
                name = member.memberRemark;
        }
        String avatar = "";
        WKChannel channel = WKIM.getInstance().getChannelManager().getChannel(fromUid, WKChannelType.PERSONAL);
        if (channel != null) {
            if (!TextUtils.isEmpty(channel.channelRemark)) {
                name = channel.channelRemark;
            }
            avatar = channel.avatarCacheKey;
        }
        memberAdapter = new MemberSearchAdapter(name, avatar);
        initAdapter(wkVBinding.recyclerView, memberAdapter);
    }

    @Override
    protected void setTitle(TextView titleTv) {
        titleTv.setText(StringRes.v3);
    }

    private void searchMessages() {
        ArrayList<Integer> types = new ArrayList<>();
        types.add(1);
        types.add(8);
        // Message types 1 and 8 are requested for this group and sender, and the current page
        // value goes in with every call.
        GlobalSearchReq searchReq = new GlobalSearchReq(1, "", channelId, WKChannelType.GROUP, fromUid, "", types, page, 20, 0, 0);
        SearchApi.INSTANCE.search(searchReq, (code, msg, data) -> {
            // Both spinners are stopped on every reply, success or failure, so a pending load-more
            // is never left running.
            wkVBinding.refreshLayout.finishRefresh();
            wkVBinding.refreshLayout.finishLoadMore();
            if (code == 200) {
                // An empty page 1 leaves the list as it was. An empty later page turns load-more
                // off, because no further results follow.
                if (data == null || ListUtils.isEmpty(data.messages)) {
                    if (page != 1)
                        wkVBinding.refreshLayout.setEnableLoadMore(false);
                    return null;
                }
                // Page 1 replaces the adapter data and later pages append to it.
                if (page == 1)
                    memberAdapter.setList(data.messages);
                else
                    memberAdapter.addData(data.messages);
            } else showToast(msg);
            // The callback must return a value, so null is returned on every path.
            return null;
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped message's sequence is converted to the local order sequence using the
        // message's own channel. The group chat is then opened at that sequence.
        GlobalMessage msg = (GlobalMessage) adapter.getData().get(position);
        if (msg != null) {
            long seq = WKIM.getInstance().getMsgManager().getMessageOrderSeq(msg.getMessage_seq(), msg.getChannel().getChannel_id(), msg.getChannel().getChannel_type());
            ChatArgs chatArgs = new ChatArgs(this, channelId, WKChannelType.GROUP, seq, false);
            ChatRouter.getInstance().openChat(chatArgs);
        }
    }
}
