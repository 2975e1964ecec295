/*
 * ApiClient.send passes status and msg to ApiCallback.onResult unchanged.
 */
package com.chat.base.net.entity;

public class CommonResponse {
    public int status;
    public String msg;
}
