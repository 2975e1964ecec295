/*
 * TabActivity saves it each launch; WKConfig.getAppConfig reads it back.
 */
package com.chat.base.entity;

public class WKAPPConfig {
    /** 1 shows the shop tab. */
    public int mall_switch;
    public String mall_url;
}
