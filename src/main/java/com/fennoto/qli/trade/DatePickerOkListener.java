/*
 * Reads the picked date when OK is pressed and hands it to the matching OrderList setter chosen by
 * pickerType, then closes the dialog.
 */
package com.fennoto.qli.trade;

import android.view.View;

import java.util.Calendar;

class DatePickerOkListener implements View.OnClickListener {
	final DatePickerDialog dialog;
	DatePickerOkListener(DatePickerDialog dialog) {
		this.dialog	=	dialog;
	}
	@Override
	public void onClick(View v) {
		// Only the year, month and day are replaced, so the result keeps the current time of day.
		Calendar date = Calendar.getInstance();
		int	year	=	dialog.datePicker.getYear();
		int month	=	dialog.datePicker.getMonth();
		int day	=	dialog.datePicker.getDayOfMonth();
		date.set(Calendar.YEAR, year);
		date.set(Calendar.MONTH, month);
		date.set(Calendar.DATE, day);

		// For any other activity, or for types 4, 5 and anything outside the cases, nothing is set
		// and the dialog just closes.
		if (dialog.activity instanceof OrderList) {
			switch (dialog.pickerType) {
			case 0:
				((OrderList) dialog.activity).setCashFromDate(date);
				break;
			case 1:
				((OrderList) dialog.activity).setCashToDate(date);
				break;
			case 2:
				((OrderList) dialog.activity).setDealFromDate(date);
				break;
			case 3:
				((OrderList) dialog.activity).setDealToDate(date);
				break;
				
			case 6:
				((OrderList) dialog.activity).setFromDate(date);
				break;
			case 7:
				((OrderList) dialog.activity).setToDate(date);
				break;
			}
		}
		dialog.dismiss();
	}
}
