package com.fennoto.qli.trade;

import android.view.View;

class DatePickerCancelListener implements View.OnClickListener {
	final DatePickerDialog dialog;
	DatePickerCancelListener(DatePickerDialog dialog) {
		this.dialog	=	dialog;
	}
	@Override
	public void onClick(View v) {
		// Uses cancel rather than dismiss, so a cancel listener on the dialog also fires.
		dialog.cancel();
	}

	
}
