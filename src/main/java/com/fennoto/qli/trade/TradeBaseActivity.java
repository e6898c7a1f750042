/*
 * Base for trade list screens built around a two-part data table with top and bottom toolbars.
 * onCreate measures sample text widths, inflates the shared layout and wires the bottom menu and
 * table listeners; onResume rebuilds the top bar and the table layout, then loads data when
 * autoRefresh is set. A load runs in stages: loadData checks the gateway connection and starts
 * LoadDataTask, which calls fetchResult off the UI thread. TradeHandler message 2 then starts
 * QueryTask to run buildCellValues, and message 1 applies row colours and cell values on the UI
 * thread. result and cellValues are package fields shared by those threads and the handler.
 */
package com.fennoto.qli.trade;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.common.common.component.DataTable;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.component.ToolBarItem;
import com.fennoto.common.common.component.LoadingDialog;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.model.ListResult;
import com.fennoto.qli.trade.model.UserInfo;
import com.fennoto.qli.trade.service.ServiceConfig;
import com.fennoto.qli.trade.service.TradeGateway;
import com.fennoto.qli.trade.xml.ConnectionManager;

import java.util.List;

public abstract class TradeBaseActivity extends BaseSettingActivity {

	/**
	 * Uses the runtime subclass's simple name.
	 */
	public final String TAG = getClass().getSimpleName();

	protected DataTable dataTable;

	protected ToolBar topToolBar;

	private  ToolBar bottomToolBar;

	private CharSequence[] headerTitles;

	/**
	 * Set by QueryTask, cleared at the start of each load, and read by TradeHandler when it fills
	 * the table.
	 */
	CharSequence[][] cellValues;

    protected LoadingDialog loadingIndicator;

	private String titleText;

	/**
	 * Pixel widths of sample strings measured in onCreate with a default TextView paint, for
	 * subclasses to use in setColumnWidths; for example, width9Digits is the width of nine digits.
	 */
	protected int width4Chinese, width6Chinese, width5Chinese, width9Digits, width10Digits, width12Digits,
			width14Digits;
	
	/**
	 * When false, onResume shows the loading dialog, dismisses it at once and skips the load.
	 */
	protected boolean autoRefresh = true;

	private Paint paint;


	
	/**
	 * 切换到下一行
	 */
	final void selectNextRow() {
		int row = dataTable.getSelectedRowId();
		// No upper bound is checked here; the range is left to DataTable.setSelectedRow.
		dataTable.setSelectedRow(row + 1);
	}

	/**
	 * 切换到上一行
	 */
	final void selectPreviousRow() {
		int row = dataTable.getSelectedRowId();
		// At row 0 nothing changes, so this method never selects a row above the first.
		if (row > 0) {
			dataTable.setSelectedRow(row - 1);
		}
	}

	

	private void initTopBar() {
		// Called from onResume, so the title and action button text are read again every time the
		// screen returns.
		topToolBar = ((ToolBar) findViewById(MarketConfig.getResId(resources, "topToolBar", "id")));
		topToolBar.setMove(true);

		titleText = getTitleText();
		topToolBar.setTitleText(titleText);

		topToolBar.setButtonText(this.getActionButtonText());
		topToolBar.setmOnTabClickListener(new ToolBarTabListener(this));
	}

	/**
	 * 表格单击事件监听器
	 */
	private void bindTableListeners() {
		if (dataTable != null) {
			dataTable.setOnRowClickListener(new TradeRowClickListener(this));
			dataTable.setOnVScrollSlideListener(new ScrollSlideListener(this));
		}
	}

	/**
	 * Builds one colour per item with firstRowColor, in item order, or returns null when there is
	 * no result; three items give a three-slot array, yellow in each slot by default.
	 */
	int[] firstRowColors(ListResult result) {
		if (result == null)
			return null;
		int len = result.getItems().size();
		int[] arrColor = new int[len];
		for (int i = 0; i < len; i++) {
			arrColor[i] = firstRowColor(result.getItems().get(i));
		}
		return arrColor;
	}

	/**
	 * Same as firstRowColors but uses secondRowColor, which defaults to white.
	 */
	int[] secondRowColors(ListResult result) {
		if (result == null)
			return null;
		int len = result.getItems().size();
		int[] arrColor = new int[len];
		for (int i = 0; i < len; i++) {
			arrColor[i] = secondRowColor(result.getItems().get(i));
		}
		return arrColor;
	}
	
