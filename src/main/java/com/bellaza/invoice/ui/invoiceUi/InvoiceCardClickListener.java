/*
 * Handles a tap on an InvoiceCard by opening InvoiceShowDialog with request code 1, with the
 * card's invoice serialized to JSON under "fpxx".
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.print.LogUtil;
import com.google.gson.Gson;

import it.gmariotti.cardslib.library.a.a_2;

import java.util.ArrayList;

class InvoiceCardClickListener implements it.gmariotti.cardslib.library.a.b
{
    final InvoiceCard card;

    InvoiceCardClickListener(InvoiceCard card) {
        this.card = card;
    }

    @Override
    public void a(a_2 aCard, View view) {
        if(card.invoice.invoiceStatus.equals("2")){ //空白作废发票
            card.queryResult.failWithMessage("空白作废发票无明细");
            return;
        }
        // While resultPending is set, a tap does nothing at all, and not even selectedIndex is
        // recorded.
        if(!card.queryResult.resultPending) {
            // indexOf gives -1 if the card is no longer in cardItems.
            card.queryResult.selectedIndex = card.queryResult.cardItems.indexOf(card);
            card.queryResult.resultPending = true;  //点击时设置等待标志
            LogUtil.logLong("OnCardClickListener mSelectId:" + card.queryResult.selectedIndex);
            Intent intent = new Intent(card.queryResult, InvoiceShowDialog.class);
            ArrayList<String> items = new ArrayList<>(); //序列化发票
            items.add(new Gson().toJson(card.invoice));
            // The extra is added only on the pro-invoice screen.
            if(card.queryResult.isProInvoice) intent.putExtra("proInvoiceGetFphm", true);
            intent.putStringArrayListExtra("fpxx", items);
            card.queryResult.startActivityForResult(intent, 1);
        }
    }
}
