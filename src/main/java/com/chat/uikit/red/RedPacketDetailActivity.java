/*
 * Shows one red packet: its sender, a title built from the sender name and packet type, the
 * blessing, the current user's share, a claimed/total summary and the list of claim records. The
 * packet ID comes from the "envelope_id" intent extra. loadDetail fetches the detail from
 * RedPacketService, and bindDetail fills the views looked up by initViews, which must run first.
 * The overflow menu opens RedPacketRecordActivity for a result, and a RESULT_OK return makes
 * loadDetail run again with the same extra.
 */
package com.chat.uikit.red;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.config.WKConfig;
import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.enity.Envelope;
import com.chat.uikit.enity.RedPacketDetail;
import com.chat.uikit.enity.RedPacketRecord;
import com.xinbida.wukongim.entity.WKChannelType;

import res.IdRes;
import res.LayoutRes;
import res.MenuRes;

import b5.RedPacketService;

import redpacket.ui.RedPacketRecordAdapter;

/**
 * 红包详情页。<br>
 * 该界面展示红包的基本信息、领取记录，并允许用户操作菜单、关闭页面。
 */
public class RedPacketDetailActivity extends AppCompatActivity {

    /**
     * Views looked up once in initViews and written by bindDetail.
     */
    private AvatarView avatarView;
    private TextView titleView;
    private TextView blessingView;
    private TextView myAmountView;
    private TextView summaryView;
    private RecyclerView recordList;
    private ImageView moreButton;
    private ImageView closeButton;

