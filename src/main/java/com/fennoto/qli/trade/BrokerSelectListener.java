/*
 * Records the broker chosen in the login screen's broker list, then opens that broker's screen. On
 * each selection it stores the index on LoginActivity and marks that row in the adapter. It then
 * saves the broker code in the trade_brokers_selection table and finally calls openActivityByName
 * with the broker name.
 */
package com.fennoto.qli.trade;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.fennoto.common.market.core.DbHelper;

/**
 * Brokers serial number selection event listener
 *
 */
class BrokerSelectListener implements AdapterView.OnItemSelectedListener {
    final LoginActivity activity;

    private final DbHelper database;

    private final Context context;

    private final Resources resources;

    BrokerSelectListener(LoginActivity loginactivity,
                         DbHelper dbhelper,
                         Context c,
                         Resources r) {
        this.activity = loginactivity;
        this.database = dbhelper;
        this.context = c;
        this.resources = r;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        this.activity.brokerIndex = position;
        this.activity.brokerAdapter.setSelectedPosition(this.activity.brokerIndex);
        // The query only checks whether a saved row exists. The table holds a single selection, so
        // an existing row is overwritten and otherwise one row is inserted.
        Cursor c =
                this.database
                        .query("select brokercode from trade_brokers_selection limit 1",
                                null);
        if ((c != null) && (c.getCount() > 0)) {
            Object[] s = {String.valueOf(this.activity.brokerNames[position])};
            this.database.execute("update trade_brokers_selection set brokercode=?",
                    s);
        } else {
            // A first-time insert stores both the broker name and its list position.
            Object[] s = {String.valueOf(this.activity.brokerNames[position]),
                    position};
            this.database
                    .execute("insert into trade_brokers_selection(brokercode, borkerindex) values(?, ?)",
                            s);
        }
        c.close();
        // The screen is opened only after the database write, so the choice is already saved when
        // the next screen starts.
        this.activity
                .openActivityByName(
                        this.activity.brokerNames[position].toString(),
                        this.context, this.resources);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
