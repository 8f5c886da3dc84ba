package com.bellaza.invoice.ui.invoiceUi;

class FetchTaxTask implements Runnable
{
    final InvoiceShowDialog dialog;

    FetchTaxTask(InvoiceShowDialog mDialog) {
        this.dialog = mDialog;
    }

    @Override
    public void run() {
        // Signs by invoiceCode and invoiceNumber. On success the signature is stored in rawEmailKey before
        // the handler is notified.
        boolean signResult = InvoiceIssueActivity.signInvoice(dialog.getApplication(), dialog.fpClient.invoiceCode, dialog.fpClient.invoiceNumber);
        if(signResult){
            //成功
            dialog.rawEmailKey = InvoiceIssueActivity.getSignature();
            dialog.handler.sendEmptyMessage(7);
        }else {
            dialog.handler.sendEmptyMessage(8);
        }
    }
}
