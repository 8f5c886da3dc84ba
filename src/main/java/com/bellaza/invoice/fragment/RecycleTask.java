/*
 * Recycles invoices on a pool thread and re-queries on success so the list is current. It always
 * posts message 2 to close progress and show message.
 */
package com.bellaza.invoice.fragment;

class RecycleTask implements Runnable {
    final RecycleClickListener listener;

    RecycleTask(RecycleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.fragment.recycleInvoices(this.listener.fragment.getActivity().getApplication())) {
            this.listener.fragment.queryInvoices();
        }
        this.listener.fragment.handler.sendEmptyMessage(2);
    }
}
