/*
 * Initialises WKConfig before any activity starts, as its members need the preferences.
 */
package com.chat.uikit;

import android.app.Application;

import com.chat.base.config.WKConfig;

public class UIKitApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        WKConfig.getInstance().init(this);
    }
}
