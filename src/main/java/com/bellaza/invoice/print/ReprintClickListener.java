/*
 * Handles a click on its dialog. It shows a loading dialog, starts
 * InvoicePrintHelper.startRetryTask with the stored context, application and handler, then clears
 * the shared paperDialogShown flag and dismisses the dialog. Unlike DiscardAndReprintListener, it
 * clears the flag after starting the task rather than before.
 */
package com.bellaza.invoice.print;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class ReprintClickListener implements View.OnClickListener {
    private final Context context;
    private final Application application;
    private final Handler handler;
    private final DialogBuilder dialog;

    ReprintClickListener(Context context, Application application, Handler handler, DialogBuilder dialog) {
        this.context = context;
        this.application = application;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        //重新打印
        InvoicePrintHelper.showLoadingDialog(context, "重新打印,请稍候...", true, false);
        InvoicePrintHelper.startRetryTask(context, application, handler);
        InvoicePrintHelper.paperDialogShown = false;
        dialog.dismiss();
    }

}
