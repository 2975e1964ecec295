package com.chat.uikit.enity;

/**
 * 钱包响应类
 */
public class WalletResponse {
    /**
     * 状态码
     */
    public int status;
    
    /**
     * 钱包余额
     */
    public double balance;
    
}
