/*
 * Switches the trading gateway when a server is picked on the login screen. It stores the index on
 * LoginActivity and asks TradeGateway for a gateway for that index.
 */
package com.fennoto.qli.trade;

import android.view.View;
import android.widget.AdapterView;

import com.fennoto.qli.trade.service.TradeGateway;

/**
 * 服务器选项下拉框change事件监听
 *
 */
class ServerSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * 监听的activity
     */
    final LoginActivity activity;

    ServerSelectListener(LoginActivity loginactivity) {
        this.activity = loginactivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        this.activity.serverIndex = position;
        // Runs before getInstance, so the previous server's gateway is no longer held in
        // TradeGateway.instance.
        TradeGateway.instance = null;
        this.activity.tradeService =
                TradeGateway.getInstance(this.activity.serverIndex);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
