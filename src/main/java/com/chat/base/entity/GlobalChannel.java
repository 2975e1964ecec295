/*
 * The channel a search hit belongs to, with getters over its public fields.
 */
package com.chat.base.entity;

public class GlobalChannel {
    public String channel_id;
    public byte channel_type;

    public String getChannel_id() {
        return channel_id;
    }

    public byte getChannel_type() {
        return channel_type;
    }
}
