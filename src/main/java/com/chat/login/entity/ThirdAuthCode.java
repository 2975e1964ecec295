/*
 * Holds a single public string field, authcode.
 */
package com.chat.login.entity;

public class ThirdAuthCode {
    public String authcode;
}
