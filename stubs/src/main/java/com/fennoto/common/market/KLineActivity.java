package com.fennoto.common.market;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in of the market app's K-line screen (the maker's market library), written from the
 * trade code's callers, which only open it with the extras "ids", "title", "kline" and
 * "accuracy": a plain screen showing its name and the title.
 */
public class KLineActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("KLineActivity " + getIntent().getStringExtra("title"));
		setContentView(text);
	}
}
