/*
 * Shows a form for voiding blank invoices in bulk. The user types a count, and the click handler
 * checks it against the remaining count. A Handler built on CancelInvoiceCallback then hands the
 * work to CancelInvoiceTask on a pool thread. That task calls the static cancelInvoices once per
 * invoice and writes cancelCount and the inherited message field, which the callback reads to
 * refresh labels and show a toast.
 */
package com.bellaza.invoice.fragment;

import android.app.Application;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.message.InvoiceVoidRequest;
import com.bellaza.invoice.message.XmlDispatcher;
import com.bellaza.invoice.ui.invoiceUi.InvoiceIssueActivity;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class CancelInvoiceFragment extends InvoiceQueryFragment2 {

    TextView remainLabel;
    TextView cancelLabel;

    List<InvoiceRecord> invoiceList = null;

    /**
     * These values match the literal codes that CancelInvoiceCallback switches on: 0 refresh, 1
     * cancel, 2 progress.
     */
    final private int MSG_REFRESH = 0;
    final private int MSG_CANCEL = 1;
    final private int MSG_PROGRESS = 2;
    /**
     * Invoices still to void; it is set on click and counted down by CancelInvoiceTask as each
     * void succeeds.
     */
    int cancelCount = 0;
    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the fragment, so the
     * callback runs there.
     */
    Handler handler3 = new Handler(new CancelInvoiceCallback(this));

    /**
     * Voids one blank invoice. It builds a void request from the first stored PwdItem and global
     * InvoiceConstants, sends its XML through the native operateDisk call, decodes the GBK reply
     * and parses it back into the request. On success it returns exactly "作废成功", which
     * CancelInvoiceTask compares against. Otherwise it returns a failure text with the reply's
     * return message, or with the raw reply when that message is null.
     */
    public static String cancelInvoices(Application application) {
        List<PwdItem> pwds = DbService.getInstance(application)
                .loadAllPwd();
        // An empty password table makes get(0) throw, so at least one stored entry is required.
        PwdItem pwd = pwds.get(0);
        InvoiceVoidRequest req = new InvoiceVoidRequest(InvoiceApp.jqBh,
                InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber,
                pwd.getTaxPin());
        req.setInvoiceType(InvoiceConstants.invoiceType);
        req.setTaxControlKey(pwd.getCaPin());
        req.setVoidType("0");
        req.setInvoiceCode("");
        req.setInvoiceNumber("");
        req.setVoiderName(InvoiceApp.curKpy);

        String xml = XmlDispatcher.buildXml(11, req);
        byte[] gbk = InvoiceApp.invoiceJni.operateDisk(xml);
        String xmlBack = null;
        try {
            xmlBack = gbk == null ? null : new String(gbk, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        boolean b = XmlDispatcher.analyXml(application, xmlBack, req);
        String msg;
        if (b && req.getReturnCode().equals("0")) {
            // Only a successful void is recorded locally, using the code, number, type, date and
            // signature parsed from the reply.
            InvoiceIssueActivity.saveInvoiceRecord(application,
                    req.getResultInvoiceCode(),
                    req.getResultInvoiceNumber(),
                    req.getResultInvoiceType(), req.getVoidDate(),
                    req.getSignature());
            msg = "作废成功";
        } else {
            if (req.getReturnMessage() != null)
                msg = "作废失败:" + req.getReturnMessage();
            else {
                msg = "作废失败:" + xmlBack;
            }
        }
        return msg;
    }

    void showToast(String title) {
        Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewsInitialized() {
        // Hides and shows views of the inherited layout by resource ID, so the query screen serves
        // as the void form.
        view.findViewById(2131231136).setVisibility(View.GONE);
        view.findViewById(2131231137).setVisibility(View.GONE);
        view.findViewById(2131231137).setVisibility(View.GONE);
        view.findViewById(2131231129).setVisibility(View.VISIBLE);
        view.findViewById(2131231133).setVisibility(View.GONE);
        view.findViewById(2131231132).setVisibility(View.GONE);

        remainLabel = (TextView) view.findViewById(2131231130);
        cancelLabel = (TextView) view.findViewById(2131231131);
        remainLabel.setText(InvoiceConstants.currentInvoiceCode);
        cancelLabel.setText(InvoiceConstants.currentInvoiceNumber);
        startNoInput.setText(InvoiceConstants.levyMethod);
        // The start field only displays InvoiceConstants.levyMethod, which onClick parses as the
        // remaining count; disabling it keeps that value out of the user's hands.
        startNoInput.setEnabled(false);

        ((TextView) view.findViewById(2131231095)).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(2131231096)).setVisibility(View.VISIBLE);

        ((TextView) view.findViewById(2131231095)).setText("剩余份数");
        ((TextView) view.findViewById(2131231096)).setText("作废份数");
        endNoInput.setVisibility(View.VISIBLE);
        endNoInput.setHint("输入作废份数");
        endNoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        queryButton.setText("空白发票作废");

        ((Button) view.findViewById(2131231139)).setVisibility(View.GONE);

    }

    @Override
    public void handleQueryResult(List<InvoiceRecord> list) {
        // Stores the result and clears querying, then posts a refresh so the labels are updated
        // through handler3 rather than here.
        invoiceList = list;
        querying = false;
        handler3.sendEmptyMessage(MSG_REFRESH);
    }

    @Override
    public void onClick(View v) {
        if (v == queryButton) {
            InvoiceApp.hideInput(getActivity());
            //validate
            String str = endNoInput.getText().toString();
            int count;
            try {
                // Empty or non-numeric input becomes 0 and falls through to the prompt below; for
                // example, "abc" gives 0 and "3" gives 3.
                count = Integer.valueOf(str);
            } catch (NumberFormatException e) {
                count = 0;
            }
            if (count > 0) {
                cancelCount = count;
                // For example, with levyMethod "10", an input of 12 is rejected with a toast. An
                // input of 10 or fewer opens the loading dialog and posts MSG_CANCEL.
                if (cancelCount > Integer.valueOf(InvoiceConstants.levyMethod)) {
                    showToast("输入份数超过剩余份数");
                } else {
                    showLoadingDialog("作废空白发票", true, false);
                    handler3.sendEmptyMessage(MSG_CANCEL);
                }
            } else {
                showToast("请输入作废份数");
            }
        }
    }


}
