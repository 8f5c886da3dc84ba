/*
 * Voids the card's invoice. On success it posts message 14, uploads, records the upload result in
 * uploadFlag, posts message 2 and updates status through updateStatusAfterAction. A failed void
 * posts message 3 only.
 */
package com.bellaza.invoice.ui.invoiceUi;

class VoidTask implements Runnable
{
    final InvoiceCard card;

    VoidTask(InvoiceCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        if(InvoiceIssueActivity.cancelInvoice(card.queryResult.getApplication(), card.invoice))
        {
            card.queryResult.uiHandler.sendEmptyMessage(14);
            boolean uploadSuccess = InvoiceIssueActivity.syncInvoiceRemote(card.queryResult.getApplication());
            // uploadFlag must be set before updateStatusAfterAction runs, since that method reads
            // it.
            if(uploadSuccess) card.invoice.uploadFlag = "1";
            else card.invoice.uploadFlag = "0";
            card.queryResult.uiHandler.sendEmptyMessage(2);
            card.updateStatusAfterAction();
        }
        else {
            card.queryResult.uiHandler.sendEmptyMessage(3);
        }
    }
}
