/*
 * token goes out as a request header through ApiClient's interceptor.
 */
package com.chat.base.entity;

public class UserInfoEntity {
    public String uid;
    public String token;
    public String name;
    public String zone;
    public String phone;
}