    private int[] colWidths;
	/**
	 * Runs on each resume. colWidths starts as a new zero-filled array sized to the header count,
	 * which the subclass fills in place through setColumnWidths. If the headers are null, the
	 * previous array is kept, or null before any.
	 */
	protected void initTable() {
		// 设置表格标题头
		headerTitles = getHeaderTitles();
		dataTable.setHeaderTitles(headerTitles);

		// 设置默认col width
		if (headerTitles != null) {
			colWidths = new int[headerTitles.length];
			this.setColumnWidths(this.colWidths);
		}
        
		dataTable.setBaseColIndexArray(this.getBaseColIndexes());
		dataTable.setColWidthArray(this.colWidths);
	}

	protected int[] getBaseColIndexes() {
		// By default there is one base column, index 0.
		return new int[1];
	}

	protected abstract CharSequence[] getHeaderTitles();

	protected abstract String getTitleText();

	/**
	 * 设置表格各列宽度，由子类实现。
	 */
	protected abstract void setColumnWidths(int[] colWidths);

	/**
	 * 点击工具栏事件，由子类实现。
	 */
	protected abstract void onActionButton();

	protected abstract int getActionButtonText();

	protected void onVScrollSlideEnd() {

	}

	/**
	 * Clears the current data, shows the loading dialog (creating it if onDestroy removed it), and
	 * starts a new load; TradeHandler dismisses the dialog once the table is filled.
	 */
	public void refresh() {
		// 查询前，显示loading对话框
		Log.e("", "refresh()===");

		result = null;
		cellValues = null;
		if (loadingIndicator == null) {
			String msg_progress = resources.getString(MarketConfig.getResId(resources, "progress_msg", "string"));
			loadingIndicator = new LoadingDialog(this, msg_progress);
		} else {
			String msg_progress = resources.getString(MarketConfig.getResId(resources, "progress_msg", "string"));
			loadingIndicator.setLoadingMessage(msg_progress);
		}
		
		loadingIndicator.showLoading();
		
		loadData();
	}

	TradeGateway gateway;

	ListResult result;

	/**
	 * Receives messages 2 and 1 from the background tasks. Its implicit no-argument Handler
	 * constructor binds it to the looper of the thread that creates the activity.
	 */
	Handler handler = new TradeHandler(this);

	protected void loadData() {
		// Gateway instance 0 is fetched on every load and read later by LoadDataTask; with no
		// connection, no thread is started and the disconnect path runs instead.
		gateway = TradeGateway.getInstance(0);
		if (gateway.eventHandler.isConnected()) {
			new Thread(new LoadDataTask(this)).start();
		} else {
			onDisconnected();
		}
	}

