/*
 * Detail screen for a single order, deal or fund record. The Intent extra "type", stored in
 * pageType, selects the title array, header text and field binding: 1–4 orders, 6 today's deals, 7
 * historical deals, 8 and 11 fund records. onResume sets pageType before delegating to
 * TradeDetailActivity, and the bottom bar's three items are handled by OrderDetailMenuListener.
 */
package com.fennoto.qli.trade;

import android.widget.TextView;

import com.fennoto.common.common.util.NumberUtil;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.component.ToolBarItem;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.labels.TradeLabels;
import com.fennoto.qli.trade.model.DealRecord;
import com.fennoto.qli.trade.model.OrderTimeRecord;
import com.fennoto.qli.trade.model.TradeRecord;
import com.fennoto.qli.trade.service.ServiceConfig;

/**
 * 显示报单、成交和资金记录的详细信息
 */
public class OrderDetailActivity extends TradeDetailActivity {
	/**
	 * 界面类型，由 Intent 的 type 参数传入
	 */
	private int pageType;
	@Override
	protected CharSequence[] getTitles() {
		CharSequence[] txtTitles = null;
		
		// Types outside the listed cases, such as 5, 9 or 10, leave txtTitles null.
		switch(pageType){
			case 1:
			case 2:
			case 3:
			case 4:
				txtTitles = resources.getTextArray(MarketConfig.getResId(resources, "qli_trade_orderlist_titles", "array"));
				break;
			case 6:
				txtTitles = resources.getTextArray(MarketConfig.getResId(resources, "qli_trade_today_trade_titles", "array"));
				break;
			case 7:
				txtTitles = resources.getTextArray(MarketConfig.getResId(resources, "qli_trade_history_trade_titles", "array"));
				break;
			case 8:
			case 11:
				txtTitles = resources.getTextArray(MarketConfig.getResId(resources, "qli_trade_cashlist_titles", "array"));
				break;
		}
		
		return txtTitles;
	}

	@Override
	protected void onTopButton() {
		// The top button only disables the screen through setEnabledState(false).
		setEnabledState(false);
	}

	@Override
	protected int getTopButtonTextId() {
		return MarketConfig.getResId(resources, "bottom_back", "string");
	}

	@Override
	protected String getTitleText() {
		// Unlisted types give an empty title; each listed type appends the fund account in
		// brackets after the label.
		String titleText = "";

		switch (pageType) {
		case 1:
		case 2:
		case 3:
		case 4:
			titleText = resources.getString(MarketConfig.getResId(resources,
					"trade_orderdetail", "string"))+"["+ServiceConfig.fundAccount+"]";
			break;
		case 6:
		case 7:
			titleText = resources.getString(MarketConfig.getResId(resources,
					"trade_tradedetail", "string"))+"["+ServiceConfig.fundAccount+"]";
			break;
		case 8:
		case 11:
			titleText = resources.getString(MarketConfig.getResId(resources,
					"funds_history_detail", "string"))+"["+ServiceConfig.fundAccount+"]";
			break;
		}

		return titleText;
	}

