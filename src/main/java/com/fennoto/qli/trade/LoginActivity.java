/*
 * Login screen for trading: it restores the saved account, server index and trade defaults from a
 * local SQLite database, then fills a server spinner and, when the layout has a brokerList view, a
 * broker spinner as well. Logging in happens on a worker thread. The login button creates the
 * handler and starts this Runnable, and run stores the gateway result in loginResult before
 * sending message 0 to that handler. openNextActivity saves the account, pops the top of the
 * shared activity stack and starts the next screen, which is FundsActivity unless the Intent named
 * another.
 */
package com.fennoto.qli.trade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.broker.BrokerConfig;
import com.fennoto.common.common.component.LoadingDialog;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.BrokerAdapter;
import com.fennoto.common.market.MarketActivity;
import com.fennoto.common.market.bean.StockInfo;
import com.fennoto.common.market.core.DbHelper;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.common.market.core.MarketDataHolder;
import com.fennoto.qli.trade.model.BaseResponse;
import com.fennoto.qli.trade.model.UserInfo;
import com.fennoto.qli.trade.service.ServiceConfig;
import com.fennoto.qli.trade.service.TradeGateway;

import java.util.List;

/**
 * 登录模块 <br>
 * <b>多种券商支持</b> <br>
 */
public class LoginActivity extends MarketActivity implements View.OnClickListener,Runnable {
	/**
	 * userId and password first hold the stored row from loadUserSettings; each accepted login
	 * click overwrites them with the trimmed input that run sends to the gateway.
	 */
	String userId;
	String password;
	String code;
	/**
	 * Assigned on the worker thread in run, before message 0 is sent to the handler.
	 */
	UserInfo loginResult;
	private EditText loginIdInput;
	EditText passwordInput;
	/**
	 * 服务器列表
	 */
	private Spinner serverSpinner;
	/**
	 * Raw adapter over MarketConfig.serverNames, rebuilt each time setupServerSpinner runs.
	 */
	private ArrayAdapter serverAdapter;
	/**
	 * 券商列表
	 */
	private Spinner brokerSpinner;
	BrokerAdapter brokerAdapter;
	/**
	 * 数据库操作类
	 */
	DbHelper dbHelper;
	/**
	 * 资源类
	 */
	Resources resources;
	/**
	 * 状态标志
	 */
	int state = -1;
	/**
	 * 服务器列表选中的索引
	 */
	int serverIndex;
	/**
	 * 券商列表选中的索引
	 */
	int brokerIndex;
	/**
	 *券商配置类
	 */
	BrokerConfig brokerConfig;

	/**
	 * Filled from the brokers array in setupBrokerSpinner; stays null in single-broker mode, where
	 * there is no brokerList view.
	 */
	CharSequence[] brokerNames = null;
	/**
	 * 行情业务类
	 */
	MarketDataHolder marketSession;
	/**
	 * 交易业务类
	 */
	TradeGateway tradeService;

	/**
	 * Replaced with a new LoginHandler on each accepted login click, before the thread that calls
	 * sendEmptyMessage on it starts.
	 */
	Handler handler;

	BaseResponse pwdChangeResult;
	LoadingDialog loadingDialog;

	StockInfo selectedStock;
	/**
	 * Extras read from the Intent in onResume; openNextActivity reuses this bundle, so incoming
	 * keys are passed on to the next screen.
	 */
	private Bundle extras;
	/**
	 * Taken from the "nextactivity" extra; if null, openNextActivity falls back to FundsActivity.
	 */
	private Class nextActivity;
	String newPassword;

	/**
	 * 读取用户的基本配置信息
	 */
	private void loadUserSettings(){
		// Creating the table here means the select below also works on first launch, when it
		// simply returns no row.
		dbHelper = new DbHelper(this);
		// 创建交易用户信息表
		dbHelper.execSQL("create table if not exists trade_userinfo(uid integer primary key autoincrement,userid varchar(30),"
				+ "password varchar(30),autologin integer,serverindex integer,language integer,"
				+ "maxitems integer,interval integer,str1 varchar(30),str2 varchar(30),"
				+ "int1 integer,int2 integer);");

		// 从数据库中取出用户配置信息
		Cursor cursor = dbHelper.rawQuery("select userid,password,autologin,serverindex,language,"
								+ "maxitems,interval from trade_userinfo limit 1", null);
		// Only the first row is used. With no row, userId and password stay null, serverIndex
		// stays 0, and MarketConfig.maxItems and refreshInterval keep their current values.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			this.userId = cursor.getString(0);
			this.password = cursor.getString(1);
			// Only columns 0, 1, 3, 5 and 6 are read, so autologin and language are not applied
			// here.
			this.serverIndex = cursor.getInt(3);

			// 委托条目
			MarketConfig.maxItems = cursor.getInt(5);
			// 更新时间间隔
			MarketConfig.refreshInterval = cursor.getInt(6);
		}
		cursor.close();

