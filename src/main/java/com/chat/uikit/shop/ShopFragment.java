/*
 * Acts as a placeholder tab. When the app config's mall switch is 1, it opens the mall page in a
 * web view activity; when that activity returns, it asks the host TabActivity to go back to its
 * default tab. onViewCreated and onResume run the same check: with the switch off they redirect to
 * the default tab, otherwise they open the mall unless mallOpened shows it is already open.
 * mallOpened is set before the launch and cleared only when the result for request 1001 arrives,
 * so each visit launches the page once.
 */
package com.chat.uikit.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chat.base.act.WKWebViewActivity;
import com.chat.base.config.WKConfig;
import com.chat.base.entity.WKAPPConfig;
import com.chat.uikit.TabActivity;

/**
 * 商城 Tab
 * 通过 WKWebViewActivity 加载 H5 商城页面。
 * mall_url 从 app 配置读取，为空时使用本地默认地址
 */
public class ShopFragment extends Fragment {

    /**
     * Keeps onViewCreated and onResume, which both run on one visit, from opening a second web
     * view; it stays true from launch until the 1001 result comes back.
     */
    private boolean mallOpened = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // 不需要填充布局，WebView 由 Activity 承载
        return new View(requireContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 检查开关，如果开关关了就切换 Tab
        WKAPPConfig appConfig = WKConfig.getInstance().getAppConfig();
        if (appConfig == null || appConfig.mall_switch != 1) {
            if (getActivity() instanceof TabActivity) {
                ((TabActivity) getActivity()).switchToDefaultTab();
            }
        } else if (!mallOpened) {
            openMall();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WKAPPConfig appConfig = WKConfig.getInstance().getAppConfig();
        if (appConfig == null || appConfig.mall_switch != 1) {
            if (getActivity() instanceof TabActivity) {
                ((TabActivity) getActivity()).switchToDefaultTab();
            }
        } else if (!mallOpened && getActivity() != null && !getActivity().isFinishing()) {
            // Starts nothing when the host activity is gone or finishing.
            openMall();
        }
    }

    private void openMall() {
        mallOpened = true;
        Intent intent = new Intent(getActivity(), WKWebViewActivity.class);
        String mallUrl = WKConfig.getInstance().getAppConfig().mall_url;
        if (mallUrl == null || mallUrl.isEmpty()) {
            // A null or empty mall_url falls back to this built-in address.
            mallUrl = "https://shop.example/business/#/";
        }
        intent.putExtra("url", mallUrl);
        // onActivityResult matches request code 1001 to learn that the mall page has closed.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // Cleared before switching tabs so a later visit to this tab can open the mall again.
            mallOpened = false;
            // 关闭 WebView 后切换 Tab
            if (getActivity() instanceof TabActivity) {
                ((TabActivity) getActivity()).switchToDefaultTab();
            }
        }
    }

}
