/* Stand-in for the IM SDK (com.xinbida.wukongim): in memory, only the members the app calls. */
package com.xinbida.wukongim.msgmodel;

/** Base of every message content; type is the message's content type. */
public class WKMessageContent {
    public int type;

    /** The text a conversation shows for this content. */
    public String getDisplayContent() {
        return "";
    }
}
