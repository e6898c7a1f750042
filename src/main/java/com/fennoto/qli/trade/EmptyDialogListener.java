/*
 * Supplies a click handler for FundsActivity dialog buttons that need no action beyond the click
 * itself.
 */
package com.fennoto.qli.trade;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing
 */
class EmptyDialogListener implements DialogInterface.OnClickListener {
    final FundsActivity activity;

    EmptyDialogListener(FundsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
