/*
 * Holds one red packet's fields: sender, total amount and count, what remains, blessing, type,
 * status, timestamps and group ID.
 */
package com.chat.uikit.enity;

/**
 * 红包信息实体类
 */
public class Envelope {
    public long id;
    public String envelope_id;
    public String user_id;
    public String user_name;
    public String user_phone;
    public String user_zone;
    public double amount;
    public int count;
    public int remain_count;
    public String blessing;
    public double remain_amount;
    public int type;//1 普通红包
    public int status;
    public String expired_at;
    public String created_at;
    public String updated_at;
    public String group_id;
}
