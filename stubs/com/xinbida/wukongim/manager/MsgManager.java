/* Stand-in for the IM SDK (com.xinbida.wukongim): in memory, only the members the app calls. */
package com.xinbida.wukongim.manager;

import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKMsg;
import com.xinbida.wukongim.entity.WKSendOptions;
import com.xinbida.wukongim.msgmodel.WKMessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each channel's messages in order. A local message gets the next client sequence and an
 * order sequence after the channel's last one; a server message sequence n orders at n * 1000.
 */
public class MsgManager {
    private static final long ORDER_SEQ_FACTOR = 1000;
    private final Map<String, List<WKMsg>> channels = new HashMap<>();
    private long lastClientSeq;

    public synchronized void sendMessage(WKMsg msg) {
        List<WKMsg> messages = getMessages(msg.channelID, msg.channelType);
        msg.clientSeq = ++lastClientSeq;
        long last = messages.isEmpty() ? 0 : messages.get(messages.size() - 1).orderSeq;
        msg.orderSeq = msg.messageSeq > 0 ? msg.messageSeq * ORDER_SEQ_FACTOR : last + 1;
        msg.timestamp = System.currentTimeMillis() / 1000;
        messages.add(msg);
        messages.sort((a, b) -> Long.compare(a.orderSeq, b.orderSeq));
    }

    /**
     * The options argument is ignored here and the message is sent as if with defaults, unlike the
     * SDK, which applies the settings an options object carries to the message it sends.
     */
    public void sendWithOptions(WKMessageContent content, WKChannel channel, WKSendOptions options) {
        WKMsg msg = new WKMsg();
        msg.channelID = channel.channelID;
        msg.channelType = channel.channelType;
        msg.type = content.type;
        msg.baseContentMsgModel = content;
        sendMessage(msg);
    }

    public synchronized long getMessageOrderSeq(long messageSeq, String channelID, byte channelType) {
        for (WKMsg msg : getMessages(channelID, channelType)) {
            if (msg.messageSeq == messageSeq) return msg.orderSeq;
        }
        return messageSeq * ORDER_SEQ_FACTOR;
    }

    /** The channel's messages, oldest first (a live list). */
    public synchronized List<WKMsg> getMessages(String channelID, byte channelType) {
        return channels.computeIfAbsent(channelType + "/" + channelID, k -> new ArrayList<>());
    }
}
