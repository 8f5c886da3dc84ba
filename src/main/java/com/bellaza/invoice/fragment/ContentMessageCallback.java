/*
 * Handles the fragment's handler messages, reading and writing the fragment's fields directly.
 * Message 0 shows the query outcome, and 1 toasts the fragment's message. Message 2 decides
 * whether and how to begin a red invoice, opening dialogs whose listener classes start
 * InvoiceIssueActivity. Message 3 shows a failure dialog, and 4 updates the progress dialog text.
 * handleMessage returns false in every case.
 */
package com.bellaza.invoice.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.view.DialogBuilder;
import com.bellaza.invoice.util.DialogUtil;

import java.text.DecimalFormat;

class ContentMessageCallback implements Handler.Callback {
    final ContentFragment outer;

    ContentMessageCallback(ContentFragment outer) {
        this.outer = outer;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case 0:    // query finished, show the result
                // Clears the inherited in-progress flag before any view work, so a new query can
                // start even if the display below fails.
                outer.querying = false;
                InvoiceApp.hideInput(outer.getActivity());
                outer.dismissLoadingDialog();
                // Other types depend only on the local record; "007" and "026" depend first on the
                // network amount.
                if(!InvoiceApp.baseInfo.getInvoiceType().equals("007") && !InvoiceApp.baseInfo.getInvoiceType().equals("026")) {
                    if (outer.invoiceList != null && outer.invoiceList.size() > 0) {
                        InvoiceRecord fpxx = outer.invoiceList.get(0);
                        outer.showInvoice(fpxx);
                    } else {
                        Toast.makeText(outer.getActivity(), "查询失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // With an amount but no local record, the partial view shows the typed code
                    // and number instead.
                    if(outer.remainingAmount != null) {
                        if (outer.invoiceList != null && outer.invoiceList.size() > 0) {
                            InvoiceRecord fpxx = outer.invoiceList.get(0);
                            outer.showInvoice(fpxx);
                        } else {
                            // These are read from the inputs now, so edits made after the query
                            // show up here.
                            String fpdm = outer.codeInput.getEditableText().toString();
                            String fphm1 = outer.startNoInput.getEditableText().toString();

                            outer.showPartialInvoice(fpdm, fphm1, outer.remainingAmount);
                        }
                    } else {
                        if(outer.limitMessage != null) {
                            Toast.makeText(outer.getActivity(), outer.limitMessage, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(outer.getActivity(), "查询可开具红票金额失败,或该发票无可开具红字金额", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case 1:    // show the current message
                outer.dismissLoadingDialog();
                if (outer.message != null)
                    Toast.makeText(outer.activity, outer.message, Toast.LENGTH_SHORT).show();
                break;
            case 2:    // start issuing a red invoice for the queried one
            {
                DialogBuilder builder = new DialogBuilder(outer.getActivity());
                // Paper-out is checked before anything else; no dialog opens while it is set.
                if(InvoiceApp.bPaperOut) {
                    outer.showToast("检测到却纸，请装卷后再打印!");
                } else {
                    // && binds tighter than ||, so this means (neither "007" nor "026") or an
                    // amount is present. For example, type "026" with a null amount does nothing
                    // at all.
                    if(!InvoiceApp.baseInfo.getInvoiceType().equals("007") && !InvoiceApp.baseInfo.getInvoiceType().equals("026") || outer.remainingAmount != null) {
                        // With no local record, the user confirms issuing from the typed code and
                        // number alone.
                        if (outer.invoiceList == null || outer.invoiceList.isEmpty()) {
                            builder.setMessage("在当前发票库存中没找到相应信息,确认开具红字发票？");
                            builder.setPositiveButton("确定", new OpenInvoiceClickListener(this, builder));
                            builder.setNegativeButton("取消", new DialogDismissListener(this, builder));

                            builder.show();
                        } else {
                            InvoiceRecord fpxx = outer.invoiceList.get(0);
                            outer.showInvoice(fpxx);
                            // Statuses "1" to "4" refuse reversal with a toast; any other value
                            // proceeds. invoiceStatus must be non-null for these calls.
                            if(fpxx.invoiceStatus.equals("1")) {
                                outer.showToast("负数发票不能冲红");
                            } else if(fpxx.invoiceStatus.equals("2")) {
                                outer.showToast("空白作废发票不能冲红");
                            } else if(fpxx.invoiceStatus.equals("3")) {
                                outer.showToast("正数作废发票不能冲红");
                            } else if(fpxx.invoiceStatus.equals("4")) {
                                outer.showToast("负数作废发票不能冲红");
                            } else {
                                DecimalFormat df = new DecimalFormat("########0.00");
                                LogUtil.logLong("hzje:" + outer.remainingAmount);
                                // Because of the check above, a null amount can only reach here
                                // for types other than "007" and "026".
                                if(outer.remainingAmount == null) {
                                    builder.setTitle("导入蓝字发票冲红");
                                    builder.setMessage("查询到原发票，导入蓝字发票冲红？");
                                    builder.addButton("取消", new DialogCancelListener(this, builder));
                                    builder.addButton("填开", new FillRedInvoiceListener(this, fpxx, builder));

                                    builder.show();
                                } else {
                                    builder.setTitle("开具红字发票");
                                    builder.setMessage("确认开具红字发票？还可开具金额:" + outer.remainingAmount);
                                    builder.setPositiveButton("确定", new IssueRedInvoiceListener(this, fpxx, builder));
                                    builder.setNegativeButton("取消", new DialogCloseListener(this, builder));

                                    builder.show();
                                }
                            }
                        }
                    }
                }
            }
            break;
            case 3:    // issuing failed
                outer.dismissLoadingDialog();
                if (outer.message != null)
                    DialogUtil.showMessageDialog(outer.getActivity(), "冲红失败", outer.message);
                break;
            case 4: {
                outer.updateDialogMessage(outer.activity, "红字发票开具成功，正在上传...");
                break;
            }
        }

        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
}
