package com.bellaza.invoice.ui.invoiceUi;

class NegateAndSubmitTask implements Runnable
{
    final InvoiceShowDialog dialog;

    NegateAndSubmitTask(InvoiceShowDialog mDialog) {
        this.dialog = mDialog;
    }

    @Override
    public void run() {
        // For status "1", totalAmountWithTax gets a single leading minus. An existing minus is kept, so repeated runs
        // never produce "--".
        if(dialog.fpClient.invoiceStatus.equals("1")){
            if(!dialog.fpClient.totalAmountWithTax.startsWith("-"))
                dialog.fpClient.totalAmountWithTax = "-" + dialog.fpClient.totalAmountWithTax;
        }
        if(InvoiceShowDialog.validateInvoice(dialog.fpClient))
        {
            dialog.handler.sendEmptyMessage(22);
        }
        else {
            dialog.handler.sendEmptyMessage(23);
        }
    }
}
