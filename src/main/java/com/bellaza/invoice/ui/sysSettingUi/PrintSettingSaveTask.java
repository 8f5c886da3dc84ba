package com.bellaza.invoice.ui.sysSettingUi;

import com.bellaza.invoice.main.InvoiceApp;
import com.google.gson.Gson;

/**
 * Stores the print settings of type "025" (template use and roll size) off the UI thread, then
 * reports back through the settings handler with message 1.
 */
class PrintSettingSaveTask implements Runnable {
    final PrintSettings settings;
    private final boolean useTemplate;

    /** The caller's Gson is not needed: savePrintSet serializes the settings itself. */
    PrintSettingSaveTask(PrintSettings settings, boolean useTemplate, Gson gson) {
        this.settings = settings;
        this.useTemplate = useTemplate;
    }

    @Override
    public void run() {
        InvoiceApp.printSetItem.bUsrTmp = useTemplate;
        InvoiceApp.printSetItem.rollTypeInd = settings.rollTypeIndex;
        InvoiceApp.printSetItem.invoiceRollType = settings.rollTypeNames.get(settings.rollTypeIndex);
        InvoiceApp.savePrintSet(InvoiceApp.printSetItem);
        settings.printResult = "保存成功";
        settings.handler.sendEmptyMessage(1);
    }
}
