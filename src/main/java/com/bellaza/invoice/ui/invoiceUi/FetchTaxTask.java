package com.bellaza.invoice.ui.invoiceUi;

class FetchTaxTask implements Runnable
{
    final InvoiceShowDialog dialog;

    FetchTaxTask(InvoiceShowDialog mDialog) {
        this.dialog = mDialog;
    }

    @Override
    public void run() {
        // Signs by number b and code c. On success the signature is stored in rawEmailKey before
        // the handler is notified.
        boolean signResult = InvoiceIssueActivity.signInvoice(dialog.getApplication(), dialog.currentInvoice.invoiceCode, dialog.currentInvoice.invoiceNumber);
        if(signResult){
            //成功
            dialog.rawEmailKey = InvoiceIssueActivity.getSignature();
            dialog.uiHandler.sendEmptyMessage(7);
        }else {
            dialog.uiHandler.sendEmptyMessage(8);
        }
    }
}
