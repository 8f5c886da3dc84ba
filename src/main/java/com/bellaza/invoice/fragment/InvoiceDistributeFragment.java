/*
 * Shows the tax-disk summary and a list of invoice ranges, and runs distribute and recycle
 * operations against the disk off the calling thread. Tapping a row stores its position in
 * selectedIndex and opens a count dialog, whose confirm listener validates the count and queues
 * DistributeTask. The gather button queues RecycleTask through RecycleClickListener. Both tasks
 * build a request, send its XML through the JNI disk call, leave a result text in message and post
 * message 2 to handler. InvoiceMessageHandler then refreshes the labels and adapters from
 * InvoiceConstants.
 */
package com.bellaza.invoice.fragment;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.invoice.R;
import com.bellaza.invoice.adapter.InvoiceRangeAdapter;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceFillRequest;
import com.bellaza.invoice.message.InvoiceItem2;
import com.bellaza.invoice.message.InvoiceReviewRequest;
import com.bellaza.invoice.message.XmlDispatcher;
import com.bellaza.invoice.ui.view.DialogBuilder;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class InvoiceDistributeFragment extends IssueDialogHost implements AdapterView.OnItemClickListener {
    private ListView itemList;
    private ListView recycleList;
    InvoiceRangeAdapter recycleAdapter;
    TextView deviceText;
    TextView taxIdText;
    TextView remainText;
    TextView usedText;
    TextView totalText;
    InvoiceRangeAdapter distributeAdapter;
    /**
     * Result text of the last distribute or recycle, written on a pool thread and toasted when
     * message 2 is handled.
     */
    String message;
    /**
     * Stays -1 until a row is tapped; the confirm listener and DistributeTask use it to index
     * invoiceItems.
     */
    int selectedIndex = -1;
    private final int MSG_REFRESH = 0;
    private final int MSG_ERROR = 1;
    private final int MSG_SUCCESS = 2;

    /**
     * A Handler built with a callback delivers messages on the Looper of the constructing thread,
     * so the background tasks touch the views only through it.
     */
    Handler handler;


    public InvoiceDistributeFragment() {
        handler = new Handler(new InvoiceMessageHandler(this));
    }

    /**
     * Needs rootView already inflated, which onCreateView guarantees. It fills the labels from the
     * static InvoiceConstants values and starts the first query.
     */
    private void initViews() {
        this.taxIdText = (TextView) this.rootView.findViewById(R.id.text_taxid);
        this.deviceText = (TextView) this.rootView.findViewById(R.id.text_disk);
        this.remainText = (TextView) this.rootView.findViewById(R.id.text_remain);
        this.usedText = (TextView) this.rootView.findViewById(R.id.text_total_used);
        this.totalText = (TextView) this.rootView.findViewById(R.id.text_total);
        this.itemList = (ListView) this.rootView.findViewById(R.id.list_invoice_distribute);
        this.recycleList = (ListView) this.rootView.findViewById(R.id.list_recycled);
        // The recycle list and its heading are hidden, yet recycleAdapter is still built and
        // notified on message 2.
        this.recycleList.setVisibility(View.GONE);
        this.rootView.findViewById(R.id.text_distribute).setVisibility(View.GONE);
        this.taxIdText.setText(InvoiceConstants.bspCode);
        this.deviceText.setText(InvoiceConstants.deviceNumber);
        this.remainText.setText(InvoiceConstants.currentInvoiceCode);
        this.usedText.setText(InvoiceConstants.currentInvoiceNumber);
        this.totalText.setText(InvoiceConstants.levyMethod);
        this.recycleAdapter = new InvoiceRangeAdapter(this.activity, InvoiceConstants.invoiceRanges);
        // The adapter wraps invoiceItems itself, so a list position equals an index into
        // invoiceItems and notifyDataSetChanged reflects any re-query.
        this.distributeAdapter = new InvoiceRangeAdapter(this.activity, this.invoiceItems);
        this.recycleList.setAdapter(this.recycleAdapter);
        this.itemList.setAdapter(this.distributeAdapter);
        this.itemList.setOnItemClickListener(this);
        this.rootView.findViewById(R.id.button_gather).setOnClickListener(new RecycleClickListener(this));
        // The query runs only with the disk connected; otherwise the list keeps whatever
        // invoiceItems holds and only a short toast appears.
        if (InvoiceApp.bBspConnect) {
            showProgress("查询发票段信息", true, false);
            InvoiceApp.catcheThreadPool.execute(new QueryTask(this));
            return;
        }
        Toast.makeText(getActivity(), "请插入报税盘", 0).show();
    }

    /**
     * Builds a one-field dialog. Both button listeners hold the builder so they can dismiss it.
     */
    void showInputDialog(Context context, String hintText) {
        DialogBuilder dlgBuilder = new DialogBuilder(context);
        View customView = LayoutInflater.from(context).inflate(R.layout.dialog_with_edit, null);
        EditText inputText = (EditText) customView.findViewById(R.id.et_msg);
        // Input type 2 is TYPE_CLASS_NUMBER, giving a numeric keyboard.
        inputText.setInputType(2);
        ((TextView) customView.findViewById(R.id.tv_msg)).setText(hintText);
        Button btnPrint = (Button) customView.findViewById(R.id.dialog_print);
        Button btnDownload = (Button) customView.findViewById(R.id.dialog_download);
        // The shared dialog layout carries print and download buttons that this dialog hides.
        btnPrint.setVisibility(View.GONE);
        btnDownload.setVisibility(View.GONE);
        dlgBuilder.setPositiveButton("确定", new DistributeConfirmListener(this, inputText, dlgBuilder));
        dlgBuilder.setNegativeButton("取消", new CancelClickListener(this,dlgBuilder));
        dlgBuilder.setCustomView(customView);
        dlgBuilder.show();
    }

    /**
     * Runs on a pool thread. It uses the first stored password row, so at least one must exist or
     * get(0) throws. The request starts from the current invoice code and number, goes out as
     * command 15 and is answered in GBK. It returns true only when analyXml succeeds and the
     * return code is "0"; otherwise message takes the returned message.
     */
    boolean recycleInvoices(Application application) {
        List<PwdItem> items = DbService.getInstance(application).loadAllPwd();
        PwdItem pwdItem = items.get(0);
        InvoiceReviewRequest request = new InvoiceReviewRequest(InvoiceApp.jqBh, InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber, pwdItem.getTaxPin());
        request.setInvoiceCode(InvoiceConstants.currentInvoiceCode);
        request.setInvoiceMode(InvoiceConstants.levyMethod);
        request.setInvoiceTypeCode(InvoiceConstants.invoiceType);
        // Booking type "1" here, against "2" in distributeInvoices; both go through the same
        // command 15.
        request.setBookingType("1");
        request.setStartNumber(InvoiceConstants.currentInvoiceNumber);
        request.setBspCode(InvoiceConstants.bspCode);
        request.setBspPassword(pwdItem.getBspPin());
        String xmlText = XmlDispatcher.buildXml(15, request);
        byte[] bytes = InvoiceApp.invoiceJni.operateDisk(xmlText);
        String responseXml = null;
        try {
            // A null reply from the disk leaves responseXml null, and that null is still handed to
            // analyXml.
            responseXml = bytes == null ? null : new String(bytes, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        boolean result = XmlDispatcher.analyXml(application, responseXml, request);
        // Both conditions are needed: a parsed reply with any code other than "0" counts as
        // failure.
        if (result && request.getReturnCode().equals("0")) {
            result = true;
            this.message = "回收成功";
        } else {
            result = false;
            this.message = request.getReturnMessage();
        }
        return result;
    }

    /**
     * Same request flow as recycleInvoices, but the invoice code and start number come from the
     * tapped row. The typed count text is passed through setInvoiceMode. The result and message
     * follow the same "0" return-code rule.
     */
    boolean distributeInvoices(Application application, InvoiceItem2 invoiceItem, String invoiceNum) {
        List<PwdItem> items = DbService.getInstance(application).loadAllPwd();
        PwdItem pwdItem = items.get(0);
        InvoiceFillRequest request = new InvoiceFillRequest(InvoiceApp.jqBh, InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber, pwdItem.getTaxPin());
        request.setInvoiceCode(invoiceItem.invoiceCode);
        request.setInvoiceMode(invoiceNum);
        request.setInvoiceTypeCode(InvoiceConstants.invoiceType);
        request.setBookingType("2");
        request.setStartNumber(invoiceItem.startNumber);
        request.setBspCode(InvoiceConstants.bspCode);
        request.setBspPassword(pwdItem.getBspPin());
        String xmlText = XmlDispatcher.buildXml(15, request);
        byte[] bytes = InvoiceApp.invoiceJni.operateDisk(xmlText);
        String responseXml = null;
        try {
            responseXml = bytes == null ? null : new String(bytes, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        boolean result = XmlDispatcher.analyXml(application, responseXml, request);
        if (result && request.getReturnCode().equals("0")) {
            result = true;
            this.message = "分发成功";
        } else {
            result = false;
            this.message = request.getReturnMessage();
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so initViews and its query run once per fragment instance even if
        // the view is requested again.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_invoice_distribute, null);
            initViews();
        }
        return this.rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is stored before the dialog opens so the confirm listener can find the row.
        this.selectedIndex = position;
        showInputDialog(getActivity(), "输入发票分发份数");
    }
}
