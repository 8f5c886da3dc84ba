package com.bellaza.invoice.fragment;

import android.view.View;

/**
 * Posts message 2 to start the red-invoice flow, but only after a query result has been delivered;
 * earlier clicks are ignored.
 */
class QueryClickListener implements View.OnClickListener {
    final ContentFragment outer;

    QueryClickListener(ContentFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        if(outer.queried)
            outer.handler.sendEmptyMessage(2);
    }
}
