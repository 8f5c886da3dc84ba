package com.bellaza.invoice.ui.invoiceUi;

class SendEmailTask implements Runnable {
    final SendEmailClickListener owner;

    private final String email;
    SendEmailTask(SendEmailClickListener clickListener,String address) {
        owner = clickListener;
        this.email = address;
    }

    @Override
    public void run() {
        // Stored first so the buyer-mail toasts (20, 21) can see the address.
        owner.dialog.recipientEmail = email;
        if (InvoiceShowDialog.sendInvoiceByEmail(owner.dialog.currentInvoice, email, owner.dialog)) {
            owner.dialog.uiHandler.sendEmptyMessage(16);
        } else {
            owner.dialog.uiHandler.sendEmptyMessage(17);
        }
        // Sent whatever the result, so the loading dialog always closes.
        owner.dialog.uiHandler.sendEmptyMessage(200);
    }
}
