/*
 * Draws the header above the funds table: a two-column block of account labels and values, a
 * currency selector line, and tap areas that open the info dialog, the account spinner or the
 * currency spinner. onDraw first draws the labels, recording x and y bounds in fields, then draws
 * the values at the same y positions. Values come from the first entry of FundsActivity.assetList
 * and from the static ServiceConfig session fields. drawAccountValues also sets the info dialog's
 * message, so that text changes only on a redraw with loaded cash data. onTouchEvent uses the
 * bounds recorded by the last draw.
 */
package com.fennoto.qli.trade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.fennoto.common.common.util.NumberUtil;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.labels.TradeLabels;
import com.fennoto.qli.trade.model.CurrencyFunds;
import com.fennoto.qli.trade.service.ServiceConfig;

/**
 * 资金查询页面头部视图
 *
 */
class FundsView extends View {
    /**
     * 资金查询页面的Activity
     */
    final FundsActivity activity;
    /**
     * 用户名右边起始位置
     */
    int rightColumnStartX = 0;
    /**
     * 用户名右边结束位置
     */
    float rightColumnEndX = 0;
    /**
     * 提示 货币起始x轴坐标
     */
    float currencyStartX = 0;
    /**
     * 提示 货币结束x轴坐标
     */
    float currencyEndX = 0;
    /**
     * 提示 货币起始y轴坐标
     */
    float currencyTopY = 0;
    /**
     * 提示 货币结束y轴坐标
     */
    float currencyBottomY = 0;
    /**
     * 行高
     */
    int lineHeight;

    public FundsView(FundsActivity activity, Context context) {
        super(context);
        this.activity = activity;
        // Line height is 1.5 units; for unit 20, 20 + (20 >> 1) gives 30.
        this.lineHeight = activity.unit + (activity.unit >> 1);
    }

