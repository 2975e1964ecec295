package com.chat.uikit;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.chat.uikit.shop.ShopFragment;

/** The launcher: a default tab and the shop tab. */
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
    }

    public void switchToDefaultTab() {
        tabGroup.check(R.id.tab_default);
    }
}
