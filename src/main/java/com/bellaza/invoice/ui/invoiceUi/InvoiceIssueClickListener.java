/*
 * Issue button handler that recomputes the activity's totals, then takes one of three paths. It
 * shows errorMsg in an alert when overflowIndex is set, refuses with a toast when the total
 * exceeds hzje, and otherwise calls requestRefresh.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class InvoiceIssueClickListener implements View.OnClickListener {
    final InvoiceIssueActivity activity;

    InvoiceIssueClickListener(InvoiceIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // calculateTotals must run first, because overflowIndex, errorMsg and totalAmount are read
        // right after it.
        activity.calculateTotals();
        if (activity.overflowIndex >= 0) {
            final DialogBuilder dialog = new DialogBuilder(activity);
            dialog.setTitle("提醒").setMessage(activity.errorMsg).setPositiveButton("确定", new ConfirmDialogClickListener(this, dialog)).show();
        } else {
            boolean requestIssuance = true;

            // 如果可开具红字金额不为空,则比较
            if (activity.hzje != null) {
                double surplus = Double.valueOf(activity.hzje);
                // Example: hzje "100.00" with totalAmount 120 leaves a difference of 20, so
                // issuance is refused; a total equal to hzje is allowed.
                if (activity.totalAmount - surplus > 0) {
                    requestIssuance = false;
                    StringBuilder toastMsg = new StringBuilder();
                    toastMsg.append("可开具红字金额为：").append(activity.hzje).append(",当前金额为:")
                            .append(activity.totalAmount).append(",请调整");
                    activity.showToast(toastMsg.toString());
                }
            }

            if (requestIssuance) {
                activity.requestRefresh();
            }
        }
    }
}
