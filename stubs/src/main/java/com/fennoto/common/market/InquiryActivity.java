package com.fennoto.common.market;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in of the market app's quote screen (the maker's market library), written from the
 * trade code's callers, which only open it: a plain screen showing its name.
 */
public class InquiryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("InquiryActivity");
		setContentView(text);
	}
}
