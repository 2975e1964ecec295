/*
 * The listener is set before the default tab is checked, so the first check already fills
 * tab_content. Each check change replaces the content with a new fragment: a ShopFragment for
 * tab_shop, an empty Fragment otherwise.
 */
package com.chat.uikit;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.chat.base.config.WKConfig;
import com.chat.base.entity.WKAPPConfig;
import com.chat.base.net.ApiClient;
import com.chat.uikit.shop.ShopFragment;

import api.UserApi;

/** The launcher: a default tab and the shop tab; it loads the app config that the shop tab reads. */
public class TabActivity extends AppCompatActivity {
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        tabGroup = findViewById(R.id.tab_group);
        tabGroup.setOnCheckedChangeListener((group, checkedId) ->
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.tab_content, checkedId == R.id.tab_shop ? new ShopFragment() : new Fragment())
                        .commit());
        switchToDefaultTab();
        // Fetched on every launch; a failure is ignored, leaving whatever config was saved
        // earlier, or none.
        ApiClient.request(ApiClient.create(UserApi.class).getAppConfig(), new ApiClient.Result<WKAPPConfig>() {
            @Override
            public void onSuccess(WKAPPConfig result) {
                WKConfig.getInstance().saveAppConfig(result);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * Checking the tab that is already checked does not fire the listener, so the current fragment
     * is kept.
     */
    public void switchToDefaultTab() {
        tabGroup.check(R.id.tab_default);
    }
}
