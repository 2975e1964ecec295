/* Stand-in for the IM SDK (com.xinbida.wukongim): in memory, only the members the app calls. */
package com.xinbida.wukongim.entity;

public class WKChannelMember {
    public String channelID;
    public byte channelType;
    public String memberUID;
    public String memberName;
    public String memberRemark;
}
