/*
 * Dialog that lets the user pick a single date, seeded from a given Calendar or from today. Its
 * pickerType travels with it to DatePickerOkListener, which uses it to decide which OrderList
 * setter gets the chosen date. onCreate builds the view from resources looked up by name, sets up
 * the picker with the seed date, wires the OK and Cancel buttons, and keeps the background almost
 * undimmed.
 */
package com.fennoto.qli.trade;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.fennoto.common.market.config.MarketConfig;

import java.util.Calendar;

public class DatePickerDialog extends Dialog{
	
	Activity activity;
	int pickerType;
	private Calendar calendar;
	DatePicker datePicker;
	private Resources resources;
 
	public DatePickerDialog(Activity activity,int type , Calendar calendar) {
		super(activity);
		this.activity	= activity;
		pickerType	=	type;
		// With no Calendar, the seed is the current date. Types 0, 2, 4 and 6 move it back 7 days,
		// and every other type keeps today. A given Calendar is used as is.
		if(calendar==null){
			Calendar new_calendar = Calendar.getInstance();
			// start-date pickers default to one week back
	        switch (type) {
	        case 0:
	        case 2:
	        case 4:
	        case 6:
	        	new_calendar.add(Calendar.DATE, -7);
	        	break;
	        default:
	        	break;
	        }
	        this.calendar = new_calendar;
		}else{
			this.calendar = calendar;
		}
	} 
	/**
	 * A dim amount close to zero, such as 0.001f, keeps FLAG_DIM_BEHIND set while the activity
	 * behind stays almost fully visible.
	 */
	private void applyDimAmount(float dimAmount) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount=dimAmount;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = activity.getResources();
	    // Resources are set up in MarketConfig before the getResourceId lookups below use them.
	    MarketConfig.initResources(resources);
        this.setTitle(MarketConfig.getResourceId(resources,"trade_date_picker_title", "string"));
        this.setContentView(MarketConfig.getResourceId(resources, "qli_trade_datedialog_single", "layout")); 
        datePicker = (DatePicker) this.findViewById(MarketConfig.getResourceId(resources, "BeginDate", "id"));
        // No change listener is attached; the picker's values are only read when OK is pressed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
				.get(Calendar.DAY_OF_MONTH), null);
        
        this.findViewById(MarketConfig.getResourceId(resources, "ButtonOk", "id")).setOnClickListener( new DatePickerOkListener(this));
        this.findViewById(MarketConfig.getResourceId(resources, "ButtonCancel", "id")).setOnClickListener( new DatePickerCancelListener(this));
   
		applyDimAmount(0.001f);
		
	}
}
