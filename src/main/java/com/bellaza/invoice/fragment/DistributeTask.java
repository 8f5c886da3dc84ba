/*
 * Background half of a distribute. It calls distributeInvoices for the row at selectedIndex and
 * re-queries on success so the list shows the new remainder, then posts message 2.
 */
package com.bellaza.invoice.fragment;

class DistributeTask implements Runnable {
    final DistributeConfirmListener listener;
    private final String count;

    DistributeTask(DistributeConfirmListener listener, String count) {
        this.listener = listener;
        this.count = count;
    }

    @Override
    public void run() {
        if (this.listener.fragment.distributeInvoices(this.listener.fragment.getActivity().getApplication(), this.listener.fragment.invoiceItems.get(this.listener.fragment.selectedIndex), this.count)) {
            this.listener.fragment.queryInvoices();
        }
        // Message 2 is sent on failure too, so the progress dialog closes and message shows the
        // disk's error text.
        this.listener.fragment.handler.sendEmptyMessage(2);
    }
}
