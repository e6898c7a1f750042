/*
 * Confirms an order before it is sent. The constructor only stores the values to show; onCreate
 * inflates the layout, fills the text views and wires both buttons to onClick. Confirming closes
 * this dialog, shows the shared progress dialog and runs the owning BuyOrSaleActivity as a
 * Runnable on a new thread. Cancelling dismisses the progress dialog if it is showing and closes
 * this dialog.
 */
package com.fennoto.qli.trade;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennoto.common.market.config.MarketConfig;

public class OrderConfirmDialog extends Dialog implements android.view.View.OnClickListener {

    private Button okButton;
    /**
     * Both are string resource ids, passed to setTitle and Button.setText rather than shown as
     * literal text.
     */
    private int title, buttonTextRes;

    private BuyOrSaleActivity activity;

    private ProgressDialog progressDialog;

    /**
     * The values are shown exactly as passed. orderNum may be null, and then the order-number row
     * keeps the visibility the layout gives it.
     */
    private String accountId, stockCode, stockName, price, quantity, total,
            orderNum, pendingInfo;
    private TextView accountIdView, stockCodeView, stockNameView,
            priceView, quantityView, totalView;

    /**
     * Assigned in onCreate, so onClick relies on the dialog having been created; the click
     * listeners are only attached there.
     */
    private  Resources resources;
    public OrderConfirmDialog(BuyOrSaleActivity activity, int title,
                              String accountId, String orderNum, String stockCode,
                              String stockName, String price, String quantity, String total,
                              int buttonTextRes, ProgressDialog progressDialog, String pendingInfo) {
        // The dialog theme is looked up by name from the activity's resources.
        super(
                activity,
                MarketConfig
                        .getResId(activity.getResources(), "tradeDownOrderDialog", "style"));
        this.activity = activity;
        this.accountId = accountId;
        this.title = title;
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.price = price;
        this.quantity = quantity;
        this.total = total;
        this.buttonTextRes = buttonTextRes;
        this.orderNum = orderNum;
        this.progressDialog = progressDialog;
        this.pendingInfo = pendingInfo;
    }

    @Override
    public void onClick(View v) {
        // Button ids are resolved by name on each click and compared with the clicked view's id.
        if (v.getId() == MarketConfig.getResId(resources, "ButtonOk", "id")) {
            this.cancel();
            // Shown only if not already visible, so repeated confirms don't call show twice.
            if (!progressDialog.isShowing())
                progressDialog.show();
            // The activity itself is the Runnable that carries out the order, so that work runs
            // off the UI thread.
            new Thread(activity).start();
        } else if (v.getId() == MarketConfig.getResId(resources, "ButtonCancel", "id")) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            this.cancel();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = activity.getResources();
        // Initialised before the getResId lookups that follow.
        MarketConfig.initResources(resources);
        this.setTitle(title);
        this.setContentView(MarketConfig.getResId(resources, "qli_trade_charge_alertdialog", "layout"));

        // Only a non-null order number makes its row visible and fills it.
        if (orderNum != null) {
            findViewById(
                    MarketConfig.getResId(resources, "tradeOrderNumRow", "id")).setVisibility(
                    View.VISIBLE);
            ((TextView) findViewById(MarketConfig.getResId(resources, "tradeOrderNum", "id")))
                    .setText(orderNum);
        }
        findViewById(MarketConfig.getResId(resources, "commissionTableLayout", "id"))
                .setVisibility(View.VISIBLE);
        accountIdView = (TextView) findViewById(MarketConfig.getResId(resources, "AccountId", "id"));
        stockCodeView = (TextView) findViewById(MarketConfig.getResId(resources, "StockCode", "id"));
        stockNameView = (TextView) findViewById(MarketConfig.getResId(resources, "StockName", "id"));
        priceView = (TextView) findViewById(MarketConfig.getResId(resources, "CommisionPrice", "id"));
        quantityView = (TextView) findViewById(MarketConfig.getResId(resources, "CommisionNum", "id"));
        totalView = (TextView) findViewById(MarketConfig.getResId(resources, "CommisionTotal", "id"));

        accountIdView.setText(accountId);

        stockCodeView.setText(stockCode);
        stockNameView.setText(stockName);
        priceView.setText(price);
        quantityView.setText(quantity);
        totalView.setText(total);

        okButton = (Button) findViewById(MarketConfig.getResId(resources, "ButtonOk", "id"));
        // The label comes from the resource id passed to the constructor.
        okButton.setText(this.buttonTextRes);
        okButton.setOnClickListener(this);

        View cancelButton = findViewById(MarketConfig.getResId(resources, "ButtonCancel", "id"));

        cancelButton.setOnClickListener(this);

    }
}
