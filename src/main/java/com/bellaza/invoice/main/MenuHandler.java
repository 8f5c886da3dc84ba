package com.bellaza.invoice.main;

import android.os.Handler;
import android.os.Message;

import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.print.InvoicePrintHelper;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.invoiceUi.InvoiceIssueActivity;
import com.bellaza.invoice.ui.view.DialogBuilder;

/**
 * Runs menu work by message code. 2 asks about network tax reporting, 3 checks for failed invoice
 * prints, 4 shows the paper dialog for them, and 5 closes the loading dialog.
 */
class MenuHandler extends Handler
{

	final InvoiceMenu menu;
	MenuHandler(InvoiceMenu menu)
	{
		this.menu = menu;
	}

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what)
        {
            case 2:
                DialogBuilder dialog = new DialogBuilder(menu);
                dialog.setTitle("网络报税");
                dialog.setMessage("检测到当前时间超过数据报送终止日期，是否进行网络抄报?");
                dialog.setPositiveButton("确定", new TaxManageClickListener(this));
                dialog.setNegativeButton("取消", new DialogDismissListener(this, dialog));
                dialog.show();
                break;
            case 3:
                int value = Integer.valueOf(InvoiceConstants.levyMethod);
                LogUtil.logLong("check PRINT_CHECK_ERR");
                // A levyMethod value of zero or less turns the failed print check off.
                if(value > 0 && InvoiceApp.getFailPrinInvoice(menu.getApplication()))
                {
                    menu.showLoadingDialog(menu, "查询失败发票...", true, false);
                    menu.invoiceRecords = InvoiceIssueActivity.queryInvoices(menu.getApplication(), InvoiceApp.failCode, InvoiceApp.failNum);
                    // If no failed invoices are found, only the loading dialog is closed.
                    // Otherwise the list stays in invoiceRecords for code 4.
                    if(menu.invoiceRecords == null || menu.invoiceRecords.size() == 0)
                    {
                        menu.dismissLoadingDialog();
                    }
                    else
                    {
                        // Code 4 reads menu.invoiceRecords, so the list must be stored before
                        // this message is sent.
                        menu.handler.sendEmptyMessage(4);
                    }
                }
                break;
            case 4:
                menu.dismissLoadingDialog();
                InvoicePrintHelper.checkAndShowPaperDialog(menu, menu.getApplication(), menu.invoiceRecords, menu.handler);
                break;
            case 5:
                menu.dismissLoadingDialog();
                break;
        }
    }

}
