/*
 * Signs the card's invoice by code and number on a worker thread. On success it posts message 4
 * and stores the signature through card.setErrorMessage; otherwise it posts message 5.
 */
package com.bellaza.invoice.ui.invoiceUi;

class SignTask implements Runnable
{
    final InvoiceCard card;

    SignTask(InvoiceCard mCard) {
        card = mCard;
    }

    @Override
    public void run() {
        if(InvoiceIssueActivity.signInvoice(card.queryResult.getApplication(),
                card.invoice.invoiceCode, card.invoice.invoiceNumber))
        {
            card.queryResult.uiHandler.sendEmptyMessage(4);
            card.setErrorMessage(InvoiceIssueActivity.getSignature());
        }else{
            card.queryResult.uiHandler.sendEmptyMessage(5);
        }
    }
}
