/* Stand-in for the IM SDK (com.xinbida.wukongim): in memory, only the members the app calls. */
package com.xinbida.wukongim.entity;

import com.xinbida.wukongim.msgmodel.WKMessageContent;

public class WKMsg {
    public String channelID;
    public byte channelType;
    public int type;
    public String fromUID;
    public long clientSeq;
    public long messageSeq;
    public long orderSeq;
    public long timestamp;
    public WKMessageContent baseContentMsgModel;
}
