/*
 * Shows one InvoiceRecord in the InvoiceQueryResult list and carries that invoice's sign and void
 * actions. The constructor builds the header, the menu and the click handler. The inflation
 * callback finds the six text views, and bindView fills them from the record. signInvoice and
 * voidInvoice check the record, show a loading dialog and submit SignTask or VoidTask to the
 * shared pool, keeping the Future in queryResult.loadFuture. Those tasks call back into
 * setErrorMessage or updateStatusAfterAction, which update the record and the counters held by
 * queryResult and post message 9 to its uiHandler.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceRecord;

import it.gmariotti.cardslib.library.a.a_2;
import it.gmariotti.cardslib.library.a.p;
import it.gmariotti.cardslib.library.a.u_2;

import java.text.DecimalFormat;

/**
 * 发票卡片
 */
public class InvoiceCard extends a_2
{
    /**
     * Owning screen; the counters, lists, uiHandler and loadFuture that this card and its tasks
     * update all live there.
     */
    final InvoiceQueryResult queryResult;
    private p cardMenu;
    private Context context;
    TextView numberView;
    TextView codeView;
    TextView typeView;
    TextView dateView;
    TextView amountView;
    TextView taxView;
    InvoiceRecord invoice;
    /**
     * The uploadFlag the card was built with. updateStatusAfterAction compares it against the flag
     * left by the upload after voiding, and updates it.
     */
    private String listedFlag;

    public InvoiceCard(InvoiceQueryResult activity, Context context, InvoiceRecord invoice, int splitCount) {
        super(context, R.layout.card_main_inner_content);
        queryResult = activity;
        this.invoice = invoice;
        this.context = context;
        listedFlag = invoice.uploadFlag;
        setupCard(splitCount);
    }

    /**
     * Type "026" gets the menu handled by InvoiceMenuListener and other types get
     * InvoiceCardMenuListener. When queryResult.isProInvoice is set, no menu resource is attached,
     * though cardMenu is still passed on.
     */
    private void setupCard(int splitCount){
        u_2 header = new u_2(context);
        header.a(R.drawable.invoice_type_tips);
        a(header);
        cardMenu = new p(context);
        c(splitCount + "");  //设置card的标识符
        cardMenu.b(splitCount + "");
        //设置卡片默认菜单
        if (InvoiceApp.baseInfo.getInvoiceType().equals("026") && !queryResult.isProInvoice)
            cardMenu.a(R.menu.invoice_card_user_menu, new InvoiceMenuListener(this)); //选单监听
        else if (!queryResult.isProInvoice)
            cardMenu.a(R.menu.invoice_card_menu, new InvoiceCardMenuListener(this)); //选单监听
        a(cardMenu);
        //设置卡片点击事件
        a(10, new InvoiceCardClickListener(this));
    }

    /**
     * Signing runs on the shared pool. An uploadFlag of "1" marks the invoice as uploaded, so it is refused
     * here.
     */
    void signInvoice(){
        if(invoice.uploadFlag.equals("1")){
            queryResult.failWithMessage("该发票已上传，无需重新签名");
            return;
        }
        // The dialog is shown before the task is submitted, so it is already up while SignTask
        // runs; loadFuture is overwritten with the new Future.
        queryResult.showLoadingDialog(queryResult, "正在签名...", true, false);
        queryResult.loadFuture = InvoiceApp.catcheThreadPool.submit(new SignTask(this));
    }

    /**
     * Receives the inflated content view. All six views must be found before bindView, which
     * writes to each of them.
     */
    @Override
    public void a(ViewGroup groud, View view) {
        numberView = (TextView) view.findViewById(R.id.invoice_number_txt);
        codeView = (TextView) view.findViewById(R.id.invoice_code_txt);
        typeView = (TextView) view.findViewById(R.id.invoice_type_txt);
        dateView = (TextView) view.findViewById(R.id.invoice_date_txt);
        amountView = (TextView) view.findViewById(R.id.invoice_amount_txt);
        taxView = (TextView) view.findViewById(R.id.invoice_tax_txt);
        bindView();
    }

    /**
     * The counter is decremented only when signature was null or empty beforehand, and it never goes below
     * zero.
     */
    public void setErrorMessage(String errorMessage) {
        if(invoice.signature == null || invoice.signature.length() == 0){
            if(queryResult.signFailedCount > 0) queryResult.signFailedCount--;
        }
        // The stored value is whatever the caller passes; SignTask passes the fetched signature
        // here.
        invoice.signature = errorMessage;
        // Posted only after the record and the counter have changed.
        queryResult.uiHandler.sendEmptyMessage(9);
    }

