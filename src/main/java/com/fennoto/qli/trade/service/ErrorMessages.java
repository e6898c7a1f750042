/*
 * Holds built-in error texts for server result codes in a simplified and a traditional Chinese
 * table, and returns the text for a given code. One shared instance is created lazily by
 * getInstance. getMessage selects a table by MarketConfig.languageMode and builds it on first use
 * through loadMessages, which fills whichever table that same mode selects. Keys are the result
 * codes as strings, mostly negative numbers.
 */
package com.fennoto.qli.trade.service;

import com.fennoto.common.market.config.MarketConfig;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {
	/**
	 * Each table is null until first needed and is then kept for the life of the instance. Modes 0
	 * and 1 use messagesSimplified; every other mode uses messagesTraditional.
	 */
	private Map messagesSimplified = null;
	private Map messagesTraditional = null;
	
	/**
	 * Created on the first getInstance call and returned to every later one.
	 */
	private static ErrorMessages instance;
	
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private ErrorMessages(){
		
	}
	
	public static ErrorMessages getInstance() {
		if (instance == null){
			instance = new ErrorMessages();
		}
		return instance;
	}
	
	/**
	 * Builds one table from scratch. The table it fills is chosen by MarketConfig.languageMode at
	 * call time, by the same split getMessage uses. Both must see the same mode, or the table
	 * getMessage then reads is still null.
	 */
	private void loadMessages(int locale){
		
		switch (MarketConfig.languageMode) {
			// Any mode other than 0 or 1, including 2, fills the traditional table. Each key here
			// appears once, so no put overwrites another.
			default: messagesTraditional = new HashMap();
					messagesTraditional.put("-1","未知錯誤");
					messagesTraditional.put("-2","賬戶被鎖定");
					messagesTraditional.put("-3","無效密碼");
					messagesTraditional.put("-4","沒找到賬戶");
					messagesTraditional.put("-5","連接服務器錯誤");
					messagesTraditional.put("-6","無效登錄狀態");
					messagesTraditional.put("-7","會話id超時無效");
					messagesTraditional.put("-8","重復登錄被踢出");
					messagesTraditional.put("-9","等待應答超時");
					messagesTraditional.put("-101","未知錯誤");
					messagesTraditional.put("-102","股票代碼為空");
					messagesTraditional.put("-103","單數量不能為0");
					messagesTraditional.put("-104","獲取報價失敗");
					messagesTraditional.put("-105","訂單價格不能為0");
					messagesTraditional.put("-106","交易密碼錯誤");
					messagesTraditional.put("-107","資金不夠");
					messagesTraditional.put("-108","持有股不夠");
					messagesTraditional.put("-109","未找到訂單");
					messagesTraditional.put("-110","單數量不合法");
					messagesTraditional.put("-111","未找到持有股票");
					messagesTraditional.put("-112","訂單已完成");
					messagesTraditional.put("-113","訂單被拒絕，已收市");
					messagesTraditional.put("-114","獲取證券類型失敗");
					messagesTraditional.put("-115","本賬戶不能進行此類證券類型的交易,請確認您當前的賬戶類型（股票賬戶/窩輪賬戶）");
					messagesTraditional.put("-116","下單失敗");
					messagesTraditional.put("-130","訂單ID不存在");
					messagesTraditional.put("-131","賬戶ID不存在");
					messagesTraditional.put("-209","修改密碼信息錯誤");
					messagesTraditional.put("-208","下單信息錯誤");
					messagesTraditional.put("-207","後臺服務器不可用");
					messagesTraditional.put("-206","未能支持的軟件類型");
					messagesTraditional.put("-205","通訊協議版本不能匹配");
					messagesTraditional.put("-204","交易密碼錯誤");
					messagesTraditional.put("-203","修改密碼失敗");
					messagesTraditional.put("-202","因為重復登錄被踢出");
					messagesTraditional.put("-201","初始化錯誤");
					messagesTraditional.put("610355","重複登錄被踢出");
					messagesTraditional.put("610356","重複登錄被踢出");
					messagesTraditional.put("-51","無此帳戶");
					messagesTraditional.put("-52","無此股票");
					messagesTraditional.put("-53","無此委託");
					messagesTraditional.put("-54","不能撤單");
					messagesTraditional.put("-55","數量錯誤");
					messagesTraditional.put("-56","價格錯誤");
					messagesTraditional.put("-57","資金不足");
					messagesTraditional.put("-58","股票不足");
					messagesTraditional.put("-59","已閉市");
					messagesTraditional.put("-60","沒有數據");
					messagesTraditional.put("-61","其它錯誤");
					messagesTraditional.put("-62","超出限制");
					messagesTraditional.put("-63","密碼錯誤");
					messagesTraditional.put("-64","無此權限 ");
					messagesTraditional.put("-65","股票停牌 ");
					messagesTraditional.put("-66","帳戶狀態錯誤");
					messagesTraditional.put("-67","未作指定交易");
					messagesTraditional.put("-73","委託已受理待確認");
					messagesTraditional.put("-32","沒有數據");
					messagesTraditional.put("-8888","開始時間必須小於結束時間");
					messagesTraditional.put("-9999","開市期間只允許查詢一個月內數據");
				break;
			// Modes 0 and 1 fill the simplified table with the same set of keys as the traditional
			// one.
			case 0:
			case 1: messagesSimplified = new HashMap();
					messagesSimplified.put("-1","未知错误");
					messagesSimplified.put("-2","账户被锁定");
					messagesSimplified.put("-3","无效密码");
					messagesSimplified.put("-4","没找到账户");
					messagesSimplified.put("-5","连接服务器错误");
					messagesSimplified.put("-6","无效登录状态");
					messagesSimplified.put("-7","会话id超时无效");
					messagesSimplified.put("-8","重复登录被踢出");
					messagesSimplified.put("-9","等待应答超时");
					messagesSimplified.put("-101","未知错误");
					messagesSimplified.put("-102","股票代码为空");
					messagesSimplified.put("-103","单数量不能为0");
					messagesSimplified.put("-104","获取报价失败");
					messagesSimplified.put("-105","订单价格不能为0");
					messagesSimplified.put("-106","交易密码错误");
					messagesSimplified.put("-107","资金不够");
					messagesSimplified.put("-108","持有股不够");
					messagesSimplified.put("-109","未找到订单");
					messagesSimplified.put("-110","单数量不合法");
					messagesSimplified.put("-111","未找到持有股票");
					messagesSimplified.put("-112","订单已完成");
					messagesSimplified.put("-113","订单被拒绝，已收市");
					messagesSimplified.put("-114","获取证券类型失败");
					messagesSimplified.put("-115","本账户不能进行此类证券类型的交易,请确认您当前的账户类型（股票账户/窝轮账户）");
					messagesSimplified.put("-116","下单失败");
					messagesSimplified.put("-130","订单ID不存在");
					messagesSimplified.put("-131","账户ID不存在");
					messagesSimplified.put("-209","修改密码信息错误");
					messagesSimplified.put("-208","下单信息错误");
					messagesSimplified.put("-207","后台服务器不可用");
					messagesSimplified.put("-206","未能支持的软件类型");
					messagesSimplified.put("-205","通讯协议版本不能匹配");
					messagesSimplified.put("-204","交易密码错误");
					messagesSimplified.put("-203","修改密码失败");
					messagesSimplified.put("-202","因为重复登录被踢出");
					messagesSimplified.put("-201","初始化错误");
					messagesSimplified.put("610355","重复登录被踢出");
					messagesSimplified.put("610356","重复登录被踢出");
					messagesSimplified.put("-51","无此帐户");
					messagesSimplified.put("-52","无此股票");
					messagesSimplified.put("-53","无此委托");
					messagesSimplified.put("-54","不能撤单");
					messagesSimplified.put("-55","数量错误");
					messagesSimplified.put("-56","价格错误");
					messagesSimplified.put("-57","资金不足");
					messagesSimplified.put("-58","股票不足");
					messagesSimplified.put("-59","已闭市");
					messagesSimplified.put("-60","没有数据");
					messagesSimplified.put("-61","其它错误");
					messagesSimplified.put("-62","超出限制");
					messagesSimplified.put("-63","密码错误");
					messagesSimplified.put("-64","无此权限 ");
					messagesSimplified.put("-65","股票停牌 ");
					messagesSimplified.put("-66","帐户状态错误 ");
					messagesSimplified.put("-67","未作指定交易");
					messagesSimplified.put("-73","委托已受理待确认");
					messagesSimplified.put("-32","没有数据");
					messagesSimplified.put("-8888","开始时间必须小于结束时间");
					messagesSimplified.put("-9999","开市期间只允许查询一个月内数据");
				break;
		}
	}
	
	/**
	 * Returns the text for errorCode from the table for the current mode, or null when the code is
	 * absent, so callers need their own fallback. Example: with mode 1 and code -107, the first
	 * call builds messagesSimplified and returns its -107 entry; code -999 returns null.
	 */
	public String getMessage(String errorCode){
		switch (MarketConfig.languageMode) {
			case 0:
			// The null check builds the table only once, and every later call reuses it.
			case 1: if (messagesSimplified == null)
						loadMessages(1);
					return (String)messagesSimplified.get(errorCode);
			// Mode 2 and every value other than 0 and 1 land here.
			default: if (messagesTraditional == null)
						loadMessages(2);
					 return (String)messagesTraditional.get(errorCode);
		}
	}
}
