/*
 * Serializes the found invoice to JSON as extra "fpxx" and opens InvoiceIssueActivity with request
 * code 1000, then dismisses the dialog. No "hzje" extra is sent, because this path is used only
 * when no remaining amount is known.
 */
package com.bellaza.invoice.fragment;

import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.ui.invoiceUi.InvoiceIssueActivity;
import com.bellaza.invoice.ui.view.DialogBuilder;
import com.google.gson.Gson;

class FillRedInvoiceListener implements View.OnClickListener {
    final ContentMessageCallback outer;
    private final DialogBuilder dialog;
    private final InvoiceRecord invoice;

    FillRedInvoiceListener(ContentMessageCallback outer, InvoiceRecord invoice, DialogBuilder dialog) {
        this.outer   = outer;
        this.invoice = invoice;
        this.dialog  = dialog;
    }

    @Override
    public void onClick(View view) {
        String fpjson = new Gson().toJson(invoice);

        Intent intent = new Intent(outer.outer.activity, InvoiceIssueActivity.class);
        intent.putExtra("fpxx", fpjson);

        // Starting from the fragment rather than the activity routes the result to
        // ContentFragment.onActivityResult, which resets the query state.
        outer.outer.startActivityForResult(intent, 1000);

        dialog.dismiss();
    }
}
