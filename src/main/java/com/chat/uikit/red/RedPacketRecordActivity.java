/*
 * Shows the current user's red packet records on two tabs, 0 for received and 1 for sent. Each tab
 * loads from RedPacketService into a header with the total count and amount, with a list below it.
 * selectTab restyles the tabs and switches the adapter's display mode. loadRecords stores the
 * requested tab in currentType and starts the matching request, and replies for any other tab are
 * dropped. Leaving through the back key or the back button sets RESULT_OK so the caller can
 * reload.
 */
package com.chat.uikit.red;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.config.WKConfig;
import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.enity.RedPacketRecord;
import com.chat.uikit.enity.RedPacketRecordResp;
import com.xinbida.wukongim.entity.WKChannelType;

import java.util.List;

import res.IdRes;

import u4.RedPacketRecordBinding;
import u4.RedPacketHeaderBinding;

import b5.RedPacketService;

import redpacket.ui.RedPacketListAdapter;

/**
 * 红包领取记录页面。
 * 支持查看自己发出的红包和收到的红包记录。
 */
public class RedPacketRecordActivity extends AppCompatActivity {

    /**
     * View binding for the page; the header is a separate binding over the included header view.
     */
    private RedPacketRecordBinding binding;
    private RedPacketHeaderBinding headerBinding;
    private TextView receivedTab;
    private TextView sentTab;
    private RecyclerView recyclerView;
    private AvatarView avatarView;

    /**
     * A single adapter is reused for both tabs: selectTab changes its display mode and
     * handleRecords replaces its data.
     */
    private RedPacketListAdapter recordAdapter;
    // The tab whose records were last requested. Replies for another tab are dropped.
    private int currentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RedPacketRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The order matters. bindViews sets the views and header used below, initRecycler creates
        // the adapter that selectTab needs, and setupAvatar needs avatarView.
        bindViews();
        initRecycler();
        bindTabClicks();
        setupAvatar();

        // 根据传入的 Tab 位置，初始化选中状态与加载数据
        int selectedTab = getIntent().getIntExtra("selected_tab", 0);
        // selected_tab defaults to 0. selectTab and loadRecords treat 0 as received and any other
        // value as sent.
        selectTab(selectedTab);
        loadRecords(selectedTab);
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish so that the caller's onActivityResult receives
        // RESULT_OK.
        setResult(RESULT_OK);  // 返回 OK 表示需要刷新
        finish();
    }

    /**
     * 绑定所有视图组件。
     */
    private void bindViews() {
        // bindViews throws IllegalStateException when the header binding or the list view is null,
        // so the layout must include both. The back button is optional.
        headerBinding = RedPacketHeaderBinding.bind(binding.getRoot().findViewById(IdRes.o1));
        if (headerBinding == null) {
            throw new IllegalStateException("Header layout not found. Please check if header_layout is included in activity_red_packet_record.xml");
        }
        avatarView = headerBinding.avatarView;
        receivedTab = binding.receivedTab;
        sentTab = binding.sentTab;
        recyclerView = binding.recyclerView;
        
        if (recyclerView == null) {
            throw new IllegalStateException("RecyclerView not found in layout. Please check if R.id.recyclerView exists in activity_red_packet_record.xml");
        }
        
        if (binding.backButton != null) {
            binding.backButton.setOnClickListener(this::onBackClick);
        }
    }

    /**
     * 初始化列表。
     */
    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new RedPacketListAdapter();
        recyclerView.setAdapter(recordAdapter);
    }

    /**
     * 绑定 Tab 点击事件。
     */
    private void bindTabClicks() {
        receivedTab.setOnClickListener(this::onReceivedTabClick);
        sentTab.setOnClickListener(this::onSentTabClick);
    }

    private void setupAvatar() {
        // 获取当前用户UID
        String uid = WKConfig.getInstance().getUid();
        
        // 设置顶部头像
        if (avatarView != null) {
            avatarView.setSize(50);
            avatarView.showAvatar(uid, WKChannelType.PERSONAL);
        }
    }

    private void onReceivedTabClick(View view) {
        selectTab(0);
        loadRecords(0);
    }

    private void onSentTabClick(View view) {
        selectTab(1);
        loadRecords(1);
    }

    private void onBackClick(View view) {
        setResult(RESULT_OK);  // 返回 OK 表示需要刷新
        finish();
    }

    private void selectTab(int index) {
        // 更新选中状态及显示内容。
        if (index == 0) {
            // The selected tab is drawn in white and the other in semi-transparent white.
            receivedTab.setTextColor(Color.WHITE);
            sentTab.setTextColor(Color.parseColor("#80FFFFFF"));
        } else {
            receivedTab.setTextColor(Color.parseColor("#80FFFFFF"));
            sentTab.setTextColor(Color.WHITE);
        }
        // The tab index is passed on as the adapter's display mode.
        recordAdapter.setDisplayMode(index);
    }

    private void loadRecords(int type) {
        // currentType is set before the request, so a reply for a tab the user has since left
        // fails the type check. For example, tapping sent while a received request is pending
        // makes currentType 1, and the received reply, carrying type 0, is ignored.
        currentType = type;
        showLoading();

        if (type == 0) {
            // 获取收红包记录
            RedPacketService.getInstance().getReceivedRecords(new RedPacketService.Callback() {
                @Override
                public void onSuccess(Object result) {
                    // type is captured from the parameter, so each callback knows which tab it was
                    // started for.
                    handleRecords((RedPacketRecordResp) result, type);
                }

                @Override
                public void onError(int code, String message) {
                    if (type == currentType) handleError(message);
                }
            });
        } else {
            // 获取发红包记录
            RedPacketService.getInstance().getSentRecords(new RedPacketService.Callback() {
                @Override
                public void onSuccess(Object result) {
                    handleRecords((RedPacketRecordResp) result, type);
                }

                @Override
                public void onError(int code, String message) {
                    if (type == currentType) handleError(message);
                }
            });
        }
    }

    private void handleRecords(RedPacketRecordResp resp, int type) {
        // Replies for a tab that is no longer current are discarded before any view is touched.
        if (type != currentType) return;
        hideLoading();

        // A null response, or a status other than 200, hides the list and leaves the header with
        // its previous text.
        if (resp == null || resp.status != 200) {
            showError("获取数据失败");
            return;
        }

        // 更新header文本
        headerBinding.totalText.setText(String.format("共 %d 个红包", resp.total));
        // Header values come from the response, e.g. total 3 and amount 12.5 give "共 3 个红包" and "
        // 12.50 元".
        headerBinding.amountText.setText(String.format(" %.2f 元", resp.amount));
        headerBinding.labelText.setText(type == 0 ? "收到的红包" : "发出的红包");

        List<RedPacketRecord> records = resp.list;
        // An empty result hides the list; the header above is already set from it.
        if (records == null || records.isEmpty()) {
            hideList();
            return;
        }

        // 显示数据
        recordAdapter.setData(records);
        
        // The list is made visible again, because an earlier empty result or error may have hidden
        // it.
        showList();
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void hideList() {
        recyclerView.setVisibility(View.GONE);
    }

    private void handleError(String message) {
        hideLoading();
        showError(message);
    }

    private void showLoading() {
    }

    private void hideLoading() {
    }

    private void showError(String message) {
        // An error only hides the list; the message itself is not displayed.
        hideList();
    }
}
