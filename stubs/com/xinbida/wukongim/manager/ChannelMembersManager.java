/* Stand-in for the IM SDK (com.xinbida.wukongim): in memory, only the members the app calls. */
package com.xinbida.wukongim.manager;

import com.xinbida.wukongim.entity.WKChannelMember;

import java.util.HashMap;
import java.util.Map;

public class ChannelMembersManager {
    private final Map<String, WKChannelMember> members = new HashMap<>();

    public synchronized WKChannelMember getMember(String channelID, byte channelType, String uid) {
        return members.get(channelType + "/" + channelID + "/" + uid);
    }

    public synchronized void save(WKChannelMember member) {
        members.put(member.channelType + "/" + member.channelID + "/" + member.memberUID, member);
    }
}
