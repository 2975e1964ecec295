/*
 * result is meant to be read once status reaches 1.
 */
package com.chat.login.entity;

import com.chat.base.entity.UserInfoEntity;

/** status 0 while the third-party login waits, 1 once done with the user in result. */
public class ThirdLoginResult {
    public int status;
    public UserInfoEntity result;
}
