/*
 * Subclasses supply a view binding and override only the empty hooks they need. onCreate inflates
 * the shared frame, puts the binding's root in its content area and wires the back and right
 * buttons before running the hooks. wkVBinding is set before any hook, so every hook may use it.
 */
package com.chat.base.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chat.uikit.R;

/**
 * Base screen: a title bar (back, title, optional right button) above the subclass's view binding.
 * onCreate calls initPresenter, setTitle, initView, initListener and initData in that order.
 */
public abstract class WKBaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    protected VB wkVBinding;

    /**
     * Called once in onCreate, after the frame is set as content view; the returned root must have
     * no parent, since it is added to content_layout.
     */
    protected abstract VB getViewBinding();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wk_base_activity);
        wkVBinding = getViewBinding();
        ((FrameLayout) findViewById(R.id.content_layout)).addView(wkVBinding.getRoot());
        findViewById(R.id.back_iv).setOnClickListener(v -> onBackPressed());
        Button rightButton = findViewById(R.id.right_btn);
        // Asked before initPresenter and initView run, so an override can rely only on state set
        // during construction.
        String rightText = getRightBtnText(rightButton);
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(v -> rightButtonClick());
        }
        initPresenter();
        // The centre title view is passed in; an override sets its text there.
        setTitle((TextView) findViewById(R.id.title_center_tv));
        initView();
        initListener();
        initData();
    }

    protected void initPresenter() {
    }

    protected void setTitle(TextView titleTv) {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /** Text of the title bar's right button; the button stays hidden when this is empty. */
    protected String getRightBtnText(Button button) {
        return "";
    }

    protected void rightButtonClick() {
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets a vertical LinearLayoutManager before the adapter.
     */
    protected void initAdapter(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
