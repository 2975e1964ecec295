/*
 * Shows the signed-in user's avatar and a wallet balance fetched from RedPacketService. It also
 * offers two buttons that each send a fixed text message to the personal channel "admin" and then
 * open that chat. onCreate must call initViews first, because initAvatar, the balance callback and
 * bindClickListeners all use the views it looks up. The balance request is started from
 * initAvatar, so it runs once each time the activity is created.
 */
package com.chat.uikit.red;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import c3.ChatArgs;

import com.chat.base.config.WKConfig;
import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.enity.WalletResponse;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannelType;
import com.xinbida.wukongim.entity.WKMsg;
import com.xinbida.wukongim.msgmodel.WKTextContent;

import res.IdRes;
import res.LayoutRes;

import o4.ChatRouter;

import b5.RedPacketService;

/**
 * 我的钱包页面。
 * 负责显示钱包余额以及充值/提现入口。
 */
public class MyWalletActivity extends AppCompatActivity {

    /** 头像 */
    private AvatarView avatarView;
    private TextView nameView;
    /** 余额 */
    private TextView balanceView;
    private TextView titleView;
    /** 充值按钮 */
    private Button rechargeButton;
    /** 提现按钮 */
    private Button withdrawButton;

    /**
     * 绑定页面内所有可点击控件的事件监听。
     */
    private void bindClickListeners() {
        // 充值按钮点击监听
        rechargeButton.setOnClickListener(this::onRechargeClick);
        // 提现按钮点击监听
        withdrawButton.setOnClickListener(this::onWithdrawClick);
    }

    /**
     * 设置当前用户头像，并触发余额加载。
     */
    private void initAvatar() {
        // The avatar treats the current user's UID as a personal channel and is drawn at size 50.
        String uid = WKConfig.getInstance().getUid();
        avatarView.setSize(50);
        avatarView.showAvatar(uid, WKChannelType.PERSONAL);

        // 加载钱包余额
        loadBalance();
    }

    /**
     * 加载钱包余额
     */
    private void loadBalance() {
        // Both callback paths update the balance view through runOnUiThread. The text is therefore
        // set on the UI thread whichever thread the service calls back on.
        RedPacketService.getInstance().getWallet(new RedPacketService.Callback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((WalletResponse) result);
            }

            @Override
            public void onError(int code, String message) {
                Log.e("MyWalletActivity", "获取余额失败: " + message);
                // 显示默认余额
                runOnUiThread(() -> {
                    // A failure shows a zero balance rather than leaving the previous text in
                    // place.
                    balanceView.setText("¥0.00");
                });
            }

            private void handleResponse(WalletResponse response) {
                if (response != null) {
                    runOnUiThread(() -> {
                        // The balance is formatted to two decimals, e.g. 12.5 becomes "¥12.50".
                        balanceView.setText(String.format("¥%.2f", response.balance));
                    });
                } else {
                    // A null response is treated as a failure with code 400, so the view ends up
                    // showing the zero balance.
                    onError(400, "返回数据为空");
                }
            }
        });
    }

    /**
     * Initialize views.
     */
    private void initViews() {
        // The toolbar becomes the action bar, so the up arrow is shown and is handled by
        // onSupportNavigateUp.
        Toolbar toolbar = findViewById(IdRes.U4);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        avatarView = findViewById(IdRes.o);
        nameView = findViewById(IdRes.q5);
        balanceView = findViewById(IdRes.s);
        titleView = findViewById(IdRes.B5);
        rechargeButton = findViewById(IdRes.t3);
        withdrawButton = findViewById(IdRes.D5);
    }

    /**
     * 点击“充值”按钮，向管理员会话发送“我要充值”。
     */
    private void onRechargeClick(View v) {
        sendMessageToAdmin("我要充值");
    }

    /**
     * 点击“提现”按钮。
     */
    private void onWithdrawClick(View v) {
        sendMessageToAdmin("我要提现");
    }

    /**
     * 通过 IM SDK 发送文本消息到 admin 号，并打开该会话。
     */
    private void sendMessageToAdmin(String text) {
        // The message is addressed from the current user to the personal channel "admin", with
        // type 1 and a text content body.
        WKMsg msg = new WKMsg();
        msg.channelID = "admin";
        msg.channelType = WKChannelType.PERSONAL;
        msg.type = 1;
        msg.fromUID = WKConfig.getInstance().getUid();
        msg.baseContentMsgModel = new WKTextContent(text);
        // The message is handed to the SDK before the chat screen is opened.
        WKIM.getInstance().getMsgManager().sendMessage(msg);

        // 打开聊天界面
        ChatArgs args = new ChatArgs(this, "admin", WKChannelType.PERSONAL, 0, true, null);
        ChatRouter.getInstance().openChat(args);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.i1);

        initViews();
        initAvatar();
        bindClickListeners();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back key; returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }
}