	@Override
	protected void initBottomToolBar(ToolBar toolBar) {
		toolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "menu_prev", "string"),
				MarketConfig.getResId(resources, "menu_shangyi1", "drawable"),
				MarketConfig.getResId(resources, "menu_shangyi2", "drawable")));
		toolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "menu_next", "string"),
				MarketConfig.getResId(resources, "menu_xiayi1", "drawable"),
				MarketConfig.getResId(resources, "menu_xiayi2", "drawable")));
		toolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_back", "string"),
				MarketConfig.getResId(resources, "menu_fanhui1", "drawable"),
				MarketConfig.getResId(resources, "menu_fanhui2", "drawable")));

		toolBar.setmOnTabClickListener(new OrderDetailMenuListener(this));
	}

	@Override
	protected void bindValues(TextView[] txtValues, Object obj) {
		// Nothing is set for a null record, or when the record class and pageType do not match a
		// case, so the fields keep their old text.
		if (obj != null) {
			if (obj instanceof OrderTimeRecord) {
				switch (pageType) {
				case 1:
				case 2:
				case 3:
				case 4:
					OrderTimeRecord ot = (OrderTimeRecord) obj;
					txtValues[0].setText(ot.stockName);
					// Prices fall back to 0.0 and are shown with 3 decimals; quantities are parsed
					// in base 10 with fallback 0, so "abc" shows 0. Each label lookup passes the
					// raw code as its fallback text.
					txtValues[1].setText(NumberUtil.formatDecimal(NumberUtil.parseDouble(ot.orderPrice, 0.0), 3));
					txtValues[2].setText(String.valueOf(NumberUtil.parseNumber(ot.orderQty, 0, 10)));
					txtValues[3].setText(TradeLabels.translateOrderStatus(resources, ot.orderStatus, ot.orderStatus));
					txtValues[4].setText(String.valueOf(NumberUtil.parseNumber(ot.filledQty, 0, 10)));
					txtValues[5].setText(TradeLabels.translateOrderSide(resources, ot.orderSide, ot.orderSide));
					txtValues[6].setText(NumberUtil.formatDecimal(NumberUtil.parseDouble(ot.filledPrice, 0.0), 3));
					txtValues[7].setText(TradeLabels.translateTradeType(resources, ot.tradeType, ot.tradeType));
					txtValues[8].setText(String.valueOf(ot.getDifference()));
					// Type 4 shows the date and time; types 1–3 show the time only.
					if (pageType == 4)
						txtValues[9].setText(ot.getDate() + " " + ot.getTime());
					else
						txtValues[9].setText(ot.getTime());
					txtValues[10].setText(ot.orderId);
					txtValues[11].setText(ServiceConfig.fundAccount);
					// Index 12 is left untouched, and this case needs at least 14 value views.
					txtValues[13].setText(ot.symbol);
					break;
				}
			} else if (obj instanceof DealRecord) {
				// 成交类业务
				switch (pageType) {
				case 6:
					DealRecord dealInfo = (DealRecord) obj;
					txtValues[0].setText(dealInfo.stockName);
					txtValues[1].setText(TradeLabels.translateOrderSide(resources, dealInfo.orderSide, dealInfo.orderSide));
					txtValues[2].setText(NumberUtil.formatDecimal(NumberUtil.parseDouble(dealInfo.filledPrice, 0.0), 3));
					txtValues[3].setText(String.valueOf(NumberUtil.parseNumber(dealInfo.filledQty, 0, 10)));
					txtValues[4].setText(dealInfo.getTime());
					// Today's deals show the order number at index 5 and the stock code at 7,
					// leaving index 6 unset.
					txtValues[5].setText(dealInfo.orderNo);
					txtValues[7].setText(dealInfo.stockCode);
					break;
				case 7:
					DealRecord dr = (DealRecord) obj;
					txtValues[0].setText(dr.stockName);
					txtValues[1].setText(TradeLabels.translateOrderSide(resources, dr.orderSide, dr.orderSide));
					txtValues[2].setText(NumberUtil.formatDecimal(NumberUtil.parseDouble(dr.filledPrice, 0.0), 3));
					txtValues[3].setText(String.valueOf(NumberUtil.parseNumber(dr.filledQty, 0, 10)));
					// Historical deals show the date where today's deals show the time, and put
					// the stock code at index 6.
					txtValues[4].setText(dr.getDate());
					txtValues[6].setText(dr.stockCode);
					break;
				}
			} else if (obj instanceof TradeRecord){
				TradeRecord tr = (TradeRecord)obj;
				switch (pageType) {
				case 8:
				case 11:
					txtValues[0].setText(tr.getDate());
					// The amount is shown with 2 decimals; an unparsable value shows as 0.
					txtValues[1].setText(NumberUtil.formatDecimal(NumberUtil.parseDouble(tr.occurBalance, 0.0), 2));
					txtValues[2].setText(TradeLabels.translateCurrency(resources, tr.ccyCode, tr.ccyCode));
					txtValues[3].setText(tr.businessName);
					break;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		// getInt returns 0 when "type" is absent, and 0 matches no case in this class.
		pageType = getIntent().getExtras().getInt("type");

		super.onResume();
	}
}
