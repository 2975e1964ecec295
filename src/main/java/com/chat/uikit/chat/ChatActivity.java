/*
 * Reads the channel and order sequence from the intent ChatRouter builds, lists each message's
 * display text in a ListView, and selects the row for that sequence. texts is built in the same
 * loop as messages, so list positions and message indexes line up. That lets the click handler map
 * a row back to its message.
 */
package com.chat.uikit.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.uikit.chat.msgmodel.WKRedPacketContent;
import com.chat.uikit.red.RedPacketDetailActivity;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKMsg;

import java.util.ArrayList;
import java.util.List;

import redpacket.ui.RedPacketDialog;
import redpacket.ui.RedPacketStatus;

/**
 * A channel's messages, oldest first, scrolled to the given order sequence. Tapping a red packet
 * shows the open dialog, or its detail page once opened.
 */
public class ChatActivity extends AppCompatActivity {
    private List<WKMsg> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channelId = getIntent().getStringExtra("channelId");
        byte channelType = getIntent().getByteExtra("channelType", (byte) 0);
        long aroundOrderSeq = getIntent().getLongExtra("aroundOrderSeq", 0);
        setTitle(channelId);
        // Copied into an ArrayList, so the click handler indexes this snapshot.
        messages = new ArrayList<>(WKIM.getInstance().getMsgManager().getMessages(channelId, channelType));
        List<String> texts = new ArrayList<>();
        int around = 0;
        for (int i = 0; i < messages.size(); i++) {
            texts.add(messages.get(i).baseContentMsgModel.getDisplayContent());
            // Keeps the last index whose orderSeq is at most the target. With sequences 10, 20, 30
            // and a target of 25, row 1 is selected; with no match it stays 0.
            if (messages.get(i).orderSeq <= aroundOrderSeq) around = i;
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
        listView.setSelection(around);
        listView.setOnItemClickListener((parent, view, position, id) -> onMessageClick(messages.get(position)));
        setContentView(listView);
    }

    private void onMessageClick(WKMsg msg) {
        // Taps on anything but a red packet do nothing.
        if (!(msg.baseContentMsgModel instanceof WKRedPacketContent)) return;
        WKRedPacketContent content = (WKRedPacketContent) msg.baseContentMsgModel;
        // An opened envelope goes to its detail page by envelope_id; otherwise the dialog offers
        // to open it.
        if (RedPacketStatus.isOpened(this, content.envelope_id)) {
            Intent intent = RedPacketDetailActivity.createIntent(this);
            intent.putExtra("envelope_id", content.envelope_id);
            startActivity(intent);
        } else {
            RedPacketDialog dialog = new RedPacketDialog(this);
            dialog.setPacketInfo(content.user_name, content.blessing, content.blessing, content.envelope_id, content.kind);
            dialog.show();
        }
    }
}
