/*
 * Holds the shared state for handling an invoice whose printing may be incomplete: a single
 * loading dialog, a once-only warning dialog and the pending invoice list. checkAndShowPaperDialog
 * stores the pending list and offers paper, locate, reprint and discard-and-reissue actions. The
 * worker tasks started here run on InvoiceApp.catcheThreadPool and read pendingInvoices.
 * uploadInvoice copies one record into an InvoicePrinter and prints it.
 */
package com.bellaza.invoice.print;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.ui.view.DialogBuilder;
import com.bellaza.invoice.ui.view.LoadingDialog;

import java.util.List;

/**
 * 发票打印帮助类.
 */
public class InvoicePrintHelper {
	/**
	 * Set once the warning dialog has been shown, so later checks do not open it again; nothing in
	 * this class clears it.
	 */
	static boolean paperDialogShown = false;
	private static LoadingDialog loadingDialog;
    /**
     * Written by checkAndShowPaperDialog and read by PrintTask, which uses only element 0.
     */
    static List<InvoiceRecord> pendingInvoices;

	public static void dismissLoadingDialog(){
        if (loadingDialog != null){
            loadingDialog.dismiss();
            // Clearing the reference lets the next showLoadingDialog call create a fresh dialog.
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    public static void startPrintTask(final Context ctx, final Application application, final Handler uiHandler){
        InvoiceApp.catcheThreadPool.execute(new PrintTask(application,uiHandler,ctx));
    }

	/**
	 * 检查发票打印情况.
	 */
	public static void checkAndShowPaperDialog(Context activity,
											   Application application, List<InvoiceRecord> listUpload, Handler uiHandler) {
		int currentInvoiceNumber = 0;

		if (InvoiceConstants.levyMethod != null
				&& InvoiceConstants.levyMethod.length() > 0) {
			// levyMethod is parsed as an integer, so a non-numeric value throws
			// NumberFormatException. A null or empty value leaves 0, which suppresses the dialog,
			// while the UI-only query's "1000" lets it show.
			currentInvoiceNumber = Integer
					.valueOf(InvoiceConstants.levyMethod);
		}
		if (currentInvoiceNumber != 0 && InvoiceApp.bPaperIn
				&& !paperDialogShown) {
			pendingInvoices = listUpload;
			DialogBuilder dialogBuilder = new DialogBuilder(activity);
			dialogBuilder.setMinHeight(14);
			dialogBuilder.setTitle("提示信息");
			dialogBuilder.setMessage("检测到" + ",发票代码:" + InvoiceApp.failCode
					+ "\n发票号码：" + InvoiceApp.failNum + "\n"+ "的发票，开具成功，可能打印不完整，请核对");
			dialogBuilder.addButton("退纸", new BackFeedClickListener());
			dialogBuilder.addButton("定位", new LocateClickListener());
			dialogBuilder.addButton("作废重开", new DiscardAndReprintListener(activity, application, uiHandler, dialogBuilder));
			dialogBuilder.addButton("重新打印", new ReprintClickListener(activity, application, uiHandler, dialogBuilder));
			dialogBuilder.addButton("取消", new DismissDialogListener(dialogBuilder));
			dialogBuilder.show();
			paperDialogShown = true;
		}

	}

	public static void showLoadingDialog(Context ctx, String promptText, boolean showProgressBar, boolean canCancel){

		// While a dialog exists, later calls are ignored, so their text and options are not
		// applied.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(ctx, R.style.loading_dialog);
			loadingDialog.setMessage(promptText);
			loadingDialog.setShowProgress(showProgressBar);
			loadingDialog.setCancelable(canCancel);
			loadingDialog.show();
		}
	}

	/**
	 * 用发票记录填充 InvoicePrinter 并执行.
	 */
	public static boolean uploadInvoice(Application application, InvoiceRecord record){

		InvoicePrinter invoicePrinter = new InvoicePrinter();
		invoicePrinter.setBuyer(record.buyerName, record.buyerTaxNo);
		invoicePrinter.setInvoiceNumberAndCode(record.invoiceNumber,record.invoiceCode);
		invoicePrinter.setTotals(record.totalAmount, record.totalTax, record.totalAmountWithTax);
		invoicePrinter.setItems(record.items);
		invoicePrinter.setIssueDate(record.issueDate);
		invoicePrinter.setTaxControlCode(record.taxControlCode);
		invoicePrinter.setCashier(record.payee);

		// Returns whatever printInvoice reports; PrintTask treats false as a failed print.
		return invoicePrinter.printInvoice();
	}

    static void startRetryTask(final Context ctx, final Application application, final Handler uiHandler){
        InvoiceApp.catcheThreadPool.execute(new CheckPendingPrintTask(application, uiHandler,ctx));
    }
}
