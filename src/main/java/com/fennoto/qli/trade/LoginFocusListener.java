/*
 * Focus-change listener for LoginActivity whose callback takes no action; it only keeps a
 * reference to the activity.
 */
package com.fennoto.qli.trade;

import android.view.View;

/**
 * 登录界面获取焦点事件监听
 *
 */
class LoginFocusListener implements View.OnFocusChangeListener {
    /**
     * 监听的activity
     */
    final LoginActivity activity;

    LoginFocusListener(LoginActivity loginactivity) {
        this.activity = loginactivity;
    }

    @Override
    public void onFocusChange(View v, boolean f) {
    }
}