    /**
     * Draws the labels and the first-row markers, and records the hit areas onTouchEvent uses. The
     * values for the same rows are drawn by drawAccountValues.
     */
    private void drawAccountLabels(Canvas canvas) {
        // Ten pixels come off the screen width, and the two columns split the rest at half, with
        // margin as the gap. For screenWidth 490 the width is 480, the right column starts at 240
        // + margin, and the left column is 240 - margin wide.
        int screenWidth = this.activity.screenWidth - 10;
        int rightColumnPaddingX = (screenWidth >> 1) + this.activity.margin;
        int leftColumnWidth = (screenWidth >> 1) - this.activity.margin;
        // The first baseline sits 1.5 units from the top; for unit 20 that is 30.
        int marginY = (this.activity.unit >> 1) + this.activity.unit;
        String userLabel =
                this.activity.resources.getString(MarketConfig.getResourceId(this.activity.resources,
                        "trade_user_name", "string"));
        String accountLabel =
                this.activity.resources.getString(MarketConfig.getResourceId(this.activity.resources,
                        "trade_acid", "string"));
        this.activity.paint.setColor(this.activity.textColor);

        // Padding the label with spaces widens it, so the underline and the corner triangle extend
        // past its text.
        String paddedLabel = "   " + userLabel + "    ";
        // The underline is drawn half a unit below the baseline and spans the padded label's
        // width.
        canvas.drawLine(
                0,
                (this.activity.unit >> 1) + marginY,
                this.activity.paint.measureText(paddedLabel),
                (this.activity.unit >> 1) + marginY,
                this.activity.paint
        );
        // A closed right triangle sits at the right end of the underline, with legs half a unit
        // long, drawn as a drop-down marker.
        Path p = new Path();
        p.moveTo(this.activity.paint.measureText(paddedLabel), marginY);
        p.lineTo(this.activity.paint.measureText(paddedLabel), (this.activity.unit >> 1) + marginY);
        p.lineTo(this.activity.paint.measureText(paddedLabel) - (this.activity.unit >> 1), (this.activity.unit >> 1) + marginY);
        p.close();
        canvas.drawPath(p, this.activity.paint);
        // The same underline and triangle are drawn for the account label, shifted to the right
        // column.
        paddedLabel = "   " + accountLabel + "    ";
        canvas.drawLine(
                rightColumnPaddingX,
                (this.activity.unit >> 1) + marginY,
                rightColumnPaddingX + this.activity.paint.measureText(paddedLabel),
                (this.activity.unit >> 1) + marginY,
                this.activity.paint
        );
        p = new Path();
        p.moveTo(rightColumnPaddingX + this.activity.paint.measureText(paddedLabel), marginY);
        p.lineTo(rightColumnPaddingX + this.activity.paint.measureText(paddedLabel), (this.activity.unit >> 1) + marginY);
        p.lineTo(
                rightColumnPaddingX + this.activity.paint.measureText(paddedLabel) - (this.activity.unit >> 1),
                (this.activity.unit >> 1) + marginY
        );
        p.close();
        canvas.drawPath(p, this.activity.paint);
        this.activity.paint.setColor(this.activity.textColor);
        canvas.drawText(
                "   " + userLabel + "    ",
                0,
                marginY,
                this.activity.paint
        );
        // The client name is shortened to fit the space left in the left column after the label.
        // Here it is used only to compute rightColumnEndX; the name itself is drawn by
        // drawAccountValues.
        String clientName = "";
        if (ServiceConfig.tradeSession.clientName != null &&
                !ServiceConfig.tradeSession.clientName.equals("")) {
            clientName = this.activity.ellipsize(
                    leftColumnWidth - this.activity.paint.measureText("   " + userLabel + "    "),
                    ServiceConfig.tradeSession.clientName
            );
        }
        this.activity.paint.setColor(this.activity.textColor);
        // rightColumnStartX and rightColumnEndX bound the account tap area used by onTouchEvent.
        // The end is the padded width minus the width of the shortened client name.
        rightColumnStartX = rightColumnPaddingX;
        canvas.drawText(
                "   " + accountLabel + "    ",
                rightColumnPaddingX,
                marginY,
                this.activity.paint
        );
        rightColumnEndX = screenWidth - this.activity.paint.measureText(clientName);

        // The second row is one line height plus half a unit lower. For unit 20 and lineHeight 30,
        // the baseline moves from 30 to 70.
        marginY = marginY + this.lineHeight + (this.activity.unit >> 1);
        // The currency tap area runs from one unit above this baseline to half a unit below it,
        // which is 50 to 80 for the same numbers.
        currencyTopY = marginY - this.activity.unit;
        currencyBottomY = marginY + (this.activity.unit >> 1);
        this.activity.paint.setColor(this.activity.textColor);
        canvas.drawText(this.activity.resources.getString(
                        MarketConfig.getResourceId(this.activity.resources, "trade_ccy_type_selection", "string")
                ),
                0,
                marginY,
                this.activity.paint
        );
        // The currency value and its marker are drawn only when selectedCurrency is set;
        // FundsLoader sets it before loading. Until then currencyStartX and currencyEndX keep
        // their earlier values.
        if (this.activity.selectedCurrency != null) {
            String selectedCurrencyName = TradeLabels.translateCurrency(
                    this.activity.resources,
                    this.activity.selectedCurrency,
                    this.activity.selectedCurrency
            );
            String currencyText = "    "
                    + selectedCurrencyName + "    ";
            // The value starts right after the label's measured width, and currencyEndX adds the
            // padded value's width, so the tap area covers only the value text.
            currencyStartX = this.activity.paint.measureText(
                    this.activity.resources.getString(MarketConfig.getResourceId(this.activity.resources, "trade_ccy_type_selection", "string"))
            );
            canvas.drawText(
                    currencyText,
                    currencyStartX,
                    marginY,
                    this.activity.paint
            );
            currencyEndX = currencyStartX + this.activity.paint.measureText(currencyText);
            canvas.drawLine(
                    currencyStartX,
                    (this.activity.unit >> 1) + marginY,
                    currencyEndX,
                    (this.activity.unit >> 1) + marginY,
                    this.activity.paint
            );
            // The same drop-down triangle as in the first row, placed at the end of the currency
            // underline.
            p = new Path();
            p.moveTo(currencyEndX, marginY);
            p.lineTo(currencyEndX, (this.activity.unit >> 1) + marginY);
            p.lineTo(currencyEndX - (this.activity.unit >> 1), (this.activity.unit >> 1) + marginY);
            p.close();
            canvas.drawPath(p, this.activity.paint);
        }
        this.activity.paint.setColor(this.activity.textColor);
        // Row steps here must match those in drawAccountValues, since values are drawn at the same
        // y as their labels.
        marginY = marginY + this.lineHeight + (this.activity.unit >> 1);
        // The remaining five rows of label pairs each step down by one lineHeight, without the
        // extra half unit.
        canvas.drawText(
                this.activity.resources.getString(MarketConfig.getResourceId(this.activity.resources,
                        "trade_user", "string")),
                0,
                marginY,
                this.activity.paint
        );
        canvas.drawText(
                this.activity.resources.getString(MarketConfig.getResourceId(this.activity.resources,
                        "trade_acid_info", "string")),
                rightColumnPaddingX,
                marginY,
                this.activity.paint
        );
        marginY += this.lineHeight;
        canvas.drawText(
                this.activity.resources.getString(MarketConfig.getResourceId(this.activity.resources,
                        "trade_purchasing_power", "string")),
                0,
                marginY,
                this.activity.paint
        );
        canvas.drawText(
                this.activity.resources.getString(MarketConfig.getResourceId(this.activity.resources,
                        "trade_available_balance_label", "string")),
                rightColumnPaddingX,
                marginY,
                this.activity.paint
        );
        marginY += this.lineHeight;
        canvas.drawText(
                this.activity.resources.getString(MarketConfig.getResourceId(this.activity.resources,
                        "trade_cash_onhold_label", "string")),
                0,
                marginY,
                this.activity.paint
        );
        canvas.drawText(
                this.activity.resources.getString(MarketConfig.getResourceId(this.activity.resources,
                        "trade_transfer_balance", "string")),
                rightColumnPaddingX,
                marginY,
                this.activity.paint
        );
        marginY += this.lineHeight;
        canvas.drawText(
                this.activity.resources.getString(MarketConfig.getResourceId(this.activity.resources,
                        "trade_credit_limit", "string")),
                0,
                marginY,
                this.activity.paint
        );
        canvas.drawText(
                this.activity.resources.getString(MarketConfig.getResourceId(this.activity.resources,
                        "trade_mortgage_value", "string")),
                rightColumnPaddingX,
                marginY,
                this.activity.paint
        );
        marginY += this.lineHeight;
        canvas.drawText(
                this.activity.resources.getString(MarketConfig.getResourceId(this.activity.resources,
                        "trade_holding_value", "string")),
                0,
                marginY,
                this.activity.paint
        );
        canvas.drawText(
                this.activity.resources.getString(MarketConfig.getResourceId(this.activity.resources,
                        "trade_balance_value", "string")),
                rightColumnPaddingX,
                marginY,
                this.activity.paint
        );
    }

