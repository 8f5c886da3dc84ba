/*
 * Shows one or more invoice records, passed in as JSON strings under "fpxx", one page per record,
 * and starts printing, signing, issuing, re-issuing and e-mail sending through listener and task
 * objects that receive this instance. onCreate parses the records into listFpxx, makes the first
 * one fpClient, picks button labels and visibility from intent flags, invoice type and status, and
 * fills the header views from fpClient. setViewText fills the totals, amount in words and item
 * list for one record, and the previous and next controls move pageIndex and repaint through it
 * and refreshNavSlot. Closing or Back returns RESULT_CANCELED with the items of every page
 * flattened into JSON strings. Background work runs on InvoiceApp.catcheThreadPool, with the
 * latest Future kept in task. Results go back to the self-service terminal through sendItemRequest
 * and to the UI as message 1 on handler.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.ConsumerItem;
import com.bellaza.invoice.dao.ConsumerItemDao;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.ProductItem;
import com.bellaza.invoice.dao.ProductItemDao;
import com.bellaza.invoice.dao.RelatedProductItem;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceInfo;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.message.InvoiceVoidReport;
import com.bellaza.invoice.message.XmlDispatcher;
import com.bellaza.invoice.print.AmountParser;
import com.bellaza.invoice.print.InvoicePrinter;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.print.MoneyToChinese;
import com.bellaza.invoice.print.PinyinUtil;
import com.bellaza.invoice.ui.view.DialogBuilder;
import com.bellaza.invoice.util.InvoicePdfExporter;
import com.bellaza.mail.MailConfig;
import com.bellaza.mail.MailSender;
import com.bellaza.storage.StoragePaths;
import com.google.gson.Gson;
import com.itextpdf.text.DocumentException;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import java.util.concurrent.Future;

/**
 * Most fields are package-private and are read and written by the listener, task and handler
 * objects built in the constructor, each of which is handed this instance.
 */
public class InvoiceShowDialog extends BaseBackActivity implements View.OnClickListener {

    InvoiceRecord pendingInvoice;
    InvoiceRecord issuedInvoice;
    String terminalMessage;
    String invoiceNumber;
    TextView cycount;
    DialogBuilder dialogBuilder;
    /**
     * Future of the latest submission from resubmitInvoice, signInvoice or issueInvoice; each call
     * replaces the one before.
     */
    Future<?> task;
    /**
     * Comes from the "fpdy" extra. When true, setViewText puts InvoiceConstants.currentInvoiceCode
     * and currentInvoiceNumber into the title, and the print button gets an issue, negate or
     * pre-issue label.
     */
    boolean isReprintFlow;
    /**
     * Comes from the "hzfp" extra. When true, setViewText shows every total as negative whatever
     * the record's status.
     */
    boolean isMultiInvoiceMode;
    private ImageView prevBtn;
    TextView titleLeft;
    /**
     * Status text passed as the last field of every report built by sendItemRequest, so it must be
     * set before that call.
     */
    String resultMessage;
    String invoiceBatchId;
    String rawEmailKey;
    String rawSerialKey;
    String zhzf_email;
    private ImageView nextBtn;
    private ListView listView;
    private InvoiceItemAdapter adapter;
    TextView titleRight;
    TextView sky;
    TextView ghdwsbh;
    TextView dwmc;
    TextView xhdwmc;
    TextView hjje;
    TextView hjse;
    TextView jshj;
    TextView kprq;
    TextView jqbh;
    TextView fpqq;
    TextView jsheart;
    TextView fphm;
    TextView countYs;
    Button btnPrint;
    Button btnZk;
    Button btnDel;
    /**
     * First record of listFpxx after onCreate. Paging does not change it, so the header fields,
     * button choices and deleteCurrentPreItem all keep referring to this record.
     */
    InvoiceRecord fpClient;
    /**
     * Holds one record per "fpxx" string, in intent order. pageIndex indexes into it.
     */
    List<InvoiceRecord> listFpxx = new ArrayList();
    /**
     * Comes from the "proInvoice" extra. It suppresses the invoice code and number in the title,
     * overrides the print label, and allows the "-已上传" suffix.
     */
    boolean isPreOpen = false;
    /**
     * Comes from the "proInvoiceGetFphm" extra. When true, btnZk becomes a visible delete button
     * and the print button gets the terminal-issue label, and both override earlier choices.
     */
    boolean proInvoiceGetFphm = false;
    private String title = "发票明细";
    /**
     * Zero-based page shown; kept between 0 and listFpxx.size() - 1 by onClick.
     */
    int pageIndex = 0;
    boolean cancelled = false;
    /**
     * Running state of computeGroupTotals, reset at the start of each in-range call. After a true
     * result it holds the totals of the group that ends at the requested row.
     */
    String lastProductString = "";
    private String lastTaxRate = null;
    double sumAmount = 0.0;
    double sumTax = 0.0;
    double sumQuantity = 0.0;
    int groupCount = 0;
    DecimalFormat df6 = new DecimalFormat("########0.000");
    /**
     * Two decimals with at least one integer digit, e.g. 12.5 gives "12.50" and 0.5 gives "0.50";
     * used for all totals in setViewText.
     */
    DecimalFormat df3 = new DecimalFormat("########0.00");
    private final int flag0;
    private final int flag1;
    private final int flag2;
    private final int flag3;
    private final int flag4;
    private final int flag5;
    private final int flag6;
    private final int flag7;
    private final int flag8;
    private final int flag9;
    private final int flag10;
    private final int flag11;
    private final int flag12;
    private final int flag13;
    private final int flag14;
    private final int flag15;
    private final int flag16;
    private final int flag17;
    private final int flag18;
    private final int flag19;
    private final int flag20;
    private final int flag21;
    private final int flag22;
    private final int flag23;
    /**
     * Filled in onCreate from InvoiceApp.getUserEmail().
     */
    String login_email;
    View.OnClickListener addItemListener;
    View.OnClickListener confirmClickListener;
    View.OnClickListener reprintClickListener;
    /**
     * Callback handler built in the constructor, so it runs on the looper of the thread that
     * creates the activity. onInvoiceNumberReceived and onFetchNumberFailed post what 1 to it.
     */
    Handler handler;
    final int NUMBER_COUNT;
    /**
     * paperSn and machineCode start empty and go into every InvoiceVoidReport built by
     * sendItemRequest.
     */
    String paperSn;
    String machineCode;
    /**
     * Cleared when the scan is cancelled or the scanned text is shorter than 12 characters.
     */
    boolean isScanner;
    boolean inflight;
    View.OnClickListener buttonClickListener;

