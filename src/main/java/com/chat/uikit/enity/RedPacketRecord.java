/*
 * One claim of a red packet: who claimed it, the amount, and when.
 */
package com.chat.uikit.enity;

/**
 * 红包领取记录实体类
 */
public class RedPacketRecord {
    
    public long id;
    public String envelope_id;
    public String user_id;
    public String user_name;
    public String user_phone;
    public String user_zone;
    public int type;
    public double amount;
    public String created_at;
    public int status;
}
