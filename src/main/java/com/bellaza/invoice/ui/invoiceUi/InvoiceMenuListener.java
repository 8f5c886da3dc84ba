/*
 * Handles the card menu for invoice type "026". Sign goes to InvoiceCard.signInvoice. Print
 * rejects statuses "2", "3" and "4", then opens InvoiceShowDialog with the invoice as JSON under
 * "fpxx" and request code 1. selectedIndex is set from cardItems before the item is handled.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.content.Intent;
import android.view.MenuItem;

import com.bellaza.invoice.R;
import com.bellaza.invoice.print.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Menu for invoice type "026". It has no void entry.
 */
class InvoiceMenuListener implements it.gmariotti.cardslib.library.a.s
{
    final InvoiceCard card;

    InvoiceMenuListener(InvoiceCard card) {
        this.card = card;
    }

    @Override
    public void a(it.gmariotti.cardslib.library.a.a.a aCard, MenuItem item) {
        //获取选中的发票索引值
        card.queryResult.selectedIndex = card.queryResult.cardItems.indexOf(card);
        LogUtil.logLong("onMenuItemClick mSelectId:" + card.queryResult.selectedIndex);
        // Unknown item ids fall to default and do nothing, but selectedIndex has already changed.
        switch (item.getItemId()) {
            case R.id.menu_sign:
                card.signInvoice();
                break;
            case R.id.menu_print:
                // invoiceStatus must be non-null. Status "0", "1" or any value outside "2" to "4"
                // passes through to the dialog.
                if(card.invoice.invoiceStatus.equals("2")){
                    card.queryResult.failWithMessage("该发票为空白作废发票");
                    break;
                }
                if(card.invoice.invoiceStatus.equals("3")){
                    card.queryResult.failWithMessage("该发票为正数作废发票");
                    break;
                }
                if(card.invoice.invoiceStatus.equals("4")){
                    card.queryResult.failWithMessage("该发票为负数作废发票");
                    break;
                }
                // No rights or roll checks run here, unlike the fetch-number entry of the other
                // card menu.
                Intent intent = new Intent(card.queryResult, InvoiceShowDialog.class);
                ArrayList<String> items = new ArrayList<>(); //序列化发票
                items.add(new Gson().toJson(card.invoice));
                intent.putStringArrayListExtra("fpxx", items);
                // While resultPending is set, card clicks do not open another detail dialog; the
                // result of request 1 clears it.
                card.queryResult.resultPending = true;
                card.queryResult.startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }
}
