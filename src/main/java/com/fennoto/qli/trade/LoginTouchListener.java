/*
 * Touch listener for the login screen that always returns false, so touches are never consumed and
 * go on to the view's normal handling.
 */
package com.fennoto.qli.trade;

import android.view.MotionEvent;
import android.view.View;

/**
 * 登录界面的touch事件
 *
 */
class LoginTouchListener implements View.OnTouchListener {
    /**
     * 监听的activity
     */
    final LoginActivity activity;

    LoginTouchListener(LoginActivity loginactivity) {
        this.activity = loginactivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        return false;
    }
}