    /**
     * Each listener and the handler callback are given this instance, so they can reach the fields
     * and methods of the activity.
     */
    public InvoiceShowDialog() {
        flag0 = 0;
        flag1 = 1;
        flag2 = 2;
        flag3 = 3;
        flag4 = 4;
        flag5 = 5;
        flag6 = 6;
        flag7 = 7;
        flag8 = 8;
        flag9 = 9;
        flag10 = 10;
        flag11 = 11;
        flag12 = 12;
        flag13 = 13;
        flag14 = 14;
        flag15 = 15;
        flag16 = 16;
        flag17 = 17;
        flag18 = 18;
        flag19 = 19;
        flag20 = 20;
        flag21 = 21;
        flag22 = 22;
        flag23 = 23;
        login_email = "";
        addItemListener = new DialogCloseListener(this);
        confirmClickListener = new ConfirmClickListener(this);
        reprintClickListener = new ReprintOkClickListener(this);
        handler = new Handler(new DialogMessageHandler(this));
        NUMBER_COUNT = 0;
        paperSn = "";
        machineCode = "";
        isScanner = false;
        inflight = false;
        buttonClickListener = new ActionButtonListener(this);
    }

    /**
     * Despite the name, it measures text widths to pick two row-expansion flags, loads every
     * printable field into a new InvoicePrinter, and prints. Because ok stays true, the result is
     * exactly printInvoice(). The buyer and seller widths are only logged.
     */
    public static boolean validateInvoice(InvoiceRecord invoice) {
        boolean ok = true;

        String buyerName = invoice.buyerName;
        String sellerName = invoice.sellerName;
        // remark holds payee, the same value later given to setCashier, so the width of payee is
        // what picks the first expansion flag.
        String remark = invoice.payee;

        double lenBuyer = AmountParser.textWidth(buyerName);
        double lenSeller = AmountParser.textWidth(sellerName);
        double lenRemark = AmountParser.textWidth(remark);

        LogUtil.logLong("ghdwLen:" + lenBuyer + " xhdwLen:" + lenSeller + " skyLen:" + lenRemark);

        // textWidth of the text decides layout: beyond 150 the remark area expands, and beyond
        // 420 the amount-in-words line expands.
        int expandForRemark = lenRemark > 150.0 ? 1 : 0;

        // The words get the "整" suffix unless they end in "分". The label prefix is part of the
        // measured text, so it counts toward the 420 limit on the next line.
        String amountCnText = MoneyToChinese.toChineseAmount(invoice.totalAmountWithTax).endsWith("分")
                ? "价税合计(大写):" + MoneyToChinese.toChineseAmount(invoice.totalAmountWithTax)
                : "价税合计(大写):" + MoneyToChinese.toChineseAmount(invoice.totalAmountWithTax) + "整";

        int expandForAmount = AmountParser.textWidth(amountCnText) > 420.0 ? 1 : 0;

        InvoicePrinter printer = new InvoicePrinter();
        // Argument order is the remark-area flag first, then the amount-line flag, each 0 or 1.
        printer.setRows(expandForRemark, expandForAmount);
        printer.setBuyer(invoice.buyerName, invoice.buyerTaxNo);
        printer.setInvoiceNumberAndCode(invoice.invoiceNumber, invoice.invoiceCode);
        printer.setTotals(invoice.totalAmount, invoice.totalTax, invoice.totalAmountWithTax);
        printer.setItems(invoice.items);
        printer.setIssueDate(invoice.issueDate);
        printer.setTaxControlCode(invoice.taxControlCode);
        printer.setCheckCode(invoice.verifyCode);
        printer.setDrawer(invoice.drawer);
        printer.setCashier(invoice.payee);
        printer.setRemark(invoice.remark);
        printer.setReviewer(invoice.reviewer);
        printer.setMemoLine1(invoice.buyerAddressPhone);
        printer.setMemoLine2(invoice.buyerBankAccount);

        // The original-invoice fields are only set when originalInvoiceCode is non-empty.
        if (invoice.originalInvoiceCode != null && invoice.originalInvoiceCode.length() > 0) {
            printer.setOriginalInvoice(invoice.originalInvoiceNumber, invoice.originalInvoiceCode);
        }

        // Prints synchronously on the calling thread, and the boolean comes straight from the
        // printer.
        return printer.printInvoice() ? ok : false;
    }

