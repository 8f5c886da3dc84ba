package com.bellaza.invoice.ui.invoiceUi;

class NegateAndSubmitTask implements Runnable
{
    final InvoiceShowDialog dialog;

    NegateAndSubmitTask(InvoiceShowDialog mDialog) {
        this.dialog = mDialog;
    }

    @Override
    public void run() {
        // For d "1", x gets a single leading minus. An existing minus is kept, so repeated runs
        // never produce "--".
        if(dialog.currentInvoice.invoiceStatus.equals("1")){
            if(!dialog.currentInvoice.totalAmountWithTax.startsWith("-"))
                dialog.currentInvoice.totalAmountWithTax = "-" + dialog.currentInvoice.totalAmountWithTax;
        }
        if(InvoiceShowDialog.validateInvoice(dialog.currentInvoice))
        {
            dialog.uiHandler.sendEmptyMessage(22);
        }
        else {
            dialog.uiHandler.sendEmptyMessage(23);
        }
    }
}
