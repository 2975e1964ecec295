/*
 * Screen for composing a red packet: it reads count, amount and blessing, posts them through
 * RedPacketService, and only after that call reports code 200 sends a WKRedPacketContent message
 * into the chat channel and closes. The channel arrives as the "channel" intent extra and must be
 * present before any view is looked up. One text watcher on the count and amount fields keeps the
 * total label in step with the typed amount. The toolbar menu opens RedPacketRecordActivity on the
 * sent or the received tab.
 */
package com.chat.uikit.red;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.chat.base.config.WKConfig;
import com.chat.uikit.chat.msgmodel.WKRedPacketContent;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKSendOptions;

import b5.RedPacketService;
import callback.ApiCallback;

import java.util.UUID;

import res.IdRes;
import res.LayoutRes;
import res.MenuRes;

public class SendRedPacketActivity extends AppCompatActivity {

    private View countLayout, amountLayout;
    private EditText countEdit, amountEdit, blessingEdit;
    private TextView totalText;
    private Button sendButton;
    private ImageView menuButton, backButton;

    // 存储传入的会话信息
    private WKChannel channel;
    /**
     * Display name of the signed-in user, read from WKConfig once in onCreate and sent both in the
     * request body and in the chat message.
     */
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_red);
        userName= WKConfig.getInstance().getUserInfo().name;
        // Without a channel there is nowhere to send the packet, so the screen shows a toast and
        // closes before initViews runs; every later method can therefore assume channel is
        // non-null.
        channel = getIntent().getParcelableExtra("channel");
        if (channel == null) {
            Toast.makeText(this, "发送失败：未获取到会话信息", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initViews();
        initListeners();

        // For channelType 1 the count row is hidden and the count is fixed at "1", so the
        // empty-count check in sendRedPacket passes. initListeners has already run, so this
        // setText also fires the watcher and refreshes the total.
        if (channel.channelType == 1) {
            countLayout.setVisibility(View.GONE);
            countEdit.setText("1");
        }
    }

    /**
     * Only delegates to super; nothing reads the result of the record screen started with request
     * code 1001.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        countLayout = findViewById(IdRes.rpCountLayout);
        amountLayout = findViewById(IdRes.rpAmountLayout);
        countEdit = findViewById(IdRes.etCount);
        amountEdit = findViewById(IdRes.etAmount);
        blessingEdit = findViewById(IdRes.etBlessing);
        totalText = findViewById(IdRes.tvTotal);
        sendButton = findViewById(IdRes.btnSend);

        menuButton = findViewById(IdRes.ivMenu);
        // Click handlers are bound as method references here. The send button is wired in
        // initListeners instead, so initViews must run first.
        menuButton.setOnClickListener(this::onMenuClick);
        backButton = findViewById(IdRes.backBtn);
        backButton.setOnClickListener(this::onBackClick);
    }

    private void onSendClick(View v) {
        sendRedPacket();
    }

    private void onMenuClick(View v) {
        showPopupMenu();
    }

    private void onBackClick(View v) {
        finish();
    }

    // 菜单项点击处理
    private boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        Intent intent = new Intent(SendRedPacketActivity.this, RedPacketRecordActivity.class);
        if (id == IdRes.send_redpacket) {
            intent.putExtra("selected_tab", 1);
        } else if (id == IdRes.receive_redpacket) {
            intent.putExtra("selected_tab", 0);
        }
        startActivityForResult(intent, 1001);
        return true;
    }

    /**
     * Checks run in order: empty count, then empty amount; an empty blessing falls back to a
     * default greeting. Both numbers are parsed inside one try, so a bad count such as "2a" shows
     * the same "enter a correct amount" toast as a bad amount.
     */
    private void sendRedPacket() {
        String countStr = countEdit.getText().toString();
        String amountStr = amountEdit.getText().toString();
        String blessing = blessingEdit.getText().toString();

        if (TextUtils.isEmpty(countStr)) {
            Toast.makeText(this, "请输入红包数量", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(amountStr)) {
            Toast.makeText(this, "请输入红包金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(blessing)) {
            blessing = "恭喜发财，大吉大利";
        }

        try {
            int count = Integer.parseInt(countStr);
            double amount = Double.parseDouble(amountStr);
            WKRedPacketContent wkRedPacketContent = new WKRedPacketContent();
            wkRedPacketContent.group_id = channel.channelID;
            wkRedPacketContent.blessing = blessing;
            // kind is 1 for channelType 1 and 2 for every other type.
            wkRedPacketContent.kind = channel.channelType == 1 ? 1 : 2;
            wkRedPacketContent.amount = amount;
            wkRedPacketContent.count = count;
            // A random UUID with its dashes removed gives a 32-character id; for example
            // "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567e89b12d3a456426614174000".
            // The same id goes into the request body and the chat message, so both refer to one
            // envelope.
            wkRedPacketContent.envelope_id = UUID.randomUUID().toString().replaceAll("-", "");
            wkRedPacketContent.status = 1;
            wkRedPacketContent.user_name = userName;

            // 调用远程接口
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("envelope_id", wkRedPacketContent.envelope_id);
            jsonObject.put("amount", wkRedPacketContent.amount);
            jsonObject.put("count", wkRedPacketContent.count);
            jsonObject.put("blessing", wkRedPacketContent.blessing);
            jsonObject.put("kind", wkRedPacketContent.kind);
            jsonObject.put("group_id", channel.channelID);
            jsonObject.put("user_name", userName);
            jsonObject.put("channel_type", channel.channelType);
            // The chat message is built before the request, but it is sent only when the service
            // answers 200. Any other code leaves the screen open with the server's message, so the
            // user can tap send again; a retry creates a new envelope_id.
            RedPacketService.getInstance().sendRedPacket(jsonObject, new ApiCallback() {
                @Override
                public void onResult(int code, String message) {
                    if (code == 200) {
                        // 成功回调
                        Log.d("SendRedPacketActivity", "红包发送：" + message);
                        // 发送消息
                        WKSendOptions wkSendOptions = new WKSendOptions();
                        WKIM.getInstance().getMsgManager().sendWithOptions(wkRedPacketContent, getChannel(), wkSendOptions);
                        Toast.makeText(SendRedPacketActivity.this, "红包发送成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // 失败回调
                        Toast.makeText(SendRedPacketActivity.this, "发送失败：" + message, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
        }
    }

    private void showPopupMenu() {
        // 创建弹出菜单
        PopupMenu popupMenu = new PopupMenu(this, menuButton);
        popupMenu.getMenuInflater().inflate(MenuRes.red, popupMenu.getMenu());

        // 设置菜单项点击监听器
        popupMenu.setOnMenuItemClickListener(this::onMenuItemClick);

        // 显示菜单
        popupMenu.show();
    }

    private WKChannel getChannel() {
        return channel;
    }

    /**
     * Shows only the amount, formatted to two decimals; for example, count "3" and amount "12.5"
     * show "¥12.50". Count is parsed only so that a bad count also resets the label. If either
     * field is empty or fails to parse, the label shows "¥0.00".
     */
    private void updateTotalText() {
        String countStr = countEdit.getText().toString();
        String amountStr = amountEdit.getText().toString();

        if (!TextUtils.isEmpty(countStr) && !TextUtils.isEmpty(amountStr)) {
            try {
                int count = Integer.parseInt(countStr);
                double amount = Double.parseDouble(amountStr);
                totalText.setText(String.format("¥%.2f", amount));
            } catch (NumberFormatException e) {
                totalText.setText("¥0.00");
            }
        } else {
            totalText.setText("¥0.00");
        }
    }

    /**
     * One watcher instance serves both fields, so an edit in either field recomputes the total
     * from both current texts.
     */
    private void initListeners() {
        // 数量和金额输入监听
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTotalText();
            }
        };

        countEdit.addTextChangedListener(textWatcher);
        amountEdit.addTextChangedListener(textWatcher);

        sendButton.setOnClickListener(this::onSendClick);
    }
}
