/*
 * Change-password form with old, new and confirm fields, submitted by the title bar's right
 * button. Submission checks that the new and confirm values match and that the new one has at
 * least six characters. It then sends the uid, zone and phone from WKConfig, plus both passwords,
 * to UserApi.updatePassword. On code 200 it hides the keyboard, shows a toast and finishes; any
 * other code shows the server message, or a default text when that is empty. A shared text watcher
 * calls checkInputs after each edit in any of the fields.
 */
package com.chat.uikit.setting;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.chat.base.base.WKBaseActivity;
import com.chat.base.config.WKConfig;

import user.UserApi;

import res.StringRes;

import databinding.UserChangePasswordBinding;

public class UserChangePassword extends WKBaseActivity<UserChangePasswordBinding> {

    @Override
    protected UserChangePasswordBinding getViewBinding() {
        return UserChangePasswordBinding.inflate(getLayoutInflater());
    }

    @Override
    protected String getRightBtnText(Button button) {
        return getString(StringRes.change_password_submit);
    }

    @Override
    protected void setTitle(TextView titleTv) {
        // Guards against the base activity passing no title view.
        if (titleTv != null) {
            titleTv.setText(StringRes.change_password_title);
        }
    }

    @Override
    protected void initView() {
        bindTextWatchers();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void rightButtonClick() {
        // All three values are trimmed, so surrounding spaces do not count; for example, " abc123
        // " is accepted as the six characters "abc123". The old password is passed to the API as
        // typed, even if empty.
        String oldPwd = wkVBinding.editOld.getText().toString().trim();
        String newPwd = wkVBinding.editNew.getText().toString().trim();
        String confirmPwd = wkVBinding.editConfirm.getText().toString().trim();

        // The match check comes first, so "abc" against "abd" reports the mismatch rather than the
        // short length.
        if (!newPwd.equals(confirmPwd)) {
            showToast("新密码与确认密码不一致");
            return;
        }

        if (newPwd.length() < 6) {
            showToast("新密码长度不能少于6位");
            return;
        }

        UserApi.getInstance().updatePassword(WKConfig.getInstance().getUid(), WKConfig.getInstance().getUserInfo().zone, WKConfig.getInstance().getUserInfo().phone,
                oldPwd, newPwd,
                (code, message) -> {
                    if (code == 200) {
                        hideKeyboard();
                        showToast("密码修改成功");
                        finish();
                    } else {
                        showToast(TextUtils.isEmpty(message) ? "密码修改失败" : message);
                    }
                });
    }
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, because there is no window token to close the
        // keyboard from.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * One watcher is attached to all three fields, and checkInputs reads every field again on each
     * change.
     */
    private void bindTextWatchers() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInputs();
            }
        };

        wkVBinding.editOld.addTextChangedListener(watcher);
        wkVBinding.editNew.addTextChangedListener(watcher);
        wkVBinding.editConfirm.addTextChangedListener(watcher);
    }

    private void checkInputs() {
        String oldPwd = wkVBinding.editOld.getText().toString().trim();
        String newPwd = wkVBinding.editNew.getText().toString().trim();
        String confirmPwd = wkVBinding.editConfirm.getText().toString().trim();

        // The comparison runs only when all three trimmed fields are non-empty.
        if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)) {
            newPwd.equals(confirmPwd);
        }
    }
}
