/*
 * Mails fpClient to one address on a pool thread, posting code 16 or 17 for the result and then
 * 200 to close the loading dialog. zhzf_email is set first, and it gates the buyer-mail toasts for
 * codes 20 and 21.
 */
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
        owner.dialog.zhzf_email = email;
        if (InvoiceShowDialog.sendInvoiceByEmail(owner.dialog.fpClient, email, owner.dialog)) {
            owner.dialog.handler.sendEmptyMessage(16);
        } else {
            owner.dialog.handler.sendEmptyMessage(17);
        }
        owner.dialog.handler.sendEmptyMessage(200);
    }
}
