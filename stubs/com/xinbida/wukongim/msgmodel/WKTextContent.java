/* Stand-in for the IM SDK (com.xinbida.wukongim): in memory, only the members the app calls. */
package com.xinbida.wukongim.msgmodel;

public class WKTextContent extends WKMessageContent {
    public String content;

    public WKTextContent(String content) {
        this.content = content;
        this.type = 1;
    }

    @Override
    public String getDisplayContent() {
        return content;
    }
}