	/**
	 * 与服务器连接断开
	 */
	protected void onDisconnected() {
		// Resets the login state, connection and session before sending the user to LoginActivity.
		MarketConfig.loginState = -1;
		ConnectionManager.getInstance().close();
		ServiceConfig.tradeSession = new UserInfo();
		Toast t = Toast.makeText(this, "与服务器连接中断，请重新登陆交易", Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * 将fetchResult()取到的数据转化为表格单元格显示值。
	 */
	protected abstract CharSequence[][] buildCellValues(ListResult result);

	/**
	 * 首表颜色
	 * 
	 * @param datum  当前行数据
	 */
	protected int firstRowColor(Object datum) {
		return Color.YELLOW;
	}

	/**
	 * 次表颜色
	 * 
	 * @param datum  当前行数据
	 */
	protected int secondRowColor(Object datum) {
		return Color.WHITE;
	}
	
	/**
	 * 获取次表行数据,必须由子类实现,返回ListResult实例;
	 * 
	 * */
	protected abstract ListResult fetchResult(TradeGateway gateway);

	/**
	 * 获取结果集
	 */
	public final ListResult getResult() {
		return result;
	}

	/**
	 * 清空显示的结果集
	 */
	protected final void clearResult() {
		this.result = null;
	}

	public final int getSelectedRowId() {
		return dataTable.getSelectedRowId();
	}

	/**
	 * 获取选中的item.
	 */
	public Object getSelectedItem() {
		// A negative row id or a missing result gives null.
		int rowId = dataTable.getSelectedRowId();
		if (this.result != null) {
			List items = this.result.getItems();
			if (items != null && rowId >= 0) {
				return items.get(rowId);
			}
		}
		return null;
	}

    /**
     * 获取待查询股票代码和名称。
     */
    protected  abstract String[] getStockCodeAndName();

    /**
     * 获取传给KLine页面的ids。
     */
    protected  abstract String[] getKLineIds();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		resources = getResources();
		// This paint supplies the default text metrics for every width field below.
		paint = new TextView(this).getPaint();
		width9Digits=(int)paint.measureText("123456789");
		width10Digits=(int)paint.measureText("1234567890");
		width12Digits=(int)paint.measureText("123456789000");
		width14Digits=(int)paint.measureText("12345678900000");
		width4Chinese=(int)paint.measureText("股票股票股票股票");
		width5Chinese=(int)paint.measureText("股票股票股票股票股票");
		width6Chinese=(int)paint.measureText("股票股票股票股票股票股票");
		String msg_progress = resources.getString(MarketConfig.getResId(resources, "progress_msg", "string"));
		// Created here; onDestroy dismisses it and sets it to null, and refresh and onResume
		// create it again when it is null.
		loadingIndicator = new LoadingDialog(this, msg_progress);

		setContentView(MarketConfig.getResId(resources, "qli_trade_general_trade", "layout"));

		dataTable = (DataTable) findViewById(MarketConfig.getResId(resources, "data_table", "id"));
		topToolBar = ((ToolBar) findViewById(MarketConfig.getResId(resources, "topToolBar", "id")));
		bottomToolBar = (ToolBar) findViewById(MarketConfig.getResId(resources, "bottomToolBar", "id"));
		initBottomBar(this.bottomToolBar);

		registerMarketActivity(this);
		
		this.bindTableListeners();
	}

	protected void initBottomBar(ToolBar toolBar) {
		// Six items in this order. Their string ids are also the keys BottomMenuListener matches
		// on. The query item uses menu_chaxun2 as both of its drawables.
		toolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_position", "string"), MarketConfig.getResId(resources,
				"menu_chicang1", "drawable"), MarketConfig.getResId(resources, "menu_chicang2", "drawable")));
		toolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_order", "string"), MarketConfig.getResId(resources,
				"menu_xiadan1", "drawable"), MarketConfig.getResId(resources, "menu_xiadan2", "drawable")));
		toolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_query", "string"), MarketConfig.getResId(resources,
				"menu_chaxun2", "drawable"), MarketConfig.getResId(resources, "menu_chaxun2", "drawable")));
		toolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_setting", "string"), MarketConfig.getResId(resources,
				"menu_shezhi1", "drawable"), MarketConfig.getResId(resources, "menu_shezhi2", "drawable")));
		toolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_refresh", "string"), MarketConfig.getResId(resources,
				"menu_shuanxin1", "drawable"), MarketConfig.getResId(resources, "menu_shuanxin2", "drawable")));
		toolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_back", "string"), MarketConfig.getResId(resources,
				"menu_fanhui1", "drawable"), MarketConfig.getResId(resources, "menu_fanhui2", "drawable")));
		toolBar.setmOnTabClickListener(new BottomMenuListener(this));
	}

	@Override
	protected void onDestroy() {
		if (loadingIndicator != null) {
			loadingIndicator.dismissLoading();
			loadingIndicator = null;
		}
		super.onDestroy();
	}
    
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Up and down move the selection by one row, and centre passes the current row to
		// onEnterRow, which calls onRowClick by default. Handled keys return true; all other keys
		// go to the superclass.
		int row = dataTable.getSelectedRowId();
        switch (keyCode) {  
            case KeyEvent.KEYCODE_DPAD_UP:  
                dataTable.setSelectedRow(row - 1);  
                break;  
            case KeyEvent.KEYCODE_DPAD_DOWN:  
                dataTable.setSelectedRow(row + 1);  
                break;  
            case KeyEvent.KEYCODE_DPAD_CENTER:  
                onEnterRow(row);
                break;  
            default:  
                return super.onKeyDown(keyCode, event);  
        }  
        return true;  
    }
    
    protected void onEnterRow(int rowId) {
    	onRowClick(rowId);
    }
    
    protected void onRowClick(int rowId) {
    }

    protected void onScrollSlide(int current, int pageSize, int rowNum, int pageNum) {
    }

	@Override
	public void onResume() {
		super.onResume();
		// The top bar and table are set up before loading, so results always arrive to a
		// configured table.
		initTopBar();
		initTable();

		if (loadingIndicator == null) {
			String msg_progress = resources.getString(MarketConfig.getResId(resources, "progress_msg", "string"));
			loadingIndicator = new LoadingDialog(this, msg_progress);
		} else {
			String msg_progress = resources.getString(MarketConfig.getResId(resources, "progress_msg", "string"));
			loadingIndicator.setLoadingMessage(msg_progress);
		}
		loadingIndicator.showLoading();
		if(autoRefresh) {
			this.loadData();
		} else {
			// 关闭loading对话框
			if (loadingIndicator != null) {
				loadingIndicator.dismissLoading();
			}
		}
	}
	
	/**
	 * When true, TradeHandler finishes this activity after it starts KLineActivity.
	 */
	boolean closeOnDone = false;
    
}
