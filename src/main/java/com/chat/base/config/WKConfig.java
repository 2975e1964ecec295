/*
 * Wraps one private preferences file. User info and app config are stored as fastjson strings and
 * parsed again on each read, so each getter returns a new object. Edits to it must be saved back
 * to persist.
 */
package com.chat.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.chat.base.entity.UserInfoEntity;
import com.chat.base.entity.WKAPPConfig;

/**
 * The logged-in user, the app config and the API base URL, kept in SharedPreferences.
 * init is called once with the application context before any other member.
 */
public class WKConfig {
    private static final WKConfig INSTANCE = new WKConfig();
    private SharedPreferences prefs;

    private WKConfig() {
    }

    public static WKConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("wk_config", Context.MODE_PRIVATE);
    }

    /** The saved user, or an empty one when nobody has logged in. */
    public UserInfoEntity getUserInfo() {
        // A missing key gives null text; the line below turns a null result into an empty entity,
        // whose uid and token are null.
        UserInfoEntity userInfo = JSON.parseObject(prefs.getString("user_info", null), UserInfoEntity.class);
        return userInfo == null ? new UserInfoEntity() : userInfo;
    }

    public void saveUserInfo(UserInfoEntity userInfo) {
        // apply updates the in-memory values at once and writes the file in the background, so the
        // next getUserInfo already sees the change.
        prefs.edit().putString("user_info", JSON.toJSONString(userInfo)).apply();
    }

    public String getUid() {
        return getUserInfo().uid;
    }

    /** The app config, or null before one is saved. */
    public WKAPPConfig getAppConfig() {
        return JSON.parseObject(prefs.getString("app_config", null), WKAPPConfig.class);
    }

    public void saveAppConfig(WKAPPConfig appConfig) {
        prefs.edit().putString("app_config", JSON.toJSONString(appConfig)).apply();
    }

    public String getApiBaseUrl() {
        return prefs.getString("api_base_url", "http://localhost:8090/v1/");
    }

    /**
     * Read by ApiClient.create for each new service; Retrofit requires the URL to end in a slash.
     */
    public void setApiBaseUrl(String url) {
        prefs.edit().putString("api_base_url", url).apply();
    }
}
