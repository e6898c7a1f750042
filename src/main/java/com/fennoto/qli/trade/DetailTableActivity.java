/*
 * Base screen for detail pages that show one value per labelled row and react to horizontal
 * swipes. onCreate inflates the shared layout, finds the table and both toolbars, lets the
 * subclass fill the bottom bar and attaches the touch listener. Each onResume sets up the top bar
 * and asks the subclass for row titles. It then rebuilds the rows and starts a background load, or
 * only hides the loading dialog when there are no titles. Subclasses supply the titles, the data,
 * the value binding, the top button and the swipe reactions.
 */
package com.fennoto.qli.trade;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fennoto.common.common.component.LoadingDialog;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.config.MarketConfig;

public abstract class DetailTableActivity extends BaseSettingActivity implements
		OnTouchListener {
	protected LoadingDialog progressDialog;
	protected TableLayout detailTable;
	protected CharSequence[] rowTitles;

	protected TextView[] valueViews;

	protected ToolBar topBar;

	private ToolBar bottomBar;

	Handler handler = new DialogHandler(this);

	Object data;

	private String title;

	// 手势起点，用于判断左右滑动
	private Point touchStart = new Point(0, 0);

	/**
	 * Set by any ACTION_MOVE and cleared by the next ACTION_UP, so a plain tap (down then up)
	 * never counts as a swipe.
	 */
	private boolean moved = false;

	
	public abstract Object fetchData();

	/**
	 * Each call starts a new thread running DataLoadTask with this activity; both callers show
	 * progressDialog before calling it.
	 */
	private void loadData() {
		new Thread(new DataLoadTask(this)).start();
	}
	
	private void setupTopBar() {
		topBar = (ToolBar) this.findViewById(MarketConfig.getResId(resources,"topToolBar",
				"id"));
		topBar.setMove(true);
		title = getTitleText();
		topBar.setTitleText(title);
		topBar.setButtonText(getTopButtonTextId());
		topBar.setmOnTabClickListener(new TradeMenuListener(this));
	}

	/**
	 * 重新加载数据并刷新界面
	 */
	public void refresh() {
		progressDialog.showLoading();
		this.data = null;
		this.loadData();
	}
	
	protected abstract int getTopButtonTextId();

	protected abstract String getTitleText();

	protected abstract void showNextItem();

	protected abstract void showPreviousItem();

	protected abstract CharSequence[] getTitles();

	protected void bindTouch() {
		if (detailTable != null) {
			detailTable.setOnTouchListener(this);
		}
	}

	/**
	 * Needs rowTitles non-null and detailTable set. valueViews[i] is the right-aligned value cell
	 * for rowTitles[i], so values can be bound by the same index. Each title adds two children to
	 * the table, the row and a separator, so 4 titles give 8 children.
	 */
	protected void buildRows() {
		this.valueViews = new TextView[this.rowTitles.length];
		TableRow.LayoutParams labelLP = new TableRow.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		labelLP.weight = 1;
		TableRow.LayoutParams valueLP = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		valueLP.weight = 1;
		valueLP.bottomMargin = valueLP.topMargin = getRowMargin();
		for (int i = 0; i < this.rowTitles.length; i++) {
			TableRow tr = new TableRow(this);
			TextView labelTV = new TextView(this);
			labelTV.setPadding(10, 0, 10, 0);
			labelTV.setText(this.rowTitles[i]);
			tr.addView(labelTV, valueLP);
			TextView valueTV = new TextView(this);
			valueTV.setPadding(10, 0, 10, 0);
			valueTV.setGravity(Gravity.RIGHT);
			tr.addView(valueTV, valueLP);
			this.valueViews[i] = valueTV;
			this.detailTable.addView(tr, labelLP);
			// The separator is a plain TextView whose colour and height come from the overridable
			// getRowBgColor and getRowHeight, 1 by default.
			TextView sep = new TextView(this);
			sep.setBackgroundColor(getRowBgColor());
			sep.setHeight(getRowHeight());
			this.detailTable.addView(sep);

		}
	}
	
	protected abstract void initBottomToolBar(ToolBar bar);
	
	protected int getRowBgColor() {
		return Color.parseColor("#20FFFFFF");
	}

	protected int getRowMargin() {
		return 5;
	}

	protected int getRowHeight() {
		return 1;
	}

	protected abstract void bindValues(TextView[] views, Object data);

	protected abstract void onTopButton();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.progressDialog = new LoadingDialog(this);
		this.setContentView(MarketConfig.getResId(resources,"qli_trade_general_detail", "layout"));
		detailTable = (TableLayout) this
				.findViewById(MarketConfig.getResId(resources,"Detail_TableLayout", "id"));
		topBar = (ToolBar) this.findViewById(MarketConfig.getResId(resources,"topToolBar",
				"id"));
		bottomBar = (ToolBar) this.findViewById(MarketConfig.getResId(resources,
				"bottomToolBar", "id"));
		initBottomToolBar(this.bottomBar);
		registerPage(this);
		this.bindTouch();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setupTopBar();
		progressDialog.setLoadingText(resources.getString(MarketConfig.getResId(resources,"progress_msg",
				"string")));
		progressDialog.showLoading();
		this.rowTitles = getTitles();
		if (this.rowTitles != null && this.rowTitles.length > 0) {
			// Clearing first keeps rows from piling up, because buildRows only adds views and
			// onResume runs on every return to the screen.
			detailTable.removeAllViews();
			buildRows();
			loadData();
		} else {
			this.progressDialog.hideLoading();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int curX = (int) event.getRawX();
		int curY = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.touchStart.x = curX;
			this.touchStart.y = curY;
			break;
		case MotionEvent.ACTION_UP:
			if (moved) {
				moved = false;
				// A swipe needs more than 30 pixels of horizontal travel: down at x 100 and up at
				// x 140 travels 40, so onSwipeRight runs, while up at x 120 triggers nothing.
				// Vertical travel is recorded but never checked.
				if (curX - this.touchStart.x > 30) {
					onSwipeRight();
				} else if (this.touchStart.x - curX > 30) {
					onSwipeLeft();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moved = true;
			break;
		default:
			break;
		}
		// Returning true claims every event, which is what lets this listener go on to receive the
		// MOVE and UP that follow a DOWN.
		return true;
	}
	protected abstract void onSwipeLeft();

	protected abstract void onSwipeRight();
}