    /**
     * Checks run in order: first the cancel right, then status "2". If either fails, no dialog is
     * shown and no task is submitted.
     */
    void voidInvoice(){
        if(!InvoiceApp.curAuth.isCancel()){
            Toast.makeText(queryResult, "无发票作废权限", Toast.LENGTH_SHORT).show();
            return;
        }
        // Voiding is refused for status "2".
        if(invoice.invoiceStatus.equals("2")){
            queryResult.failWithMessage("该发票为空白作废发票");
            return;
        }
        queryResult.showLoadingDialog(queryResult, "正在作废...", true, false);
        queryResult.loadFuture = InvoiceApp.catcheThreadPool.submit(new VoidTask(this));
    }

    void bindView()
    {
        // Two fixed decimals and no grouping, e.g. 1234.5 prints as 1234.50 and 0.456 as 0.46.
        DecimalFormat df = new DecimalFormat("########0.00");
        // Stays null for a null, empty or unlisted status, and is passed to typeView as null.
        String invoicePos = null;
        if (invoice.invoiceStatus != null && invoice.invoiceStatus.length() > 0) {
            if (invoice.invoiceStatus.equals("0")) invoicePos = "正数发票";
            else if (invoice.invoiceStatus.equals("1")) invoicePos = "负数发票";
            else if (invoice.invoiceStatus.equals("2")) invoicePos = "空白作废发票";
            else if (invoice.invoiceStatus.equals("3")) invoicePos = "正数作废发票";
            else if (invoice.invoiceStatus.equals("4")) invoicePos = "负数作废发票";
        }

        numberView.setText(invoice.invoiceNumber);
        codeView.setText(invoice.invoiceCode);
        typeView.setText(invoicePos);
        dateView.setText(invoice.issueDate);
        // From here on invoiceStatus, totalAmount and totalAmountWithTax must be non-null. Double.valueOf throws on text that is not
        // numeric.
        if (invoice.invoiceStatus.equals("1") || invoice.invoiceStatus.equals("4")){
            //负数发票的金额和税额统一显示负号
            if(invoice.totalAmount.length() > 0) {
                // e.g. "12.5" and "-12.5" both show as -12.50, so a minus is never doubled; an
                // empty amount is shown as it is.
                if(invoice.totalAmount.startsWith("-")) amountView.setText(df.format(Double.valueOf(invoice.totalAmount)));
                else amountView.setText("-" + df.format(Double.valueOf(invoice.totalAmount)));
            }
            else amountView.setText(invoice.totalAmount);
            if(invoice.totalAmountWithTax.length() > 0) {
                if(invoice.totalAmountWithTax.startsWith("-")) taxView.setText(df.format(Double.valueOf(invoice.totalAmountWithTax)));
                else taxView.setText("-" + df.format(Double.valueOf(invoice.totalAmountWithTax)));
            }
            else taxView.setText(invoice.totalAmountWithTax);
        }
        else {
            if (invoice.totalAmount.length() > 0) amountView.setText(df.format(Double.valueOf(invoice.totalAmount)));
            else amountView.setText(invoice.totalAmount);
            // For status "2" with an empty tax total, 0.00 is shown instead of empty text.
            if (invoice.totalAmountWithTax.length() > 0) taxView.setText(df.format(Double.valueOf(invoice.totalAmountWithTax)));
            else if (invoice.invoiceStatus.equals("2")) taxView.setText("0.00");
            else taxView.setText(invoice.totalAmountWithTax);
        }
    }

    /**
     * The checks run in sequence. Status "0" becomes "3", which does not match "1", so only one branch
     * fires. Counts never go below zero, and voidedCount always rises.
     */
    public void updateStatusAfterAction() {
        //作废成功后，修改发票状态，并刷新界面
        if(invoice.invoiceStatus.equals("0")) {
            if(queryResult.positiveCount > 0) queryResult.positiveCount--;
            invoice.invoiceStatus = "3";
        }
        if(invoice.invoiceStatus.equals("1")) {
            if(queryResult.negativeCount > 0) queryResult.negativeCount--;
            invoice.invoiceStatus = "4";
        }
        // Rises even when the status was neither "0" nor "1".
        queryResult.voidedCount++;
        // An invoice listed as uploaded whose upload after voiding left uploadFlag at "0" goes back into
        // the unsigned list and the not-uploaded count.
        if(listedFlag.equals("1") && invoice.uploadFlag.equals("0")) {
            invoice.uploadFlag = "0";
            listedFlag = "0";
            queryResult.unsignedInvoices.add(invoice);
            queryResult.notUploadedCount++;
        }
        // When the upload succeeded, the whole unsigned list and the not-uploaded count are reset,
        // not only this invoice's entry.
        if(invoice.uploadFlag.equals("1")){
            queryResult.unsignedInvoices.clear();
            queryResult.notUploadedCount = 0;
            listedFlag = "1";
        }
        // Posted last, after the record, the counters and the lists have been updated.
        queryResult.uiHandler.sendEmptyMessage(9);
    }

    /**
     * Needs the views found by the inflation callback first, since bindView writes to them
     * directly.
     */
    public void refresh() {
        bindView();
    }
}