    /**
     * Draws values into the rows laid out by drawAccountLabels and sets the info dialog message,
     * using only the first CurrencyFunds entry of assetList. Nothing is drawn while assetList is
     * null or empty, and the dialog message then keeps its last value.
     */
    private void drawAccountValues(Canvas canvas) {
        if (this.activity.assetList != null &&
                this.activity.assetList.items.size() >= 1) {
            CurrencyFunds fund = (CurrencyFunds) this.activity.assetList.items.get(0);

            int screenWidth = this.activity.screenWidth - 10;
            // Left-column values are right-aligned to this edge (half minus margin).
            int leftColumnEndX = (screenWidth >> 1) - this.activity.margin;
            int marginY = (this.activity.unit >> 1) + this.activity.unit;
            this.activity.paint.setColor(this.activity.valueColor);
            String text = "";
            if (ServiceConfig.tradeSession.clientName != null &&
                    !ServiceConfig.tradeSession.clientName.equals("")) {
                text = ServiceConfig.tradeSession.clientName;
            }
            // Left-column values are right-aligned by subtracting their measured width from the
            // edge. For an edge at 230 and a text 60 pixels wide, drawing starts at x 170.
            canvas.drawText(
                    text,
                    leftColumnEndX - this.activity.paint.measureText(text),
                    marginY,
                    this.activity.paint
            );
            text = "";
            if (ServiceConfig.fundAccount != null &&
                    !ServiceConfig.fundAccount.equals("")) {
                text = ServiceConfig.fundAccount;
            }
            if (fund != null) {
                // Shown as fundAccount followed by the currency in brackets.
                text = text + "[" + fund.ccyCode + "]";
            }

            // Right-column values are right-aligned the same way, against screenWidth (the padded
            // width).
            canvas.drawText(
                    text,
                    screenWidth - this.activity.paint.measureText(text),
                    marginY,
                    this.activity.paint
            );
            // Two steps of a line plus half a unit skip the currency row. This matches
            // drawAccountLabels.
            marginY += this.lineHeight + (this.activity.unit >> 1);
            marginY += this.lineHeight + (this.activity.unit >> 1);
            text = ServiceConfig.loginAccount;
            canvas.drawText(
                    text,
                    leftColumnEndX - this.activity.paint.measureText(text),
                    marginY,
                    this.activity.paint);
            // The account type appears only once selectedAccount is set, which
            // AccountSelectListener does on an account pick.
            text = "";
            if (this.activity.selectedAccount != null) {
                text = TradeLabels.translateAccountType(this.activity.resources,
                        this.activity.selectedAccount.accountType, this.activity.selectedAccount.accountType);
            }
            canvas.drawText(
                    text,
                    screenWidth - this.activity.paint.measureText(text),
                    marginY,
                    this.activity.paint
            );
            marginY += this.lineHeight;
            // Pairs follow the label order: purchase beside fetchBalance, cashOnHold beside
            // transferBalance, creditValue beside marginValue, marketValue beside balance. Each
            // uses 2 decimals, and values that cannot be parsed count as 0.0.
            text = NumberUtil.formatDecimal(NumberUtil.toDouble(fund.purchase, 0.0), 2);
            canvas.drawText(
                    text,
                    leftColumnEndX - this.activity.paint.measureText(text),
                    marginY,
                    this.activity.paint
            );
            text = NumberUtil.formatDecimal(NumberUtil.toDouble(fund.fetchBalance, 0.0), 2);
            canvas.drawText(
                    text,
                    screenWidth - this.activity.paint.measureText(text),
                    marginY,
                    this.activity.paint
            );
            marginY += this.lineHeight;
            text = NumberUtil.formatDecimal(NumberUtil.toDouble(fund.cashOnHold, 0.0), 2);
            canvas.drawText(
                    text,
                    leftColumnEndX - this.activity.paint.measureText(text),
                    marginY,
                    this.activity.paint
            );
            text = NumberUtil.formatDecimal(NumberUtil.toDouble(fund.transferBalance, 0.0), 2);
            canvas.drawText(
                    text,
                    screenWidth - this.activity.paint.measureText(text),
                    marginY,
                    this.activity.paint
            );
            marginY += this.lineHeight;
            text = NumberUtil.formatDecimal(NumberUtil.toDouble(fund.creditValue, 0.0), 2);
            canvas.drawText(
                    text,
                    leftColumnEndX - this.activity.paint.measureText(text),
                    marginY,
                    this.activity.paint
            );
            text = NumberUtil.formatDecimal(NumberUtil.toDouble(fund.marginValue, 0.0), 2);
            canvas.drawText(
                    text,
                    screenWidth - this.activity.paint.measureText(text),
                    marginY,
                    this.activity.paint
            );
            marginY += this.lineHeight;
            text = NumberUtil.formatDecimal(NumberUtil.toDouble(fund.marketValue, 0.0), 2);
            canvas.drawText(
                    text,
                    leftColumnEndX - this.activity.paint.measureText(text),
                    marginY,
                    this.activity.paint
            );
            text = NumberUtil.formatDecimal(NumberUtil.toDouble(fund.balance, 0.0), 2);
            canvas.drawText(
                    text,
                    screenWidth - this.activity.paint.measureText(text),
                    marginY,
                    this.activity.paint
            );
            // 账户信息对话框的内容
            String message =
                    this.activity.resources.getString(MarketConfig.getResourceId(this.activity.resources,
                            "trade_user", "string"))
                            + ":  "
                            + ServiceConfig.loginAccount + "[" + ServiceConfig.tradeSession.clientName + "]\n"
                            + this.activity.resources.getString(MarketConfig.getResourceId(this.activity.resources,
                            "trade_acid", "string")) + ":  "
                            + ServiceConfig.fundAccount;
            // With login A1, client name N, account F and type T, the message reads the user
            // label, then ":  A1[N]". A second line gives the account label, then ":  F[T]". The
            // type part is added only when an account is selected.
            if (this.activity.selectedAccount != null) {
                message = message
                        + "["
                        + TradeLabels.translateAccountType(this.activity.resources,
                        this.activity.selectedAccount.accountType,
                        this.activity.selectedAccount.accountType) + "]";
            }
            // The dialog text is refreshed on every draw with data, so it shows the last drawn
            // account.
            this.activity.infoDialog.setMessage(message);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Labels are drawn first because they record the tap bounds, and the values share their
        // rows. An exception in either call is logged, leaving that frame partly drawn.
        try {
            this.drawAccountLabels(canvas);
            this.drawAccountValues(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width spec is ignored in favour of the display width, and the height is fixed at
        // eight line heights; for lineHeight 30 that is 240 pixels.
        int px = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        setMeasuredDimension(px, this.lineHeight * 8);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first-row tap band is fixed at half a unit to two units in y, not taken from the
        // drawn baseline; for unit 20 that is 10 to 40.
        int x = (int) event.getX();
        int y = (int) event.getY();

        // The left part of the first row, up to half the screen width minus margin, opens the info
        // dialog.
        if ((x > 0) && (x < ((this.activity.screenWidth >> 1) - this.activity.margin))
                && (y > (this.activity.unit >> 1)) && (y < (this.activity.unit << 1))) {
            this.activity.infoDialog.show();
        } else if ((x > rightColumnStartX) && (x < rightColumnEndX)
                && (y > (this.activity.unit >> 1)) && (y < (this.activity.unit << 1))) {
            // The right part of the first row stands in for the account spinner.
            this.activity.accountSpinner.performClick();
        } else if ((x > currencyStartX) && (x < currencyEndX)
                && (y > currencyTopY) && (y < currencyBottomY)
                && this.activity.currencySpinner != null && this.activity.currencySpinner.isEnabled()) {
            // Forwarded only when the currency spinner exists and is enabled.
            this.activity.currencySpinner.performClick();
        }
        // Returning false leaves the gesture unconsumed, so later events of the same gesture are
        // not delivered here. Each branch therefore acts on the first event alone.
        return false;
    }
}