		// 从数据库中取出交易配置信息
		cursor = dbHelper.rawQuery("select startcount from initInfo where classname='tradeParameterIsShowTradeConfirmDialog'",null);
		// Each initInfo key follows the same read-or-seed pattern. If a row exists, its startcount
		// overrides the ServiceConfig static; if not, the current static default is inserted so
		// the next launch finds it. For this key, a stored 1 turns the confirm dialog on and any
		// other value turns it off.
		if (cursor.moveToNext()){
			cursor.moveToFirst();
			if (cursor.getInt(0) == 1){
				ServiceConfig.showTradeConfirmDialog = true;
			}else{
				ServiceConfig.showTradeConfirmDialog = false;
			}
		}else{
			// The boolean is stored as 1 or 0 so it matches the getInt(0) == 1 test above.
			String sql ="insert into initInfo(classname,startcount) values('tradeParameterIsShowTradeConfirmDialog','"+(ServiceConfig.showTradeConfirmDialog ? 1 : 0)+"')";
			dbHelper.execSQL(sql);
		}
		cursor.close();
		// Default buy price, same read-or-seed pattern.
		cursor = dbHelper.rawQuery("select startcount from initInfo where classname='tradeParameterDefaultBuyPrice'",null);
		if (cursor.moveToNext()){
			cursor.moveToFirst();
			ServiceConfig.defaultBuyPrice = cursor.getInt(0);
		}else{
			String sql ="insert into initInfo(classname,startcount) values('tradeParameterDefaultBuyPrice','"+ServiceConfig.defaultBuyPrice+"')";
			dbHelper.execSQL(sql);
		}
		cursor.close();
		// Default sale price, same read-or-seed pattern.
		cursor = dbHelper.rawQuery("select startcount from initInfo where classname='tradeParameterDefaultSalePrice'",null);
		if (cursor.moveToNext()){
			cursor.moveToFirst();
			ServiceConfig.defaultSalePrice = cursor.getInt(0);
		}else{
			String sql ="insert into initInfo(classname,startcount) values('tradeParameterDefaultSalePrice','"+ServiceConfig.defaultSalePrice+"')";
			dbHelper.execSQL(sql);
		}
		cursor.close();
		// Default buy quantity, same read-or-seed pattern.
		cursor = dbHelper.rawQuery("select startcount from initInfo where classname='tradeParameterDefaultBuyNumber'",null);
		if (cursor.moveToNext()){
			cursor.moveToFirst();
			ServiceConfig.defaultBuyNumber = cursor.getInt(0);
		}else{
			String sql ="insert into initInfo(classname,startcount) values('tradeParameterDefaultBuyNumber','"+ServiceConfig.defaultBuyNumber+"')";
			dbHelper.execSQL(sql);
		}
		cursor.close();
		// Default sale quantity, same read-or-seed pattern.
		cursor = dbHelper.rawQuery("select startcount from initInfo where classname='tradeParameterDefaultSaleNumber'",null);
		if (cursor.moveToNext()){
			cursor.moveToFirst();
			ServiceConfig.defaultSaleNumber = cursor.getInt(0);
		}else{
			String sql ="insert into initInfo(classname,startcount) values('tradeParameterDefaultSaleNumber','"+ServiceConfig.defaultSaleNumber+"')";
			dbHelper.execSQL(sql);
		}
		cursor.close();
	}

	/**
	 * Writes back the account and server index, and always stores an empty password. Single quotes
	 * in userId are doubled to keep the SQL literal intact, so o'k becomes o''k; String.valueOf
	 * turns a null userId into "null". The update has no where clause, so it rewrites every row. A
	 * first insert seeds autologin 0, maxitems 30, interval 3 and the current
	 * MarketConfig.language.
	 */
	private void saveUserInfo() {
		// 保存用户参数信息到数据库中
		Cursor cursor = dbHelper.rawQuery("select userid,password,autologin from trade_userinfo limit 1", null);
		if (cursor != null && cursor.getCount() > 0) {
			dbHelper.execSQL("update trade_userinfo set userid='" + String.valueOf(this.userId).replace("'", "''") + "',password='',serverindex=" + this.serverIndex);
		} else {
			dbHelper.execSQL("insert into trade_userinfo(userid,password,autologin,serverindex,language,"
					+ "maxitems,interval) values('" + String.valueOf(this.userId).replace("'", "''") + "', '',0,"
					+ this.serverIndex + "," + MarketConfig.language + ",30,3);");
		}
		cursor.close();
	}
	/**
	 * Widgets of the change-password dialog; showChangePasswordDialog does nothing while dialog is
	 * null.
	 */
	Dialog dialog;
	TableRow changePasswordRow;
	EditText oldPasswordInput;
	EditText newPasswordInput;
	EditText confirmPasswordInput;
	TextView changePasswordMessage;

	/**
	 * 显示修改密码对话框
	 */
	final void showChangePasswordDialog(){
		if (dialog != null){
			dialog.dismiss();
			// Only at step 0 with state 2 does it advance to step 1, reveal the password row,
			// clear the new and confirm fields, set the prompt and show the dialog again;
			// otherwise the dialog stays dismissed.
			if (passwordChangeStep == 0 && state == 2) {
				passwordChangeStep = 1;
				changePasswordRow.setVisibility(View.VISIBLE);
				oldPasswordInput.requestFocus();
				newPasswordInput.setText("");
				confirmPasswordInput.setText("");
				changePasswordMessage.setText(resources.getString(MarketConfig.getResId(resources, "change_pass_title", "string"),
																resources.getString(MarketConfig.getResId(resources, "trade_trading", "string")),
																userId));
				dialog.show();
			}
		}
	}
	/**
	 * 修改密码步骤
	 */
	int passwordChangeStep = 0;

	/**
	 * 打开下一界面
	 */
	final void openNextActivity(){
		// 工作目录中保存参数
		saveUserInfo();
		// 删除当前打开的Activity
		List list = MarketActivity.getActivityStack();
		// Removing size() - 1 throws IndexOutOfBoundsException if the activity stack is empty.
		list.remove(list.size() - 1);

		Intent i = new Intent();
		Bundle extras ;
		// Reusing the incoming bundle keeps keys such as "code" and "nextactivity" for the next
		// screen.
		if (this.extras != null) {
			extras = this.extras;
		} else {
			extras = new Bundle();
		}

		// 加入当前股票信息
		if (marketSession != null && marketSession.currentStock != null
				&& marketSession.currentStock.category == 1
				&& marketSession.currentStock instanceof StockInfo) {
			// 设置下一个Activity标志位
			MarketConfig.nextActivityFlag = true;
			// A stock is attached only when it is a StockInfo with category 1; nextActivityFlag is
			// true only around this cast and is reset right after.
			this.selectedStock = (StockInfo) marketSession.currentStock;
			MarketConfig.nextActivityFlag = false;

			extras.putSerializable("stockinfo", this.selectedStock);
		}
		i.putExtras(extras);
		if (nextActivity == null){
			nextActivity = FundsActivity.class;
		}
		i.setClass(this, nextActivity);
		// REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
		// stacking a new one.
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
	}

	@Override
	public void setEnabledState(boolean enable){
		// Disabling the screen also clears the typed password before the base class changes the
		// enabled state.
		if (!enable){
			passwordInput.setText("");
		}
		super.setEnabledState(enable);
	}

	@Override
	public void onClick(View v) {
		// Button ids are resolved by name at runtime, so each branch compares the clicked view's
		// id with a getResId lookup.
		if (v.getId() == MarketConfig.getResId(resources, "LoginOk", "id")) {//登录
			// getCurrentFocus can return null when nothing has focus; any exception while hiding
			// the keyboard is ignored so login continues.
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			this.userId = loginIdInput.getText().toString().trim();
			this.password  = passwordInput.getText().toString().trim();
			// Input is trimmed first, so a field holding only spaces counts as empty and shows a
			// centred warning toast instead of starting a login.
			if ("".equals(this.userId) || "".equals(this.password)) {
				Toast toast = Toast.makeText(this, MarketConfig.getResId(resources, "login_warning", "string"),Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();
			} else {
				// 登录线程结束时会使用 handler，需先创建
				handler = new LoginHandler(this);
				// The thread runs this activity's run method; the loading dialog is shown after
				// the thread has started.
				new Thread(LoginActivity.this).start();
				loadingDialog.showLoading();
			}
		}else if (v.getId() == MarketConfig.getResId(resources, "RefreshServer", "id")){//刷新服务器
			showServerUpdateDialog(MarketConfig.getResId(resources, "refresh_new_server", "string"));
		}else if(v.getId() == MarketConfig.getResId(resources, "LoginCancel", "id")){//取消
			loginIdInput.setText("");
			passwordInput.setText("");
			finish();
		}
	}
	/**
	 * headMsg is a string resource id. OK is handled by ServerUpdateClickListener and the cancel
	 * button by EmptyDialogClickListener.
	 */
	void showServerUpdateDialog(int headMsg){
		new AlertDialog.Builder(LoginActivity.this)
		.setTitle(MarketConfig.getResId(resources, "alert_info", "string"))
		.setMessage(headMsg)
		.setPositiveButton(MarketConfig.getResId(resources, "dialog_ok", "string"), new ServerUpdateClickListener(this))
		.setNeutralButton(MarketConfig.getResId(resources, "dialog_cancel", "string"), new EmptyDialogClickListener(this)).create().show();
	}
	/**
	 * The real class name comes from brokerConfig for the given key. After starting it, this
	 * screen finishes and pops the top of the activity stack. Any failure, such as
	 * ClassNotFoundException, is only printed, and in that case nothing is started or popped.
	 */
	void openActivityByName(String className,Context cx,Resources r){
		try{
			Intent intent = new Intent();
			intent.setClass(cx, Class.forName(brokerConfig.getClassName(className, r)));
			startActivity(intent);
			finish();
			// 从 Activity 列表中移除当前界面
			List activityList = MarketActivity.getActivityStack();
			activityList.remove(activityList.size() - 1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 处理数据库服务器列表
	 * @param dbHelper	数据库辅助类
	 * @param resources 资源操作类
	 */
	final void setupServerSpinner(DbHelper dbHelper, Resources resources, Context ctx){
		// The server list is loaded first because the next step caps serverIndex at its last
		// index: a stored 5 with three servers becomes 2. An empty list yields -1, and a negative
		// index is not raised.
		brokerConfig.loadServerList(dbHelper,resources);
		// 当前服务器索引
		serverIndex = serverIndex > (MarketConfig.serverNames.size() - 1) ? (MarketConfig.serverNames.size() - 1) : serverIndex;
		// 构建服务器列表的适配器
		serverAdapter = new ArrayAdapter(ctx, android.R.layout.simple_spinner_item,MarketConfig.serverNames);
		serverAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		serverSpinner.setAdapter(serverAdapter);
		// Listeners are attached only after the stored selection is applied.
		serverSpinner.setSelection(serverIndex, true);
		serverSpinner.setOnItemSelectedListener(new ServerSelectListener(this));
		serverSpinner.setOnTouchListener(new LoginTouchListener(this));
		serverSpinner.setOnFocusChangeListener(new LoginFocusListener(this));
	}
	/**
	 * 多券商模式下券商服务品牌列表的设置
	 * @param dbHelper 数据库操作句柄
	 * @param resources 资源文件
	 * @param ctx
	 */
	public void setupBrokerSpinner(DbHelper dbHelper, Resources resources, Context ctx){
		// brokerNames and logo are parallel resource arrays, and logo.length sets how many icons
		// brokerConfig returns.
		brokerNames = resources.getTextArray(MarketConfig.getResId(resources, "brokers", "array"));
		
		CharSequence[] logo = resources.getTextArray(MarketConfig.getResId(resources, "names", "array"));

		// 构建券商列表的适配器
		brokerAdapter = new BrokerAdapter(ctx, BrokerAdapter.buildItems(logo,brokerConfig.getBrokerIcons(logo.length,brokerNames,resources)));
		brokerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The previously chosen broker index comes from the database and is applied to both the
		// adapter highlight and the spinner.
		brokerIndex = brokerConfig.getSelectedBrokerIndex(brokerNames,dbHelper);
		brokerAdapter.setSelectedIndex(brokerIndex);
		brokerSpinner.setVisibility(View.VISIBLE);
		brokerSpinner.setAdapter(brokerAdapter);
		brokerSpinner.setSelection(brokerIndex, true);

		brokerSpinner.setOnItemSelectedListener(new BrokerSelectListener(this,dbHelper,ctx,resources));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Runs before resources are fetched because it only uses the database, and it must come
		// before the spinner setup that reads serverIndex.
		loadUserSettings();
		
		resources = this.getResources();

		MarketConfig.init(resources);

		setContentView(MarketConfig.getResId(resources, "qli_trade_login", "layout"));

		//设置标题
        ToolBar topToolBar = (ToolBar) findViewById(MarketConfig.getResId(resources, "topToolBar", "id"));
        topToolBar.setTitle(MarketConfig.getResId(resources, "trade_login_label", "string"));
        topToolBar.setButtonText(MarketConfig.getResId(resources, "prev_back", "string"));
        topToolBar.setmOnTabClickListener(new LoginMenuListener(this));

		this.brokerSpinner = (Spinner) findViewById(MarketConfig.getResId(resources, "brokerList", "id"));
		this.serverSpinner = (Spinner) findViewById(MarketConfig.getResId(resources, "ServerList", "id"));

		this.brokerConfig = new BrokerConfig();
		// The presence of a brokerList view in the layout selects the mode. Multi-broker mode sets
		// the prefix "qli_", builds the broker spinner, calls initBroker, then the server spinner.
		// Single-broker mode fixes brokerCode "QLI" and builds only the server spinner.
		if (this.brokerSpinner != null){
			// 多券商
			MarketConfig.resourcePrefix = "qli_";
			this.setupBrokerSpinner(dbHelper,resources,this);
			this.brokerConfig.initBroker(dbHelper,resources,this);
			this.setupServerSpinner(dbHelper,resources,this);
		}else{
			// 单券商
			MarketConfig.brokerCode = "QLI";
			this.setupServerSpinner(dbHelper,resources,this);
		}

		// 证券账号
		this.loginIdInput = (EditText)findViewById(MarketConfig.getResId(resources, "LoginIdText", "id"));
		// 账户密码
		this.passwordInput = (EditText)findViewById(MarketConfig.getResId(resources, "LoginPwdText", "id"));

		// fillUserId is one-shot: the stored account is filled in once and the flag is reset.
		if (MarketConfig.fillUserId){
			loginIdInput.setText(userId);
			MarketConfig.fillUserId = false;
		}
		// 设置按钮事件
		findViewById(MarketConfig.getResId(resources, "LoginOk", "id")).setOnClickListener(this);
		findViewById(MarketConfig.getResId(resources, "LoginCancel", "id")).setOnClickListener(this);
		findViewById(MarketConfig.getResId(resources, "RefreshServer", "id")).setOnClickListener(this);
		TradeGateway.instance = null;
		// The gateway is obtained for the server index restored from the database, after the
		// static instance was set to null.
		this.tradeService = TradeGateway.getInstance(serverIndex);
		this.marketSession = MarketDataHolder.getInstance(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Extras are read on every resume, so a new Intent can change nextActivity and code.
		extras = getIntent().getExtras();
		if (extras != null) {
			nextActivity = (Class) extras.getSerializable("nextactivity");
			code = extras.getString("code");
		}

		// The loading dialog is created once; later resumes only refresh its message text.
		if (loadingDialog == null){
			loadingDialog = new LoadingDialog(this,resources.getString(MarketConfig.getResId(resources, "progress_msg", "string")));
		}else{
			loadingDialog.setMessageText(resources.getString(MarketConfig.getResId(resources, "progress_msg", "string")));
		}
		// 初始化 交易 连接参数
		ServiceConfig.autoReconnect = true;
		// Trade connection parameters are reset before super.onResume registers the screen.
		ServiceConfig.connectState = 0;

		super.onResume();
		super.registerActivity(this);
	}

	@Override
	public void run(){
		// Runs on the worker thread with an empty third argument; loginResult is set before the
		// handler is notified.
		this.loginResult = tradeService.login(this.userId,this.password,"");
		handler.sendEmptyMessage(0);
	}
}
