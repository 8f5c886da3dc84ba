/*
 * Listener subclass from the cardslib card library that keeps the InvoiceQueryResult it was built
 * with and answers both overridden methods with a TOPBOTTOM constant.
 */
package com.bellaza.invoice.ui.invoiceUi;

class CardLayoutListener extends it.gmariotti.cardslib.library.view.listener.ad {
    final InvoiceQueryResult activity;

    CardLayoutListener(InvoiceQueryResult result) {
        super();
        activity = result;
    }

    @Override
    public it.gmariotti.cardslib.library.view.listener.ah a() {
        return it.gmariotti.cardslib.library.view.listener.ah.TOPBOTTOM;
    }

    @Override
    public it.gmariotti.cardslib.library.view.listener.ag b() {
        return it.gmariotti.cardslib.library.view.listener.ag.TOPBOTTOM;
    }
}