    /**
     * Writes a fresh PDF of the invoice and mails it when an address is given. It returns true
     * only when the PDF was written and sendMail succeeded. It returns false for a null or empty
     * address, when the PDF writer throws FileNotFoundException or DocumentException, or when
     * sending fails.
     */
    public static boolean sendInvoiceByEmail(InvoiceRecord invoice, String emailAddress, Context ctx) {
        // Creates the output directory on first use; the result of mkdirs is not checked, so a
        // failure shows up as FileNotFoundException from the writer.
        File dirFile = new File(StoragePaths.rootDir + "/crvt/invoicePdf");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        boolean sent = false;
        // The file name is buyerName + "_" + invoiceNumber. Any old file with that name is deleted first, so the
        // attachment is always freshly generated.
        String baseName = invoice.buyerName + "_" + invoice.invoiceNumber;
        // fullPath and pdfFile name the same file; the string form is what goes to the mail
        // attachment.
        String fullPath = StoragePaths.rootDir + "/crvt/invoicePdf/" + baseName + ".pdf";
        File pdfFile = new File(StoragePaths.rootDir + "/crvt/invoicePdf", baseName + ".pdf");
        if (pdfFile.exists()) {
            pdfFile.delete();
        }
        try {
            InvoicePdfExporter.writeInvoice(pdfFile, invoice, ctx);
            LogUtil.logLong("email is:" + emailAddress + " " + fullPath);
            // With no address the PDF is still written, but nothing is sent and false is returned.
            if (emailAddress != null && emailAddress.length() > 0) {
                sent = sendMail(invoice.invoiceCode, invoice.invoiceNumber, fullPath, emailAddress, invoice.sellerName + "发送至" + invoice.buyerName);
                // Together with the next line this leaves sent equal to sendMail's result.
                if (!sent) {
                    return sent;
                }
                sent = true;
            }
        } catch (FileNotFoundException ex) {
            // Both exceptions are only printed, and sent stays false.
            ex.printStackTrace();
        } catch (DocumentException ex) {
            ex.printStackTrace();
        }
        return sent;
    }

    /**
     * Builds one authenticated MailConfig with a fixed sender, a fixed body and the single file as
     * attachment. It then sends synchronously, so it must not run on the UI thread if MailSender
     * blocks. The result is whatever MailSender.send returns.
     */
    public static boolean sendMail(final String code, final String number, String file, String to, String subject) {
        boolean f;
        MailConfig config = new MailConfig();
        // The server comes from the setting files "mailHost" and "mailPort" when they exist.
        String host = InvoiceApp.loadInform("mailHost");
        String port = InvoiceApp.loadInform("mailPort");
        // A missing setting, read as null, falls back to a fixed default host and to port "25".
        config.setHost(host != null ? host : "smtp.126.com");
        config.setPort(port != null ? port : "25");
        config.setAuth(true);
        config.setUsername("sender@mail.example");
        config.setPassword("SMTP_PASSWORD");

        config.setFrom("sender@mail.example");
        config.setTo(to);
        config.setSubject(subject);
        config.setBody("详情见附件");
        // One attachment only: the path built by sendInvoiceByEmail.
        config.setAttachments(new String[]{file});

        MailSender sender = new MailSender();
        LogUtil.logLong("begin send enail:" + to);
        f = sender.send(config);
        LogUtil.logLong("send end " + f);
        return f;
    }

    /**
     * Repaints only the totals, the amount in words and the item list for fp. Buyer, seller,
     * number, date and check-code views keep the values onCreate took from fpClient.
     */
    void setViewText(InvoiceRecord fp) {
        if (isReprintFlow) {
            titleLeft.setText(InvoiceConstants.currentInvoiceCode);
            titleRight.setText(InvoiceConstants.currentInvoiceNumber);
        }
        MoneyToChinese m2c = new MoneyToChinese();
        // In multi-invoice mode and for negative invoices the totals get a leading "-" unless they
        // already have one, and "(负数)" is added to the words only when totalAmountWithTax is not
        // already negative.
        if (isMultiInvoiceMode || fp.invoiceStatus != null && fp.invoiceStatus.length() > 0 && (fp.invoiceStatus.equals("1") || fp.invoiceStatus.equals("4"))) {
            // Example: totalAmountWithTax "100" shows "-100.00" and "-100" also shows "-100.00".
            // The sign is decided on the raw string, not on the parsed value.
            if (fp.totalAmountWithTax.startsWith("-")) {
                jshj.setText(df3.format(Double.valueOf(fp.totalAmountWithTax)));
            } else {
                jshj.setText("-" + df3.format(Double.valueOf(fp.totalAmountWithTax)));
            }
            // The words come from the raw string, so a stored "-" is handled by MoneyToChinese
            // itself and no "(负数)" is added in that case.
            if (MoneyToChinese.toChineseAmount(fp.totalAmountWithTax).endsWith("分")) {
                if (fp.totalAmountWithTax.startsWith("-")) {
                    countYs.setText(MoneyToChinese.toChineseAmount(fp.totalAmountWithTax));
                } else {
                    countYs.setText("(负数)" + MoneyToChinese.toChineseAmount(fp.totalAmountWithTax));
                }
            } else {
                if (fp.totalAmountWithTax.startsWith("-")) {
                    countYs.setText(MoneyToChinese.toChineseAmount(fp.totalAmountWithTax) + "整");
                } else {
                    countYs.setText("(负数)" + MoneyToChinese.toChineseAmount(fp.totalAmountWithTax) + "整");
                }
            }
            if (fp.totalTax.startsWith("-")) {
                hjse.setText(df3.format(Double.valueOf(fp.totalTax)));
            } else {
                hjse.setText("-" + df3.format(Double.valueOf(fp.totalTax)));
            }
            if (fp.totalAmount.startsWith("-")) {
                hjje.setText(df3.format(Double.valueOf(fp.totalAmount)));
            } else {
                hjje.setText("-" + df3.format(Double.valueOf(fp.totalAmount)));
            }
        } else {
            jshj.setText(df3.format(Double.valueOf(fp.totalAmountWithTax)));
            if (MoneyToChinese.toChineseAmount(fp.totalAmountWithTax).endsWith("分")) {
                countYs.setText(MoneyToChinese.toChineseAmount(fp.totalAmountWithTax));
            } else {
                countYs.setText(MoneyToChinese.toChineseAmount(fp.totalAmountWithTax) + "整");
            }
            hjse.setText(df3.format(Double.valueOf(fp.totalTax)));
            hjje.setText(df3.format(Double.valueOf(fp.totalAmount)));
        }
        // The adapter is created once, on the first call from onCreate; later pages only swap its
        // item list.
        if (adapter == null) {
            adapter = new InvoiceItemAdapter(this, fp.items);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(fp.items);
        }
    }

