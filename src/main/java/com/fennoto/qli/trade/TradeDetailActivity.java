/*
 * Detail screen that steps through the items of a ListResult passed in the intent. onResume reads
 * "model" and "index" from the extras before calling super.onResume. fetchData returns the item at
 * index, or null when there is no result or the index is out of range. Next and previous (also
 * reached by left and right swipes) move index by one and refresh, or show a toast at either end.
 */
package com.fennoto.qli.trade;

import android.os.Bundle;
import android.widget.Toast;

import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.model.ListResult;

public abstract class TradeDetailActivity extends  DetailTableActivity{
	protected int index;
	protected ListResult result;
	
	@Override
	public Object fetchData(){
		if(result!=null&&result.getItems().size()>index&&index>=0)
			return result.getItems().get(index);
		else
			return null;
	}
	
	@Override
	protected void showNextItem() {
		// For example, with 5 items, index 4 shows the no-next message instead of moving.
		if(index<result.getItems().size()-1){
			++index;
			this.refresh();
		}else{
			Toast.makeText(this, MarketConfig.getResId(resources, "trade_no_next_msg", "string"), Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void showPreviousItem() {
		if(index>0){
			--index;
			this.refresh();
		}else{
			Toast.makeText(this, MarketConfig.getResId(resources, "trade_no_previous_msg", "string"), Toast.LENGTH_SHORT).show();	
		}
	}
	@Override
	protected void onSwipeLeft() {
		showNextItem();
	}
	@Override
	protected void onSwipeRight() {
		showPreviousItem();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onResume() {
		// Read again on every resume, so the position returns to the intent's index whenever the
		// screen resumes.
		result=(ListResult)this.getIntent().getExtras().getSerializable("model");
		index=this.getIntent().getExtras().getInt("index");
		super.onResume();
	}
}
