/*
 * For title "Orders", MainActivity shows "MainActivity Orders".
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in of a market app screen (the maker's market library) that the trade code only opens:
 * a plain screen showing its name, and the "title" extra where one is passed.
 */
abstract class StandInScreen extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		String title = getIntent().getStringExtra("title");
		text.setText(getClass().getSimpleName() + (title == null ? "" : " " + title));
		setContentView(text);
	}
}