    /**
     * Trims the listed text fields and the item names, specs and units in place and returns the
     * same object. onCreate applies it only to the first record.
     */
    private InvoiceRecord doinitViewFpxx(InvoiceRecord fp) {
        fp.remark = doTrimString(fp.remark);
        fp.reviewer = doTrimString(fp.reviewer);
        fp.buyerTaxNo = doTrimString(fp.buyerTaxNo);
        fp.buyerAddressPhone = doTrimString(fp.buyerAddressPhone);
        fp.buyerName = doTrimString(fp.buyerName);
        fp.buyerBankAccount = doTrimString(fp.buyerBankAccount);
        fp.drawer = doTrimString(fp.drawer);
        fp.m = doTrimString(fp.m);
        fp.payee = doTrimString(fp.payee);
        fp.n = doTrimString(fp.n);
        fp.t = doTrimString(fp.t);
        fp.sellerName = doTrimString(fp.sellerName);
        fp.u = doTrimString(fp.u);
        // Names are always trimmed; specs and units only when non-empty, which gives the same
        // result since doTrimString returns null and "" unchanged.
        for (InvoiceInfo item : fp.items) {
            item.setName(doTrimString(item.getName()));
            if (item.getSpec() != null && item.getSpec().length() > 0) {
                item.setSpec(doTrimString(item.getSpec()));
            }
            if (item.getUnit() != null && item.getUnit().length() > 0) {
                item.setUnit(doTrimString(item.getUnit()));
            }
        }
        return fp;
    }

    /**
     * Removes only the ASCII space character from both ends; tabs and other whitespace stay.
     * Example: "  ab " becomes "ab". Null and "" come back as given.
     */
    private String doTrimString(String source) {
        if (source != null && source.length() > 0) {
            while (source.startsWith(" ")) {
                // The pattern is one space, and the string starts with a space, so this always
                // removes the leading one.
                source = source.replaceFirst(" ", "");
            }

            while (source.endsWith(" ")) {
                source = source.substring(0, source.length() - 1);
            }

            return source;
        } else {
            return source;
        }
    }

