/*
 * No row leaves clickPriceServerIndex unchanged; the text column is read with getInt.
 */
package com.fennoto.common.market;

import android.content.Context;
import android.database.Cursor;

import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.common.market.core.DbHelper;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * loads the saved click-price server choice (initInfo row clickPriceServicesSelectIndex) into
 * MarketConfig.clickPriceServerIndex.
 */
public class MarketInitializer {
	public MarketInitializer(Context context) {
		DbHelper db = new DbHelper(context);
		Cursor cursor = db.rawQuery("select startcount from initInfo where classname=?",
				new String[] { "clickPriceServicesSelectIndex" });
		if (cursor.moveToFirst()) {
			MarketConfig.clickPriceServerIndex = cursor.getInt(0);
		}
		cursor.close();
		db.close();
	}
}
