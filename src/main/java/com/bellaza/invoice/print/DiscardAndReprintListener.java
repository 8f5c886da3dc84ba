/*
 * Handles a click on the dialog it was built with. It shows a loading dialog and clears the shared
 * InvoicePrintHelper.paperDialogShown flag. It then starts a fresh print task through
 * InvoicePrintHelper.startPrintTask with the stored context, application and handler, and finally
 * dismisses that dialog.
 */
package com.bellaza.invoice.print;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class DiscardAndReprintListener implements View.OnClickListener {
    private final Context context;
    private final Application application;
    private final Handler handler;
    private final DialogBuilder dialog;

    DiscardAndReprintListener(Context context, Application application, Handler handler, DialogBuilder dialog) {
        this.context = context;
        this.application = application;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        InvoicePrintHelper.showLoadingDialog(context, "作废并自动补打,请稍候...", true, false);
        InvoicePrintHelper.paperDialogShown = false;
        InvoicePrintHelper.startPrintTask(context, application, handler);
        dialog.dismiss();
    }
}