    // Shows "current/total" with the current page number enlarged in red.
    final void refreshNavSlot() {
        // Example: pageIndex 1 with 3 records gives "2/3"; the first character is red at 1.5 times
        // size, and "/3" is black.
        String current = (pageIndex + 1) + "";
        int length = current.length();
        String text = current + "/" + listFpxx.size();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(Color.RED), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.5F), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.BLACK), length, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cycount.setText(builder);
    }

    /**
     * Deletes the stored pre-issued row of fpClient and drops page 0 from listFpxx. preInvoiceId
     * must be non-null, or longValue throws.
     */
    void deleteCurrentPreItem() {
        DbService db = DbService.getInstance(getApplication());
        db.deletePreFpmxItem(fpClient.preInvoiceId.longValue());
        // Always index 0, which is where onCreate took fpClient from, whatever page is on screen.
        listFpxx.remove(0);
    }

    /**
     * Reports resultMessage to the self-service terminal together with machineCode, paperSn and
     * index as text. It is fire-and-forget: sendAtmNoRsp waits for no reply.
     */
    void sendItemRequest(int index) {
        InvoiceVoidReport req = new InvoiceVoidReport(this.machineCode, this.paperSn, index + "", this.resultMessage);
        String xml = XmlDispatcher.buildAtmXml(1, req);
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        InvoiceApp.sendAtmNoRsp(xml.getBytes());
    }

    /**
     * Flattens the items of every page, in page order, into one list of Gson JSON strings. On
     * return "fpxx" therefore holds item JSON, while on entry it held whole-record JSON.
     */
    void putInvoiceItems(Intent data) {
        Gson gson = new Gson();
        ArrayList fpxx = new ArrayList();
        ArrayList list = new ArrayList();
        for (InvoiceRecord fp : listFpxx) {
            fpxx.addAll(fp.items);
        }
        Iterator iterator = fpxx.iterator();
        while (iterator.hasNext()) {
            InvoiceInfo fpmx = (InvoiceInfo) iterator.next();
            String fpmxJson = gson.toJson(fpmx);
            list.add(fpmxJson);
        }
        // Replaces any "fpxx" extra already on data.
        data.putStringArrayListExtra("fpxx", list);
    }

    /**
     * Same flattening as putInvoiceItems, with the flag added under "del".
     */
    void putInvoiceItemsWithDelete(Intent data, boolean proInvoice) {
        Gson gson = new Gson();
        ArrayList fpxx = new ArrayList();
        ArrayList list = new ArrayList();
        for (InvoiceRecord fp : listFpxx) {
            fpxx.addAll(fp.items);
        }
        Iterator iterator = fpxx.iterator();
        while (iterator.hasNext()) {
            InvoiceInfo fpmx = (InvoiceInfo) iterator.next();
            String fpmxJson = gson.toJson(fpmx);
            list.add(fpmxJson);
        }
        data.putExtra("del", proInvoice);
        data.putStringArrayListExtra("fpxx", list);
    }

    /**
     * Shows the loading dialog first, then checks the scanned text. Failures are reported through
     * onInvoiceNumberReceived with a message. A valid code starts ReprintTask on the pool, with
     * the converted address and the full text.
     */
    void onQrScanned(String responseMac, String qr) {

        showLoadingDialog(this, "连接自助终端并开具发票...", false, false);

        // At least 34 characters are needed for the two substrings below.
        if (qr.length() < 34) {
            onInvoiceNumberReceived("QR码长度不匹配");
            return;
        }
        // checkCode is the 11 characters at indices 22 to 32, and type is the single character at
        // index 33.
        String checkCode = qr.substring(22, 33);
        String type = qr.substring(33, 34);

        // Type "0" matches the first 5 characters of checkCode against
        // InvoiceConstants.taxAuthorityCode; any other type matches 7. taxAuthorityCode must be at
        // least that long, or substring throws.
        if (type.equals("0")) {
            if (!checkCode.substring(0, 5).equals(InvoiceConstants.taxAuthorityCode.substring(0, 5))) {
                onInvoiceNumberReceived("纳税人不在管辖范围之内");
                return;
            }
        } else {

            if (!checkCode.substring(0, 7).equals(InvoiceConstants.taxAuthorityCode.substring(0, 7))) {
                onInvoiceNumberReceived("纳税人不在管辖范围之内");
                return;
            }
        }
        // Runs on the cached pool, so the result comes back from the task, not from this method.
        InvoiceApp.catcheThreadPool.execute(new ReprintTask(this, responseMac, qr));
    }

    /**
     * Returns true when the row at index is the last row of a run of consecutive taxed rows
     * sharing discountRate and taxRate; the sum fields then hold that run. Example: A(disc "x",
     * rate "0.13", amount 10, tax 1.3), B(disc "x", rate "0.13", amount 20, tax 2.6), then C(disc
     * ""). For index 1, the run closes at B, and the result is true with sumAmount 30, sumTax 3.9
     * and groupCount 2. For index 0, the run is still open, and the result is false.
     */
    boolean computeGroupTotals(int index, List<InvoiceInfo> items) {
        // An out-of-range call returns false before the reset, so the sums from the previous call
        // remain.
        if (items == null || index >= items.size()) {
            return false;
        }

        // lastTaxRate is not reset here, but at i = 0 lastProductString is "", so the carried
        // value never blocks the first row.
        sumTax = 0;
        sumAmount = 0;
        sumQuantity = 0;
        groupCount = 0;
        lastProductString = "";
        InvoiceInfo current = null;
        // Walks from row 0 every time, so each call costs O(index).
        for (int i = 0; i <= index; i++) {
            current = items.get(i);
            InvoiceInfo next = i + 1 < items.size() ? items.get(i + 1) : null;

            if (lastTaxRate == null) {
                lastTaxRate = current.getTaxRate();
            }
            // Rows with no tax are skipped from the sums but still update the last discount and
            // tax rate. Quantity, amount and tax must parse as numbers, or Double.valueOf throws
            // NumberFormatException.
            if (current.getTax() != null && current.getTax().length() > 0) {
                // After a row with an empty discountRate, the next taxed row is always accepted,
                // whatever its rates.
                if (lastProductString.equals("") ||
                        (lastProductString.equals(current.getDiscountRate()) && lastTaxRate.equals(current.getTaxRate()))) {
                    sumQuantity += Double.valueOf(current.getQuantity());
                    sumAmount += Double.valueOf(current.getAmount());
                    sumTax += Double.valueOf(current.getTax());
                    groupCount++;
                }
            }
            // Remembered for the comparison with the following row.
            lastTaxRate = current.getTaxRate();
            if (current.getDiscountRate() != null && current.getDiscountRate().length() > 0) {
                lastProductString = current.getDiscountRate();
            } else {
                lastProductString = "";
            }
            // A run closes when this row added to some run and the next row is missing or differs
            // in discountRate or taxRate. The next row's discountRate and taxRate must be non-null
            // here.
            if (groupCount != 0 && (next == null || !next.getDiscountRate().equals(current.getDiscountRate())
                    || !next.getTaxRate().equals(current.getTaxRate()))) {
                // A run that closes before index is discarded so the scan can start the next run
                // from zero.
                if (i != index) {
                    sumAmount = 0;
                    sumQuantity = 0;
                    groupCount = 0;
                    sumTax = 0;
                    lastProductString = "";
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Empty override; all view set-up happens in onCreate.
     */
    @Override
    protected void initView() {
    }

    /**
     * Pre-fills the address with the e-mail of the first consumer whose name equals fpClient.buyerName,
     * when one is stored. invoiceNumber is only shown as the dialog message.
     */
    public void showBuyerEmailDialog(Context ctx, final String invoiceNumber) {
        // Uses the application context so the database handle does not hold this activity.
        final DbService db = DbService.getInstance(this.getApplication());
        final DialogBuilder b = new DialogBuilder(ctx);

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View content = inflater.inflate(R.layout.mesage_alert_et, null);
        final EditText et = (EditText) content.findViewById(R.id.et);

        // The match is exact on the name; with several matches only the first listed is used. A
        // null e-mail leaves the field empty with the hint.
        QueryBuilder<ConsumerItem> query3 = db.consumerDao.queryBuilder();
        query3.where(ConsumerItemDao.Properties.Name.eq(fpClient.buyerName));
        if (query3.count() != 0) {
            ConsumerItem customer = query3.list().get(0);
            if (customer.getEmail() != null) {
                et.setText(customer.getEmail());
            }
        }
        et.setHint("请输入邮箱地址");
        TextView title = (TextView) content.findViewById(R.id.message);
        title.setText(invoiceNumber);

        // Both listeners get the builder, and the send listener also gets the field, so they can
        // read the typed address and close the dialog.
        b.setPositiveButton("确定", new SendEmailClickListener(this, et, b));
        b.setNegativeButton("取消", new DismissClickListener(this, b));

        b.setCustomView(content);
        b.show();
    }

    /**
     * For each item with a price, it saves a product with pinyin search keys when the name is new
     * or its price or tax rate changed, keeping InvoiceApp.listProductData sorted. It then records
     * a related-product entry in both cases.
     */
    void saveProductsToDb(InvoiceRecord fp) {
        DbService db = DbService.getInstance(this.getApplication());
        for (InvoiceInfo item : fp.items) {

            // Items without a price are skipped completely.
            if (item.getPrice() != null && item.getPrice().length() != 0) {
                String tmpdesc = item.getSpec();
                String name = item.getName();
                String pinYin = PinyinUtil.toPinyin(name);
                int i = 0;
                // A spec is appended in parentheses, and i keeps the length of the bare name.
                // Example: "Pen" with spec "Blue" gives "Pen(Blue)" with i = 3; with no spec, i
                // stays 0.
                if (tmpdesc != null && tmpdesc.length() > 0) {
                    i = name.length();
                    name = name + "(" + tmpdesc + ")";
                }
                // A null pinyin ends the whole loop, so the remaining items are not saved either.
                if (pinYin == null) {
                    break;
                }
                // Keys are the upper-cased first pinyin letter, the full pinyin and the short
                // pinyin of the bare name. The display name includes the spec suffix.
                ProductItem product = new ProductItem(null, pinYin.substring(0, 1).toUpperCase(), pinYin.toUpperCase(), PinyinUtil.toShortPinyin(item.getName()).toUpperCase(), name, item.getUnit(), Double.valueOf(item.getPrice()).doubleValue(), Integer.valueOf(i), item.getTaxRate());
                QueryBuilder<ProductItem> query = db.productDao.queryBuilder();
                query.where(ProductItemDao.Properties.Name.eq(name));
                // Lookup is by the suffixed name, so the same product with a different spec counts
                // as a separate entry.
                if (query.list().size() > 0) {
                    ProductItem productItem = (ProductItem) query.list().get(0);
                    // The price is compared with exact double equality and the tax ratio as a
                    // string. An unchanged product is left alone but still gets a related entry
                    // below.
                    if (productItem.getPrice() != Double.valueOf(item.getPrice()).doubleValue() || !productItem.getTaxRatio().equals(item.getTaxRate())) {
                        InvoiceApp.listProductData.remove(productItem);
                        db.saveProduct(product);
                        InvoiceApp.listProductData.add(product);
                        // The list is re-sorted after each change, so it stays ordered by
                        // ProductPinComparator.
                        Collections.sort(InvoiceApp.listProductData, new ProductPinComparator(this));
                    }
                } else {
                    db.saveProduct(product);
                    InvoiceApp.listProductData.add(product);
                    Collections.sort(InvoiceApp.listProductData, new ProductPinComparator(this));
                }
                RelatedProductItem relatedProductItem = new RelatedProductItem();

                List<RelatedProductItem> items = db.loadAllRelatedProduct();
                relatedProductItem.setName(name);
                relatedProductItem.setPrice(Double.valueOf(item.getPrice()));
                relatedProductItem.setTaxRatio(item.getTaxRate());
                relatedProductItem.setUnit(item.getUnit());
                relatedProductItem.setStandards(i);
                // With 11 stored entries, the one at position 1 is deleted before saving, so the
                // count stays at 11. At 10 or fewer, one is added.
                if (items.size() > 10) {
                    db.deleteRelatedProduct(items.get(1));
                    db.saveRelatedProduct(relatedProductItem);
                } else {
                    db.saveRelatedProduct(relatedProductItem);
                }
            }
        }
    }

    /**
     * Empty override; data comes from the intent in onCreate.
     */
    @Override
    protected void initData() {
    }

    /**
     * Same dialog layout as showBuyerEmailDialog, but with no stored address filled in;
     * SaveEmailClickListener gets the field and the builder.
     */
    public void showSellerEmailDialog(Context ctx, final String invoiceNumber) {

        final DialogBuilder b = new DialogBuilder(ctx);

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View content = inflater.inflate(R.layout.mesage_alert_et, null);
        final EditText et = (EditText) content.findViewById(R.id.et);
        et.setHint("请输入销方邮箱地址");
        TextView title = (TextView) content.findViewById(R.id.message);
        title.setText(invoiceNumber);

        b.setPositiveButton("确定", new SaveEmailClickListener(this, et, b));
        b.setNegativeButton("取消", new CancelClickListener(this, b));

        b.setCustomView(content);
        b.show();
    }

    /**
     * The message must be stored before sendItemRequest, because that report carries
     * resultMessage. The terminal connection is closed last, after the report is sent.
     */
    void onInvoiceNumberReceived(String msg) {
        this.resultMessage = msg;
        sendItemRequest(1);
        handler.sendEmptyMessage(1);
        InvoiceApp.closeAtmConn();
    }

    /**
     * Same sequence as onInvoiceNumberReceived, with a fixed failure message.
     */
    void onFetchNumberFailed() {
        resultMessage = "获取发票号码失败";
        sendItemRequest(1);
        handler.sendEmptyMessage(1);
        InvoiceApp.closeAtmConn();
    }

    /**
     * Runs NegateAndSubmitTask off the UI thread and keeps its Future in task.
     */
    void resubmitInvoice() {
        showLoadingDialog(this, "正在补打...", true, false);
        this.task = InvoiceApp.catcheThreadPool.submit(new NegateAndSubmitTask(this));
    }

    /**
     * The comparison is written constant-first, so a null uploadFlag goes to the signing branch.
     */
    void signInvoice() {
        // An uploadFlag of "1" is shown as "已上传" in the title; such invoices get a toast instead of a new
        // signing task.
        if ("1".equals(this.fpClient.uploadFlag)) {

            showToast("该发票已上传，无需重新签名");
        } else {

            showLoadingDialog(this, "正在签名...", true, false);
            // FetchTaxTask runs on the pool; its Future replaces any earlier one in task.
            this.task = InvoiceApp.catcheThreadPool.submit(new FetchTaxTask(this));
        }
    }

    void issueInvoice() {

        showLoadingDialog(this, "开具发票...", true, false);
        // Same pattern as signInvoice, with InvoiceIssueTask2.
        this.task = InvoiceApp.catcheThreadPool.submit(new InvoiceIssueTask2(this));

    }

    /**
     * Only request code 0 is handled. On RESULT_OK the "qrCode" extra must be present, since its
     * length is read without a null check.
     */
    @Override
    protected void onActivityResult(int request, int resultCode, Intent data) {
        switch (request) {
            case 0:
                switch (resultCode) {

                    case Activity.RESULT_OK:
                        String qr = data.getStringExtra("qrCode");

                        // Text shorter than 12 characters ends the scan quietly, with no terminal
                        // report.
                        if (qr.length() < 12) {
                            this.isScanner = false;
                            return;
                        }
                        // The first 12 characters go through InvoiceApp.string2max to give the
                        // address passed on; the full text is checked again in onQrScanned.
                        String macString = InvoiceApp.string2max(qr.substring(0, 12));
                        LogUtil.logLong("mac:" + macString + " qr:" + qr);
                        onQrScanned(macString, qr);

                        break;

                    // Other result codes leave isScanner unchanged.
                    case Activity.RESULT_CANCELED:
                        this.isScanner = false;
                        break;
                }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.close_dialog: {
                // Closing hands the current item list back without success, as the back key does.
                Intent data = new Intent();
                // Back and close share this path: RESULT_CANCELED with the flattened items.
                putInvoiceItems(data);
                setResult(Activity.RESULT_CANCELED, data);
                finish();
                break;
            }

            default: {
                // Any view other than close_dialog and prevBtn steps forward. In the shown code
                // only nextBtn is registered besides these two.
                if (v == prevBtn) {
                    // Both directions stop at the ends. Example: with 3 pages, next on pageIndex 2
                    // does nothing.
                    if (pageIndex == 0) return;
                    pageIndex--;
                    setViewText(listFpxx.get(pageIndex));
                    refreshNavSlot();

                } else {
                    if (pageIndex == listFpxx.size() - 1) return;
                    pageIndex++;
                    setViewText(listFpxx.get(pageIndex));
                    refreshNavSlot();

                }
                break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_dialog2);
        // Both -1 values are MATCH_PARENT, so the dialog-styled window fills the screen.
        getWindow().setLayout(-1, -1);
        Intent d1 = getIntent();
        // The code below needs a non-empty "fpxx" list. With none, fpClient stays null and is
        // dereferenced further down, and d1 is also read without this guard.
        if (d1 != null) {
            Gson g1 = new Gson();
            // Each string is whole-record JSON parsed by Gson into InvoiceRecord.
            ArrayList<String> fpStrings = d1.getStringArrayListExtra("fpxx");
            if (fpStrings != null) {
                LogUtil.logLong("fpxx add:" + fpStrings.size());
                for (String json : fpStrings) {
                    // Every JSON string becomes one page. fpClient is then reset to the first
                    // record, and only that one gets buyerTaxNo upper-cased and trimmed.
                    fpClient = (InvoiceRecord) g1.fromJson(json, InvoiceRecord.class);
                    listFpxx.add(fpClient);
                }
                fpClient = (InvoiceRecord) this.listFpxx.get(0);
                fpClient.buyerTaxNo = fpClient.buyerTaxNo.toUpperCase();
                doinitViewFpxx(fpClient);

            }
        }
        // Missing boolean extras default to false.
        proInvoiceGetFphm = d1.getBooleanExtra("proInvoiceGetFphm", false);

        isPreOpen = d1.getBooleanExtra("proInvoice", false);

        // The "email" extra may be null when absent.
        zhzf_email = d1.getStringExtra("email");
        login_email = InvoiceApp.getUserEmail();

        isReprintFlow = d1.getBooleanExtra("fpdy", false);
        isMultiInvoiceMode = d1.getBooleanExtra("hzfp", false);

        cycount = (TextView) findViewById(R.id.current_nav);
        // For these two types the column headings are swapped to "金额" and "单价".
        if (InvoiceApp.baseInfo.getInvoiceType().equals("007") || InvoiceApp.baseInfo.getInvoiceType().equals("026")) {
            ((TextView) findViewById(R.id.productPrice)).setText("金额");

            ((TextView) findViewById(R.id.productUp)).setText("单价");
        }
        btnZk = (Button) findViewById(R.id.print_zk);
        // Type "026" takes precedence. Otherwise fpClient.invoiceStatus must be non-null here, and
        // status "0" or "1" gets the reprint label.
        if (InvoiceApp.baseInfo.getInvoiceType().equals("026")) {
            btnZk.setText("发送邮件");
        } else if (fpClient.invoiceStatus.equals("1") || fpClient.invoiceStatus.equals("0")) {
            btnZk.setText("发票补打");
        }
        btnDel = (Button) findViewById(R.id.cancel_del);
        btnPrint = (Button) findViewById(R.id.print_detail);

        dwmc = (TextView) findViewById(R.id.dwmc);
        titleLeft = (TextView) findViewById(R.id.title_left2);
        titleRight = (TextView) findViewById(R.id.title_right2);
        sky = (TextView) findViewById(R.id.sky);
        ghdwsbh = (TextView) findViewById(R.id.ghdwsbh);
        xhdwmc = (TextView) findViewById(R.id.xhdwmc);
        hjje = (TextView) findViewById(R.id.hjje);
        hjse = (TextView) findViewById(R.id.hjse);
        jshj = (TextView) findViewById(R.id.jshj);
        kprq = (TextView) findViewById(R.id.kprq);
        jqbh = (TextView) findViewById(R.id.jqbh);
        fpqq = (TextView) findViewById(R.id.fpqq);
        this.jsheart = (TextView) findViewById(R.id.jsheart);
        fphm = (TextView) findViewById(R.id.fphm);
        countYs = (TextView) findViewById(R.id.count_ys);
        listView = (ListView) findViewById(R.id.list);
        prevBtn = (ImageView) findViewById(R.id.left_slot);
        nextBtn = (ImageView) findViewById(R.id.right_slot);
        findViewById(R.id.close_dialog).setOnClickListener(this);

        prevBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        // In the reprint flow the label follows isMultiInvoiceMode, and isPreOpen overrides both.
        // Outside it, btnZk is shown for status "0" or "1" or for type "026", and btnDel for every
        // other type.
        if (isReprintFlow) {
            if (isMultiInvoiceMode) {
                btnPrint.setText("立即冲红");
            } else {
                btnPrint.setText("立即开具");
            }
            if (isPreOpen) {
                btnPrint.setText("发票预开具");
            }
        } else if (!proInvoiceGetFphm) {
            if (fpClient.invoiceStatus.equals("1") || fpClient.invoiceStatus.equals("0")) {
                btnZk.setVisibility(View.VISIBLE);
            }
            if (InvoiceApp.baseInfo.getInvoiceType().equals("026")) {
                btnZk.setVisibility(View.VISIBLE);
            } else {
                btnDel.setVisibility(View.VISIBLE);
            }
        }
        // Applied after the branch above, so these labels and btnZk's visibility win whenever the
        // flag is set.
        if (proInvoiceGetFphm) {
            btnZk.setText("删除发票");
            btnZk.setVisibility(View.VISIBLE);
            btnPrint.setText("自助终端开具");
        }

        // Only an empty, non-null date is replaced by today's date as eight digits, year then
        // month then day. A null date reaches setText(null), which shows empty text.
        if (fpClient.issueDate != null && fpClient.issueDate.length() == 0) {
            Calendar cal = Calendar.getInstance();
            DateFormat sdf = new SimpleDateFormat("yyyyMMdd");

            String time = sdf.format(cal.getTime());
            LogUtil.logLong("time:" + time);
            kprq.setText(time);
        } else {
            kprq.setText(fpClient.issueDate);
        }
        jqbh.setText(InvoiceApp.jqBh);
        fpqq.setText(fpClient.n);
        // Type "025", either on the record or in the base info, shows taxControlCode instead of verifyCode.
        if (!fpClient.invoiceTypeCode.equals("025") && !InvoiceApp.baseInfo.getInvoiceType().equals("025")) {
            // Otherwise the check-code view shows taxControlCode.
            this.jsheart.setText(fpClient.verifyCode);
        } else {
            this.jsheart.setText(fpClient.taxControlCode);
        }
        fphm.setText(fpClient.invoiceNumber);

        sky.setText(fpClient.payee);
        ghdwsbh.setText(fpClient.buyerTaxNo);
        dwmc.setText(fpClient.buyerName);
        xhdwmc.setText(fpClient.sellerName);
        // For pre-issue the title keeps its layout text unless setViewText, called below, fills it
        // in the reprint flow.
        if (!isPreOpen) {
            titleLeft.setText(fpClient.invoiceCode);
            titleRight.setText(fpClient.invoiceNumber);
        }
        // The title suffix follows invoiceStatus from "0" to "4". Any other value adds nothing.
        if (fpClient.invoiceStatus != null && fpClient.invoiceStatus.length() > 0) {
            // Example: status "1" with uploadFlag "0" gives "发票明细-负数发票-未上传".
            if (fpClient.invoiceStatus.equals("0")) {
                this.title += "-正数发票";
            } else if (fpClient.invoiceStatus.equals("1")) {
                this.title += "-负数发票";
            } else if (fpClient.invoiceStatus.equals("2")) {
                this.title += "-空白作废发票";
            } else if (fpClient.invoiceStatus.equals("3")) {
                this.title += "-正数作废发票";
            } else if (fpClient.invoiceStatus.equals("4")) {
                this.title += "-负数作废发票";
            }
        }
        // "0" always adds "-未上传"; "1" adds "-已上传" only for a pre-issue opened without
        // proInvoiceGetFphm.
        if (fpClient.uploadFlag != null && fpClient.uploadFlag.length() > 0) {
            if (fpClient.uploadFlag.equals("0")) {
                this.title += "-未上传";
            } else if (fpClient.uploadFlag.equals("1")) {
                if (!this.proInvoiceGetFphm && this.isPreOpen) {
                    this.title += "-已上传";
                }
            }
        }
        ((TextView) findViewById(R.id.title_invoice)).setText(this.title);

        // Called after every view lookup, because it writes the total views and sets the list
        // adapter.
        setViewText(fpClient);
        // All three buttons share one ActionButtonListener.
        btnPrint.setOnClickListener(this.buttonClickListener);
        btnZk.setOnClickListener(this.buttonClickListener);
        btnDel.setOnClickListener(this.buttonClickListener);

        // The page counter is shown only when there is more than one record; otherwise the nav bar
        // keeps its layout visibility.
        if (listFpxx.size() > 1) {
            findViewById(R.id.fp_nav).setVisibility(View.VISIBLE);
            refreshNavSlot();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.logLong("InvoiceShowDialog onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and returns RESULT_CANCELED with the item list, so the caller always
        // receives the items.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = new Intent();
            putInvoiceItems(data);
            setResult(Activity.RESULT_CANCELED, data);
            finish();
            return true;
        } else {
            // Other keys keep the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }
}
