/*
 * Pairs a red packet's envelope with its claim records and a status.
 */
package com.chat.uikit.enity;

import java.util.List;

public class RedPacketDetail {
    public int status;
    public Envelope envelope;
    public List<RedPacketRecord> list;
}
