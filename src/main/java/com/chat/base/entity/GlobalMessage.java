/*
 * payload stays an untyped JSONObject, so its content is read by key name.
 */
package com.chat.base.entity;

import com.alibaba.fastjson.JSONObject;

/** One message found by the global search; payload holds its content, e.g. {"type":1,"content":"hi"}. */
public class GlobalMessage {
    public long message_seq;
    public String from_uid;
    public JSONObject payload;
    public GlobalChannel channel;

    public long getMessage_seq() {
        return message_seq;
    }

    public GlobalChannel getChannel() {
        return channel;
    }
}
