/*
 * Bound to the delete button of each dropdown row; clicking that button changes no state.
 */
package com.bellaza.invoice.main;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final AccountListAdapter adapter;
    NoopClickListener(AccountListAdapter accountListAdapter) {
        this.adapter = accountListAdapter;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
