/*
 * Confirm button of the distribute-count dialog. It checks the typed count against the tapped row.
 * If the count passes, it shows progress and hands the typed text to DistributeTask on the shared
 * thread pool.
 */
package com.bellaza.invoice.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.view.DialogBuilder;

class DistributeConfirmListener implements View.OnClickListener {
    private final DialogBuilder dialog;
    private final EditText inputText;
    final InvoiceDistributeFragment fragment;

    DistributeConfirmListener(InvoiceDistributeFragment fragment, EditText inputText, DialogBuilder dialog) {
        this.fragment = fragment;
        this.inputText = inputText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String invoiceNum = this.inputText.getEditableText().toString();
        // The dialog is dismissed before parsing, so it closes even when the input is then
        // rejected.
        this.dialog.dismiss();
        int count;
        try {
            // Integer.valueOf throws NumberFormatException for empty text, non-digits or values
            // beyond the int range.
            count = Integer.valueOf(invoiceNum).intValue();
        } catch (NumberFormatException e) {
            // empty or out-of-range input: nothing to distribute
            return;
        }
        // A typed 0 ends here without any message.
        if (count <= 0) {
            return;
        }
        // The tapped row's remainingCount is parsed as an int, and any larger count is refused.
        // selectedIndex must already be set by onItemClick.
        if (count > Integer.valueOf(this.fragment.invoiceItems.get(this.fragment.selectedIndex).remainingCount).intValue()) {
            // Example: a remaining count of "5" and an input of "7" gives 7 > 5, so this toast
            // shows and no task is queued.
            Toast.makeText(this.fragment.getActivity(), "输入份数大于剩余份数", Toast.LENGTH_SHORT).show();
            return;
        }
        this.fragment.showProgress("分发发票到税控盘...", true, false);
        // The typed text, not the parsed count, is passed on, and the task reads selectedIndex
        // again when it runs.
        InvoiceApp.catcheThreadPool.execute(new DistributeTask(this,invoiceNum));
    }
}
