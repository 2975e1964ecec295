/*
 * Shows a red-packet dialog whose open button flips once and then asks RedPacketService to open
 * the packet named by envelopeId, with the result going to RedPacketOpenCallback, which reads the
 * binding and envelopeId through the package-private getters. setPacketInfo has to run before the
 * open or detail buttons are used, since both send envelopeId and it stays null until then. The
 * detail and close buttons dismiss the dialog directly.
 */
package redpacket.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import b5.RedPacketService;

import com.alibaba.fastjson.JSONObject;
import com.chat.uikit.red.RedPacketDetailActivity;

import databinding.RedPacketDialogBinding;

public class RedPacketDialog extends Dialog {
    private RedPacketDialogBinding binding;
    private String envelopeId;

    public RedPacketDialog(@NonNull Context context) {
        super(context);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 填充布局（ViewBinding 核心用法）
        binding = RedPacketDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 设置窗口属性
        Window window = getWindow();
        if (window != null) {
            // Width is 80% of the screen width, truncated to int: a 1080 px screen gives 864 px,
            // while height wraps the content.
            int screenWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background leaves only the inflated layout visible instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A large camera distance flattens the perspective so the rotationY flip does not stretch
        // the button toward the viewer.
        binding.openBtn.setCameraDistance(15000);

        bindClickListeners();
    }

    RedPacketDialogBinding getBinding() {
        return binding;
    }

    String getEnvelopeId() {
        return envelopeId;
    }

    private void bindClickListeners() {
        binding.openBtn.setOnClickListener(this::onOpenClicked);
        binding.detailBtn.setOnClickListener(this::onDetailClicked);
        binding.closeBtn.setOnClickListener(this::onCloseClicked);
    }

    private void startFlipAnimation() {
        // openPacket runs from withEndAction, so the request starts only after the 800 ms
        // full-turn flip ends.
        binding.openBtn.animate()
                .rotationY(360f)
                .setDuration(800)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(this::openPacket);
    }

    private void openPacket() {
        // 调用打开红包接口
        JSONObject params = new JSONObject();
        params.put("envelope_id", envelopeId);
        RedPacketService.getInstance().openRedPacket(params, new RedPacketOpenCallback(this));
    }

    // 事件处理方法
    private void onOpenClicked(View v) {
        // Disabling before animating stops repeat taps from starting a second flip and request;
        // RedPacketOpenCallback re-enables it on a non-200 result.
        binding.openBtn.setEnabled(false);
        startFlipAnimation();
    }

    private void onDetailClicked(View v) {
        // 跳转到红包详情页
        Intent intent = RedPacketDetailActivity.createIntent(getContext());
        intent.putExtra("envelope_id", envelopeId);
        getContext().startActivity(intent);
        dismiss();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    public void setPacketInfo(String name, String title, String blessing, String id, int envelopeType) {
        this.envelopeId = id;
        // Type 1 is 普通 and every other value is 拼手气; for example name X with type 2 gives the
        // title X的拼手气红包.
        String typeDesc = envelopeType == 1 ? "普通" : "拼手气";
        binding.titleTv.setText(String.format("%s的%s红包", name, typeDesc));
        binding.contentTv.setText(title);
    }

}
