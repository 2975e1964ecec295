/*
 * Six-digit PIN pad that guards entry to the teen-mode screen. When a PIN is already stored and
 * this is not a confirmation launch, the typed PIN is checked against it. Otherwise the first
 * entry relaunches this activity with the "is_second_input" and "first_password" extras, and that
 * second instance saves the PIN only if the two entries match. Success on either path opens
 * TeenagerModeStatementActivity and finishes. pinBuffer holds the typed digits and dotViews shows
 * how many have been entered.
 */
package com.chat.uikit.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import res.IdRes;
import res.LayoutRes;

public class TeenModePasswordActivity extends AppCompatActivity {

    /**
     * Dot i is visible only while i is less than the number of typed digits.
     */
    private TextView[] dotViews = new TextView[6];
    private StringBuilder pinBuffer = new StringBuilder();
    /**
     * Set from the intent only on the confirmation launch; otherwise it stays empty and is not
     * read.
     */
    private String firstPin = "";
    private boolean isSecondInput = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_teen_mode_password);

        // 返回
        AppCompatImageView backBtn = findViewById(IdRes.left_button_icon);
        backBtn.setColorFilter(Color.BLACK);
        backBtn.setOnClickListener(this::onBackClick);

        TextView tvTitle = findViewById(IdRes.tvTitle);
        TextView tvSub = findViewById(IdRes.tvSubTitle);

        // 判断是否第二次输入（用于确认密码）
        isSecondInput = getIntent().getBooleanExtra("is_second_input", false);

        // 如果已经有密码，直接进入验证
        String savedPassword = getSavedPassword();
        // Three cases share one title and differ in the subtitle: verify an existing PIN, set a
        // new one, or confirm the one just typed.
        if (savedPassword != null && !isSecondInput) {
            tvTitle.setText("请输入青少年密码验证");
            tvSub.setText("请输入密码以进入青少年模式");
        } else {
            tvTitle.setText("请输入青少年密码验证");
            if (isSecondInput) {
                tvSub.setText("二次输入设置青少年密码");
                // If the extra is absent, firstPin becomes null and no confirmation can match, so
                // every attempt shows the mismatch toast.
                firstPin = getIntent().getStringExtra("first_password");
            } else {
                tvSub.setText("请设置青少年密码");
            }
        }

        dotViews[0] = findViewById(IdRes.dot1);
        dotViews[1] = findViewById(IdRes.dot2);
        dotViews[2] = findViewById(IdRes.dot3);
        dotViews[3] = findViewById(IdRes.dot4);
        dotViews[4] = findViewById(IdRes.dot5);
        dotViews[5] = findViewById(IdRes.dot6);

        // 数字键监听
        int[] ids = {IdRes.btn0, IdRes.btn1, IdRes.btn2, IdRes.btn3, IdRes.btn4, IdRes.btn5, IdRes.btn6, IdRes.btn7, IdRes.btn8, IdRes.btn9};
        View.OnClickListener listener = this::onDigitClick;

        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }

        // 删除
        findViewById(IdRes.btnDel).setOnClickListener(this::onDeleteClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onDigitClick(View v) {
        // Presses after six digits are ignored; the sixth digit triggers checkPin at once.
        if (pinBuffer.length() < 6) {
            pinBuffer.append(((Button) v).getText().toString());
            refreshDots();
            if (pinBuffer.length() == 6) {
                checkPin();
            }
        }
    }

    private void onDeleteClick(View v) {
        // Deleting from an empty buffer does nothing.
        if (pinBuffer.length() > 0) {
            pinBuffer.deleteCharAt(pinBuffer.length() - 1);
            refreshDots();
        }
    }

    private void refreshDots() {
        for (int i = 0; i < 6; i++) {
            if (i < pinBuffer.length()) {
                dotViews[i].setVisibility(View.VISIBLE);
            } else {
                dotViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    private void checkPin() {
        if (pinBuffer.length() == 6) {
            String savedPassword = getSavedPassword();
            // A confirmation launch always takes the setup path, even if a PIN is stored, so a
            // successful confirmation overwrites the stored PIN.
            if (savedPassword == null || isSecondInput) {
                if (!isSecondInput) {
                    // 第一次输入，跳转自身再确认一次
                    Intent intent = new Intent(this, TeenModePasswordActivity.class);
                    intent.putExtra("is_second_input", true);
                    intent.putExtra("first_password", pinBuffer.toString());
                    startActivity(intent);
                    // Finishing the first-entry screen means Back from the confirmation screen
                    // does not return to it.
                    finish();
                } else {
                    // 第二次输入，核对是否一致
                    if (pinBuffer.toString().equals(firstPin)) {
                        // 密码正确，保存并跳转
                        savePassword(pinBuffer.toString());
                        Intent intent = new Intent(this, TeenagerModeStatementActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // 两次输入不一致
                        Toast.makeText(this, "两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                        // A mismatch clears only the typed digits; firstPin is kept, so the user
                        // retypes only the confirmation.
                        pinBuffer.setLength(0);
                        refreshDots();
                    }
                }
            } else {
                // 已有密码，进行验证
                if (pinBuffer.toString().equals(savedPassword)) {
                    Intent intent = new Intent(this, TeenagerModeStatementActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(this, "密码错误，请重新输入", Toast.LENGTH_SHORT).show();
                    pinBuffer.setLength(0);
                    refreshDots();
                }
            }
        }
    }

    /**
     * Both helpers use the "teen_mode_password" key in the private "teen_mode_pref" file. A null
     * read means no PIN has been set yet.
     */
    private void savePassword(String password) {
        SharedPreferences sp = getSharedPreferences("teen_mode_pref", MODE_PRIVATE);
        sp.edit().putString("teen_mode_password", password).apply();
    }

    private String getSavedPassword() {
        SharedPreferences sp = getSharedPreferences("teen_mode_pref", MODE_PRIVATE);
        return sp.getString("teen_mode_password", null);
    }
}
