/*
 * Teen-mode on/off screen: it reads the "mode_enabled" flag from the private "teenager_mode"
 * preferences. The button shows "关闭" with the enabled tint when the mode is on, and "开启" with the
 * disabled tint when it is off. A tap flips the flag, saves it, refreshes the button and closes
 * the screen.
 */
package com.chat.uikit.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.chat.base.base.WKBaseActivity;

import res.ColorRes;
import res.IdRes;

import databinding.TeenagerModeStatementBinding;

public class TeenagerModeStatementActivity extends WKBaseActivity<TeenagerModeStatementBinding> {
    private SharedPreferences prefs;
    private boolean enabled = false;

    private Button toggleButton;

    @Override
    protected TeenagerModeStatementBinding getViewBinding() {
        return TeenagerModeStatementBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A separate preferences file from "teen_mode_pref", where the PIN screen keeps the
        // password.
        prefs = getSharedPreferences("teenager_mode", MODE_PRIVATE);
        enabled = prefs.getBoolean("mode_enabled", false);

        toggleButton = findViewById(IdRes.toggleBtn);
        updateToggleButton();

        toggleButton.setOnClickListener(this::onToggleClick);
    }

    private void updateToggleButton() {
        if (enabled) {
            toggleButton.setText("关闭");
            toggleButton.setBackgroundTintList(ContextCompat.getColorStateList(this, ColorRes.enabledButtonTint));
        } else {
            toggleButton.setText("开启");
            toggleButton.setBackgroundTintList(ContextCompat.getColorStateList(this, ColorRes.disabledButtonTint));
        }
    }

    private void onToggleClick(View v) {
        // apply() writes in the background, but the field is already flipped, so
        // updateToggleButton shows the new state at once.
        enabled = !enabled;
        prefs.edit().putBoolean("mode_enabled", enabled).apply();
        updateToggleButton();
        finish();
    }
}
