/*
 * Turns trade result codes and messages into toasts. showTradeError sends "-32" for a null
 * response; it sends the result code when errMsg is null or the code is 610355 or 610356, and
 * errMsg otherwise. showToast ignores null or blank text, runs a logout for codes 610355 and
 * 610356, and otherwise shows the text, replacing a numeric code with its ErrorMessages entry when
 * there is one.
 */
package com.fennoto.qli.trade;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.model.BaseResponse;
import com.fennoto.qli.trade.model.UserInfo;
import com.fennoto.qli.trade.service.ErrorMessages;
import com.fennoto.qli.trade.service.ServiceConfig;

public class TradeMessages {

    /**
     * 显示交易返回的错误信息
     */
    public static void showTradeError(Activity act, BaseResponse response) {
        showTradeError(act, response, true);
    }

    /**
     * 显示交易返回的错误信息
     *
     * @param shortDuration 是否短暂显示
     */
    public static void showTradeError(Activity act, BaseResponse response, boolean shortDuration) {
        if (response == null) {
            showToast(act, "-32", shortDuration);
        } else if (response.errMsg == null || "610355".equals(response.result) || "610356".equals(response.result)) {
            showToast(act, response.result, shortDuration);
        } else {
            showToast(act, response.errMsg, shortDuration);
        }
    }

    /**
     * 显示短暂的错误信息
     */
    public static void showToast(Activity act, String result) {
        showToast(act, result, true);
    }

    /**
     * 显示错误信息
     */
    public static void showToast(Activity act, String result, boolean shortDuration) {
        // Null or blank text shows nothing.
        if (result != null && !"".equals(result.trim())) {
            if ("610355".equals(result) || "610356".equals(result)) {
                // The logout runs only while loginState is 0; setting it to -1 first means later
                // repeats of these codes show nothing.
                if (MarketConfig.loginState == 0) {
                    MarketConfig.loginState = -1;
                    // The disconnect runs on a background thread; stored credentials and the
                    // session are then cleared, and the user is sent to LoginActivity.
                    new Thread(new LogoutTask()).start();
                    ServiceConfig.loginAccount = null;
                    ServiceConfig.defaultBroker = null;
                    ServiceConfig.fundAccount = null;
                    ServiceConfig.tradePassword = null;
                    ServiceConfig.tradeSession = new UserInfo();
                    Toast t = Toast.makeText(act, MarketConfig.getResId(act.getResources(), "trade_kickout_tips", "string"), Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                    Intent i = new Intent();
                    i.setClass(act, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    act.startActivity(i);
                }
            } else {
                try {
                    // Only text that parses as an int is looked up: "-32" is replaced by its
                    // ErrorMessages text if one exists, while "timeout" is shown unchanged; a
                    // parse failure is swallowed.
                    Integer.parseInt(result);
                    if (ErrorMessages.getInstance().getMessage(result) != null)
                        result = ErrorMessages.getInstance().getMessage(result);
                } catch (Exception e) {
                }
                // shortDuration picks LENGTH_SHORT; otherwise LENGTH_LONG is used.
                Toast t = Toast.makeText(act, result, shortDuration ? Toast.LENGTH_SHORT
                        : Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
        }
    }

}
