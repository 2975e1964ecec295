/*
 * Message type 9 marks red packets; the constructor sets it, and the chat list shows blessing as
 * the row text.
 */
package com.chat.uikit.chat.msgmodel;

import com.xinbida.wukongim.msgmodel.WKMessageContent;

/** A red-packet message: the envelope's id and what the chat shows and opens it with. */
public class WKRedPacketContent extends WKMessageContent {
    public static final int RED_PACKET = 9;
    /**
     * Passed to the dialog and the detail page to identify the envelope.
     */
    public String envelope_id;
    public String group_id;
    public String blessing;
    public String user_name;
    /** 1 普通, any other value 拼手气. */
    public int kind;
    public double amount;
    public int count;
    public int status;

    public WKRedPacketContent() {
        type = RED_PACKET;
    }

    @Override
    public String getDisplayContent() {
        return blessing;
    }
}
