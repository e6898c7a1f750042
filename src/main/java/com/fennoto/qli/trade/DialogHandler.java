/*
 * Handles message 1 sent to DetailTableActivity on the main thread. It binds owner.data into
 * owner.valueViews, then closes the progress dialog; other message codes are ignored.
 */
package com.fennoto.qli.trade;

import android.os.Handler;
import android.os.Message;

import com.fennoto.qli.trade.model.BaseResponse;

/**
 * handler类
 *
 */
class DialogHandler extends Handler {
    final DetailTableActivity owner;

    DialogHandler(DetailTableActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (this.owner.data != null) {
                    if (this.owner.data instanceof BaseResponse) {
                        this.owner.progressDialog.dismiss();
                    }
                    this.owner.bindValues(
                            this.owner.valueViews,
                            this.owner.data
                    );
                }
                // Runs whether or not data is null, so the dialog also closes when nothing was
                // loaded.
                this.owner.progressDialog.dismiss();
                break;
        }
    }
}
