/*
 * One page of red packet records, with a status, a total count and an amount.
 */
package com.chat.uikit.enity;

import java.util.List;

/**
 * 红包领取记录响应
 */
public class RedPacketRecordResp {
    public int status;
    public List<RedPacketRecord> list;
    public int total;
    public float amount;
}