    /**
     * The intent carries no extras. The caller must add "envelope_id", otherwise loadDetail
     * finishes the activity straight away.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, RedPacketDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.j1);
        Log.d("RedPacketDetailActivity", "onCreate: 红包详情页面已启动");
        initViews();
        initUi();
        loadDetail();
    }

    private void initViews() {
        avatarView = findViewById(IdRes.f4);
        titleView = findViewById(IdRes.o5);
        blessingView = findViewById(IdRes.w);
        myAmountView = findViewById(IdRes.f);
        summaryView = findViewById(IdRes.w4);
        recordList = findViewById(IdRes.r3);
        moreButton = findViewById(IdRes.U1);
        moreButton.setOnClickListener(this::onMoreClick);
        closeButton = findViewById(IdRes.p);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void initUi() {
    }

    private void loadDetail() {
        // 从数据仓库获取详情并渲染界面。
        // 从Intent获取红包ID
        String envelopeId = getIntent().getStringExtra("envelope_id");
        // Without an ID nothing can be fetched, so the activity logs the problem and closes
        // itself.
        if (envelopeId == null) {
            Log.e("RedPacketDetailActivity", "红包ID为空");
            finish();
            return;
        }

        showLoading();
        RedPacketService.getInstance().getDetail(envelopeId, new RedPacketService.Callback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to RedPacketDetail. A null detail only calls hideLoading and
                // binds nothing.
                RedPacketDetail detail = (RedPacketDetail) result;
                handleResponse(detail);
            }

            @Override
            public void onError(int code, String message) {
                handleError(code, message);
            }

            private void handleResponse(RedPacketDetail detail) {
                hideLoading();
                if (detail != null) {
                    bindDetail(detail);
                }
            }

            private void handleError(int code, String message) {
                hideLoading();
                Log.e("RedPacketDetailActivity", "获取红包详情失败: " + message);
                showError(message);
            }
        });
    }

    private void showLoading() {
    }

    private void hideLoading() {
    }

    private void showError(String message) {
    }

    private void bindDetail(RedPacketDetail detail) {
        // 绑定红包信息及领取记录数据到视图。
        if (detail == null || detail.envelope == null) {
            Log.e("RedPacketDetailActivity", "红包详情数据为空");
            return;
        }
        
        // Past the check above, detail and its envelope are non-null. The claim list may still be
        // null, and each use of it below checks for that.
        Envelope envelope = detail.envelope;
        
        // 设置发送者头像
        if (envelope.user_id != null && !envelope.user_id.isEmpty()) {
            // The sender avatar is shown only when the envelope has a non-empty user ID.
            avatarView.setSize(50);
            avatarView.showAvatar(envelope.user_id, WKChannelType.PERSONAL);
        }
        
        // 设置标题
        String envelopeTypeName = envelope.type == 1 ? "普通红包" : "拼手气红包";
        // Type 1 selects the first label and any other type selects the second; the sender name is
        // prefixed as it is.
        String title = envelope.user_name + "发出的" + envelopeTypeName;
        titleView.setText(title);
        
        // 设置祝福语
        blessingView.setText(envelope.blessing);
        
        // 设置我的金额 - 记录列表中当前用户的领取金额
        String currentUserId = WKConfig.getInstance().getUid();
        // The first record whose user_id equals the current UID supplies the amount, formatted to
        // two decimals, e.g. 3.5 becomes "3.50元". When there is no such record, or no records at
        // all, the amount view is hidden.
        if (detail.list != null && !detail.list.isEmpty()) {
            RedPacketRecord myRecord = null;
            for (RedPacketRecord record : detail.list) {
                if (record.user_id != null && record.user_id.equals(currentUserId)) {
                    myRecord = record;
                    break;
                }
            }
            if (myRecord != null) {
                myAmountView.setText(String.format("%.2f元", myRecord.amount));
            } else {
                myAmountView.setVisibility(View.GONE);
            }
        } else {
            myAmountView.setVisibility(View.GONE);
        }
        
        // 设置汇总信息
        // 根据实际领取记录的数量显示已领取个数
        int receivedCount = detail.list != null ? detail.list.size() : 0;
        // 计算总领取金额
        double totalReceivedAmount = 0;
        if (detail.list != null) {
            for (RedPacketRecord record : detail.list) {
                totalReceivedAmount += record.amount;
            }
        }
        // 显示已领取个数和金额 / 总个数和金额
        String summary = String.format("已被领取%d/%d个，共%.2f/%.2f元", 
            receivedCount, 
            envelope.count, 
            totalReceivedAmount,
            envelope.amount);
        // The summary pairs claimed values with the envelope totals. The claimed count is the list
        // size and the claimed amount is the sum of record amounts. For example, two records of
        // 1.20 and 0.80 on an envelope with count 5 and amount 10 give "已被领取2/5个，共2.00/10.00元".
        summaryView.setText(summary);
        
        // 设置领取记录列表
        if (detail.list != null && !detail.list.isEmpty()) {
            // The adapter and a new layout manager are set only when records exist, so an empty
            // list leaves the list view as it was.
            RedPacketRecordAdapter adapter = new RedPacketRecordAdapter(detail.list);
            recordList.setLayoutManager(new LinearLayoutManager(this));
            recordList.setAdapter(adapter);
        }
    }

    private void onMoreClick(View view) {
        // 显示更多操作菜单。
        showMoreMenu();
    }

    private void onCloseClick(View view) {
        // 关闭当前页面。
        finish();
    }

    private void showMoreMenu() {
        // 使用PopupMenu显示更多操作选项
        PopupMenu popupMenu = new PopupMenu(this, moreButton);
        // The popup is anchored to the more button and filled from the menu resource, and its item
        // clicks go to onMenuItemClick.
        popupMenu.getMenuInflater().inflate(MenuRes.b, popupMenu.getMenu());
        
        popupMenu.setOnMenuItemClickListener(this::onMenuItemClick);
        
        popupMenu.show();
    }

    private boolean onMenuItemClick(MenuItem menuItem) {
        // 处理菜单点击事件，打开红包记录页面。
        int itemId = menuItem.getItemId();
        
        Intent intent = new Intent(this, RedPacketRecordActivity.class);
        // Item Z1 opens the sent tab and Y1 the received tab. Any other item sends no extra, which
        // RedPacketRecordActivity reads as tab 0.
        if (itemId == IdRes.Z1) {
            intent.putExtra("selected_tab", 1);  // 选中发出的红包tab
        } else if (itemId == IdRes.Y1) {
            intent.putExtra("selected_tab", 0);  // 选中收到的红包tab
        }
        // Request code 1001 must match the check in onActivityResult. The handler always returns
        // true to consume the click.
        startActivityForResult(intent, 1001);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RedPacketRecordActivity sets RESULT_OK when it is closed by the back key or its back
        // button, so returning from it reloads this packet.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // 从记录页面返回，刷新数据
            loadDetail();
        }
    }
}
