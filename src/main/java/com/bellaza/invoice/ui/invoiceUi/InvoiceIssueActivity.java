/*
 * Builds, paginates and issues invoices. Buyer details come from a form fragment and goods lines
 * from a list fragment. The lines are split into pages by the selected roll format and by the
 * single-invoice amount limit. Totals are kept for the first page only, and showInvoicePreview
 * serialises one JSON record per page for a preview activity, whose result restores or replaces
 * the lines. The static helpers send XML commands to the tax-control device through the JNI disk
 * call and store the replies as JSON in the local database. They cover issuing, signing, voiding
 * and querying invoices, plus the ATM send and upload sync, and leave their outcome text in the
 * shared static statusMessage. Before issuing, an SMS permission check over HTTP may be needed. A
 * background task starts it from onCreate.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.app.AlertDialog;
import android.app.Application;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.ConsumerItem;
import com.bellaza.invoice.dao.ConsumerItemDao;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.FpmxItem;
import com.bellaza.invoice.dao.FpmxItemDao;
import com.bellaza.invoice.dao.MfuConsumer;
import com.bellaza.invoice.dao.PreFpmxItem;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.fragment.ProjectListFragment;
import com.bellaza.invoice.fragment.ReceiveInfoFragment;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.main.InvoiceService;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceContext;
import com.bellaza.invoice.message.InvoiceInfo;
import com.bellaza.invoice.message.InvoiceIssueRequest;
import com.bellaza.invoice.message.InvoiceIssueRequest2;
import com.bellaza.invoice.message.InvoiceQueryRequest;
import com.bellaza.invoice.message.InvoiceQueryRequest2;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.message.InvoiceVoidRequest;
import com.bellaza.invoice.message.QmzQueryRequest;
import com.bellaza.invoice.message.XmlDispatcher;
import com.bellaza.invoice.ui.base.SmsServiceMessage;
import com.bellaza.invoice.ui.view.DialogBuilder;
import com.bellaza.invoice.print.AmountParser;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.print.NumberStringUtil;
import com.bellaza.invoice.print.PinyinUtil;
import com.google.gson.Gson;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class InvoiceIssueActivity extends BaseBackActivity {

    /**
     * Invoice code from the last successful sendAtmInvoice reply. Each failed send resets it to
     * null. Read through getAtmFpdm.
     */
    private static String atmFpdm;
    private static String atmFphm;
    /**
     * Readable outcome of the most recent static device or database operation. It is static, so
     * every instance and background task shares it, and each call overwrites it. Callers read it
     * through getStatusMessage right after the operation returns.
     */
    static String statusMessage;
    /**
     * Signature returned by the last signInvoice call, or null after a failed one.
     */
    static String signature;
    /**
     * Static, so once set it carries over to later instances of this activity. It is set in
     * onCreate when SMS checking is not required, or by checkSmsVerification when the server
     * reports success.
     */
    static boolean bSmsVerified = false;
    static boolean bVerifyDone = false;
    public static boolean bPrintFlag = false;
    public static boolean bTmpFlag = false;

    /**
     * Buyer-information form. showInvoicePreview and saveConsumerItem read the buyer name, tax
     * number, remark, email and the serial and mail check boxes from it, so it must be created
     * before either runs.
     */
    ReceiveInfoFragment invoiceFormFragment;
    /**
     * Goods list page. It is created in initViews only for a red (summary) invoice that arrived
     * with a record. onActivityResult pushes the returned lines back into it.
     */
    ProjectListFragment productListFragment;
    InvoiceItemReceiver productEditReceiver;
    /**
     * Original invoice code and number passed in the intent when no full record is passed. If both
     * are present the activity works in summary mode, and they become the preview's
     * original-invoice reference.
     */
    String fpdm;
    String fphm;
    String hzje;


    TextView titleView;
    LinearLayout bottomLayout;
    TextView amountView;
    TextView taxView;
    Button nextButton;
    Button editButton;
    TextView hintView;
    Button previewButton;
    private Button verifyButton;
    private Button confirmButton;
    private Button nextStepButton;

    protected AlertDialog dialog;

    /**
     * Two-decimal format used to round each amount before summing, and to render totals as text.
     * Grouping is turned off so no separators appear in stored amounts.
     */
    DecimalFormat amountFormat;
    DecimalFormat rateFormat;

    /**
     * Running count of printed lines on the current page, as reckoned by the pagination methods.
     */
    int itemPrintLength;
    boolean bRefreshed = false;
    /**
     * Position in InvoiceApp.listKpy of the current drawer. initViews sets it and getKpyName reads
     * it for the payee field.
     */
    int kpyIndex = 0;
    /**
     * Totals for the first page only: net amount, amount with tax, and tax. calculateTotals fills
     * them and showInvoicePreview formats them into each page record.
     */
    double totalAmount = 0.00, totalSum = 0.00, totalTax = 0.00;
    int lastIndex = -1;

    /**
     * Goods lines still to be put on invoices. showInvoicePreview drains this list page by page,
     * and onActivityResult refills it.
     */
    List<InvoiceInfo> items = new ArrayList<InvoiceInfo>();
    /**
     * Copy of items taken when a preview starts, so a cancelled preview can put every line back.
     */
    List<InvoiceInfo> previewItems = new ArrayList<InvoiceInfo>();
    /**
     * Page boundaries from the last pagination. Entry 0 is 0. Each later entry is the 1-based
     * position of the line that opens the next page, which equals its 0-based index plus one.
     * getPrintedItems, removePrintedItems and calculateTotals therefore stop at entry 1 minus one.
     * An empty list means the lines could not be paginated.
     */
    ArrayList<Integer> pageStarts = new ArrayList<Integer>();
    ArrayList<Integer> pageCounts = new ArrayList<Integer>();
    ArrayList<Integer> pageFlags = new ArrayList<Integer>();


    DbService dbService = DbService.getInstance(getApplication());
    boolean bFirstRun = true;
    /**
     * Set by pagination when it stops: the 1-based position of the line that alone exceeds a page,
     * or the position before a line that cannot fit. It is -1 when every line was placed.
     */
    int overflowIndex = -1;
    /**
     * Message set when one line by itself exceeds the single-invoice amount limit.
     */
    String errorMsg = null;

    final int msgOne = 1;
    final int msgTwo = 2;
    final int msgThree = 3;
    final int msgFour = 4;
    final int msgFive = 5;
    final int msgSix = 6;
    final int msgSeven = 7;
    final int msgEight = 8;
    final int msgNine = 9;

    AlertDialog alertDialog = null;
    /**
     * Record of the invoice being reversed, parsed from the intent's fpxx JSON. Its goods lines
     * become items, and its buyer fields fill gaps in the preview.
     */
    InvoiceRecord hzInvoice = null;
    String smsMessage = "";
    /**
     * True when issuing a red (reversing) invoice. The preview then marks the record with
     * invoiceStatus 1, and the activity closes with RESULT_OK once issuing succeeds.
     */
    boolean bSummaryInvoice = false;
    /**
     * Code the user typed for the SMS check. It is URL-encoded into the verification request.
     */
    String smsCode = "";
    boolean bPending = false;
    /**
     * Handler built on the thread that creates the activity. Messages sent to it are handled by
     * IssueMessageHandler on that thread's looper.
     */
    Handler handler6 = new Handler(new IssueMessageHandler(this));

    /**
     * Returns the number of goods lines plus the number of discount groups. A group starts at each
     * discounted line whose discount rate differs from the previous discounted line, or whose tax
     * rate differs. Example: lines A (rate 0.9, tax 0.03), B (0.9, 0.03) and C (no discount) give
     * one group plus three lines, so 4. A null list gives 0.
     */
    public static int countDiscountGroups(List<InvoiceInfo> items)
    {
        int ndisc = 0;
        String oldZkl = "";
        String oldZsl = null;
        if (items != null) {
            oldZkl = "";
            for (InvoiceInfo item : items) {
                // Only lines with a non-empty discount rate can open a group. A line repeating the
                // previous rate and tax rate joins the current group.
                if (item.getDiscountRate() !=null && item.getDiscountRate().length() > 0) {
                    if (oldZkl.equals(item.getDiscountRate()) == false
                            || oldZsl != null && oldZsl.equals(item.getTaxRate()) == false) {
                        LogUtil.logLong("oldZkl:" + oldZkl + " " + item.getDiscountRate() + " " +
                                "oldZsl:" + oldZsl + " " + item.getTaxRate());
                        ndisc++;
                        oldZkl = item.getDiscountRate();
                        oldZsl = item.getTaxRate();
                    }
                }
                // A line without a discount ends the current group, so the next discounted line
                // opens a new group even if its rates match the earlier ones.
                if (item.getDiscountRate() == null || item.getDiscountRate().length() == 0) {
                    oldZkl = "";
                    oldZsl = null;
                }
                // A change of tax rate after the group was opened also clears it.
                if (oldZsl != null && oldZsl.equals(item.getTaxRate()) == false) {
                    oldZkl = "";
                    oldZsl = null;
                }
            }
            LogUtil.logLong("nDiscount:" + ndisc + " size:" + items.size());
            // Adds one for every line, so the result counts lines and discount groups together.
            ndisc += items.size();
        }
        return ndisc;
    }

    /**
     * Completes a printed record from the device's issue reply and stores it as JSON in the
     * issued-invoice table. The record keyed by invoice code plus number. The passed record is
     * modified in place. The stored date is the first eight characters of the reply's issue date,
     * so a shorter date would make subSequence throw.
     */
    public static void saveIssuedInvoice(Application app, InvoiceIssueRequest2 request, InvoiceRecord sPrintData) {
        DbService dbService = DbService.getInstance(app);

        String date = request.getIssueDate();
        String date8 = (String) date.subSequence(0, 8);

        Gson gson = new Gson();

        sPrintData.invoiceTypeCode = request.getInvoiceType();
        sPrintData.invoiceCode = request.getInvoiceCode();
        sPrintData.invoiceNumber = request.getInvoiceNumber();
        sPrintData.uploadFlag = "1";
        sPrintData.issueDate = date8;
        sPrintData.issueDateTime = request.getIssueDate();
        sPrintData.taxControlCode = request.getCheckCode();
        sPrintData.verifyCode = request.getVerifyCode();
        sPrintData.signature = request.getSignature();

        String  strMx = gson.toJson(sPrintData);
        final FpmxItem fpmxItem = new FpmxItem();
        fpmxItem.setFplxdm(sPrintData.invoiceTypeCode);
        // The key is the code and number joined with no separator. updateInvoiceStatus and
        // cancelInvoice look records up with the same concatenation.
        fpmxItem.setFpdmhm(sPrintData.invoiceCode + sPrintData.invoiceNumber);
        fpmxItem.setMx(strMx);
        fpmxItem.setFprq(sPrintData.issueDate);
        dbService.saveFpmxItem(fpmxItem);
    }

    /**
     * Stores an unissued invoice as JSON in the draft table. It takes its type from the current
     * base info and its date from the first eight characters of date, and sets statusMessage to
     * the save-success text. The draft has an empty code-and-number key because no number has been
     * assigned yet.
     */
    public static void saveDraftInvoice(Application app, InvoiceRecord sPrintData, String date) {
        DbService dbService = DbService.getInstance(app);

        String date8 = (String) date.subSequence(0, 8);

        Gson gson = new Gson();

        sPrintData.invoiceTypeCode = InvoiceApp.baseInfo.getInvoiceType();
        sPrintData.uploadFlag = "1";
        sPrintData.issueDate = date8;

        String  strMx = gson.toJson(sPrintData);
        final PreFpmxItem fpmxItem = new PreFpmxItem();
        fpmxItem.setFplxdm(InvoiceApp.baseInfo.getInvoiceType());
        // Drafts carry no invoice code or number, so the key is an empty string.
        fpmxItem.setFpdmhm("");
        fpmxItem.setMx(strMx);
        fpmxItem.setFprq(sPrintData.issueDate);
        dbService.savePreFpmxItem(fpmxItem);
        statusMessage = "保存成功";
    }

    /**
     * Writes a zero-amount record for the given code and number into the issued-invoice table. It
     * carries status 2, the given type and signature, and an upload flag of 1. Nothing is sent to
     * the device.
     */
    public static void saveInvoiceRecord(Application app, String invoiceCode, String invoiceNumber,
                                         String invoiceType, String date, String signature2) {
        DbService dbService = DbService.getInstance(app);

        String date8 = (String) date.subSequence(0, 8);

        Gson gson = new Gson();

        InvoiceRecord sPrintData = new InvoiceRecord();
        sPrintData.sellerTaxNo = InvoiceConstants.taxpayerId;
        sPrintData.totalAmount = "0";
        sPrintData.totalTax = "0";
        sPrintData.totalAmountWithTax = "0";
        sPrintData.issueDate = date8;
        sPrintData.invoiceTypeCode = invoiceType;
        sPrintData.invoiceCode = invoiceCode;
        sPrintData.invoiceNumber = invoiceNumber;
        sPrintData.uploadFlag = "1";
        // Status 2 distinguishes this zero-amount entry from normal (0) and red (1) invoices.
        // cancelInvoice only remaps statuses 0 and 1.
        sPrintData.invoiceStatus = "2";
        sPrintData.signature = signature2;

        String  strMx = gson.toJson(sPrintData);
        final FpmxItem fpmxItem = new FpmxItem();
        fpmxItem.setFplxdm(invoiceType);
        fpmxItem.setFpdmhm(invoiceCode + invoiceNumber);
        fpmxItem.setMx(strMx);
        fpmxItem.setFprq(sPrintData.issueDate);
        dbService.saveFpmxItem(fpmxItem);
    }

    /**
     * Sets the upload flag inside the stored JSON of one issued invoice: "1" when bPrinted is
     * true, "0" otherwise. The record is found by code plus number and the current base-info
     * invoice type. Only the first match is changed, and nothing happens when there is no match.
     */
    public static void updateInvoiceStatus(Application application, String invoiceCode, String invoiceNumber, boolean bPrinted) {
        String fplxdm = InvoiceApp.baseInfo.getInvoiceType();
        DbService dbService = DbService.getInstance(application);
        QueryBuilder qb = dbService.fpmxItemDao.queryBuilder();
        Gson gson = new Gson();

        // Matching on both key and type keeps the same code-and-number pair of a different invoice
        // type untouched.
        qb.where(qb.and(FpmxItemDao.Properties.Fpdmhm.eq(invoiceCode + invoiceNumber),
                FpmxItemDao.Properties.Fplxdm.eq(fplxdm)));

        List<FpmxItem> pjList = qb.list();

        // The JSON is parsed, changed and reserialised, so all other fields of the record are
        // kept.
        if (pjList.size() > 0) {
            FpmxItem fpmxItem = (FpmxItem) pjList.get(0);
            InvoiceRecord record = gson.fromJson(fpmxItem.getMx(), InvoiceRecord.class);

            if (bPrinted) {
                record.uploadFlag = "1";
            } else {
                record.uploadFlag = "0";
            }

            fpmxItem.setMx(gson.toJson(record));
            dbService.updateFpmxItem(fpmxItem);
        }

    }

    /**
     * Uploads pending invoice data when the network flag is set. The steps run in order: query
     * status from the device, upload, query the upload result, then mark records as uploaded. Each
     * step runs only after the previous one returned true, and the method returns the last result.
     * It returns false when offline or when there is nothing to upload.
     */
    public static boolean syncInvoiceData(Application app) {
        boolean nRet = false;

        if (!InvoiceApp.netState) {
            return nRet;
        }

        InvoiceQueryRequest2 request = InvoiceService.queryInvoiceStatus(app);

        // An empty detail string means nothing is waiting. The result count must parse as an
        // integer or valueOf throws, although it is only logged.
        if (request != null && request.getInvoiceDetails().length() > 0) {
            int InvoiceNum = Integer.valueOf(request.getResultInvoiceCount());
            LogUtil.logLong("fpzs:" + InvoiceNum + " " + request.getResultInvoiceCount());
            // uploadInvoiceNet, queryUploadResult and updateInvoiceUpload are chained, so a
            // failure leaves the later steps undone for the next sync.
            nRet = InvoiceService.uploadInvoiceNet(app, request);
            if (nRet) {
                nRet = InvoiceService.queryUploadResult(app);
                if (nRet) {
                    nRet = InvoiceService.updateInvoiceUpload(app);
                }
            }
        }

        return nRet;
    }

    /**
     * Issues one invoice on the device using the current code and number from InvoiceConstants.
     * Returns true on success, and also when the device reported an error but still returned a
     * check code. In that case the invoice is stored anyway and statusMessage holds the device
     * message. On any other failure the printed-invoice setting is cleared and false is returned.
     */
    public static boolean issueInvoice(Application application, InvoiceRecord sPrintData) {
        boolean nRet = false;
        DbService dbService = DbService.getInstance(application);
        List<PwdItem> pl = dbService.loadAllPwd();
        boolean bRet;

        // Nothing is sent while no invoice roll is loaded.
        if (!InvoiceApp.baseInfo.getBRoll()) {
            statusMessage = "当前未装卷，无法开具发票";
            return false;
        }

        String sRem = sPrintData.remark;
        // For a red invoice of type 007, the remark is prefixed with the original code and number,
        // and the user's remark follows.
        if (sPrintData.invoiceTypeCode.equals("007") && sPrintData.invoiceStatus.equals("1")) {
            sRem = "对应正数发票代码:" + sPrintData.originalInvoiceCode +
                    "号码:" + sPrintData.originalInvoiceNumber + sPrintData.remark;
        }

        // The first stored PIN entry supplies the device key and certificate PIN. An empty PIN
        // table makes get(0) throw.
        final PwdItem item = pl.get(0);
        InvoiceIssueRequest2 request = new InvoiceIssueRequest2(InvoiceApp.jqBh,
                InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber,
                item.getTaxPin());

        request.setTaxKey(item.getCaPin());
        // This variant takes the type from InvoiceConstants, while issueInvoiceByNumber takes it
        // from the record.
        request.setInvoiceTypeCode(InvoiceConstants.invoiceType);

        // Issue type 1 requests a red invoice and 0 a normal one, following the record's
        // invoiceStatus.
        if (sPrintData.invoiceStatus.equals("1")) {
            request.setIssueType("1");
        } else {
            request.setIssueType("0");
        }
        request.setSellerName(sPrintData.sellerName);
        request.setBuyerName(sPrintData.buyerName);
        // The buyer tax number is only set when non-empty. It must not be null, or length()
        // throws.
        if (sPrintData.buyerTaxNo.length() > 0) {
            request.setBuyerTaxId(sPrintData.buyerTaxNo);
        }

        request.setItems(sPrintData.items);
        request.setRemark(sRem);
        request.setBuyerAddress(sPrintData.buyerAddressPhone);
        request.setBuyerBank(sPrintData.buyerBankAccount);
        request.setPayee(sPrintData.payee);
        request.setReviewer(sPrintData.reviewer);

        request.setTotalWithTax(sPrintData.totalAmountWithTax);
        request.setTotalTax(sPrintData.totalTax);
        request.setOriginalInvoiceCode(sPrintData.originalInvoiceCode);
        request.setOriginalInvoiceNumber(sPrintData.originalInvoiceNumber);
        // The code and number to issue under come from the device's current values, not from the
        // record.
        request.setRequestInvoiceCode(InvoiceConstants.currentInvoiceCode);
        request.setRequestInvoiceNumber(InvoiceConstants.currentInvoiceNumber);
        request.setTotalAmount(sPrintData.totalAmount);
        request.setIssuer(sPrintData.drawer);

        // Command 10 is the issue request. The device reply is read as GBK text.
        String sendXml = XmlDispatcher.buildXml(10, request);

        // The JNI call returns null when there is no reply. outXml then stays null, and analyXml
        // decides the failure.
        byte[] data = InvoiceApp.invoiceJni.operateDisk(sendXml);
        String outXml = null;

        try {
            outXml = data == null ? null : new String(data, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // analyXml fills the request's return code, message, check code, invoice code and number
        // from the reply.
        bRet = XmlDispatcher.analyXml(application, outXml, request);
        LogUtil.logLong("fpdm:" + request.getInvoiceCode() + " fphm:" + request.getInvoiceNumber());

        // Device return code "0" means success.
        if (bRet && request.getReturnCode().equals("0")) {
            saveIssuedInvoice(application, request, sPrintData);
            nRet = true;
            statusMessage = "开具成功";
        } else {
            // A non-zero code that still carries a check code means the device issued the invoice,
            // so it is stored and treated as issued.
            if (bRet) {
                String signature = request.getCheckCode();
                if (signature != null && signature.length() > 0) {
                    saveIssuedInvoice(application, request, sPrintData);
                    statusMessage = "开具发票返回异常:" + request.getReturnMessage();
                    return true;
                }

                statusMessage = "开具失败:" + request.getReturnMessage();

                // Two known device messages are replaced by clearer text. Every other message is
                // shown as returned.
                if (statusMessage.equals("开具失败:发票类型代码参数格式有误")) {
                    statusMessage = "开具失败:发票参数含有特殊字符";
                } else if (statusMessage.equals("开具失败:发票开具失败:09D127")) {
                    statusMessage = "开具失败:09D127 离线开票张数超过5张";
                }
            } else {
                // The reply could not be parsed, so the raw XML (possibly null) becomes the
                // message.
                statusMessage = "开具失败:" + outXml;
            }

            // Clears the stored printed-invoice code and number after any failure.
            InvoiceApp.setPrinInvoice(application, "", "");
        }

        return nRet;
    }

    /**
     * Same as issueInvoice, but the code and number are passed in, and the type comes from the
     * record. Both must be non-null. Type 007 needs a 10-character code; other types need a
     * 12-character code. The number must be 8 characters. If any check fails, statusMessage is set
     * and false is returned before the device is touched.
     */
    public static boolean issueInvoiceByNumber(Application application, InvoiceRecord sPrintData,
                                               String fpdm, String fphm) {
        boolean nRet = false;
        DbService dbService = DbService.getInstance(application);
        List<PwdItem> pl = dbService.loadAllPwd();
        boolean bRet;

        if (fpdm == null || fphm == null) {
            statusMessage = "所取发票号码为空";
            return false;
        }

        // The length rule follows the current base-info type, not the record's type.
        if (InvoiceApp.baseInfo.getInvoiceType().equals("007")) {
            if (fpdm.length() != 10 || fphm.length() != 8) {
                statusMessage = "所取发票号码长度错误";
                return false;
            }
        } else {
            if (fpdm.length() != 12 || fphm.length() != 8) {
                statusMessage = "所取发票号码长度错误";
                return false;
            }
        }

        // The roll check comes after the number checks, so a missing or badly sized number is
        // reported first.
        if (!InvoiceApp.baseInfo.getBRoll()) {
            statusMessage = "当前未装卷，无法开具发票";
            return false;
        }

        String sRem = sPrintData.remark;
        if (sPrintData.invoiceTypeCode.equals("007") && sPrintData.invoiceStatus.equals("1")) {
            sRem = "对应正数发票代码:" + sPrintData.originalInvoiceCode +
                    "号码:" + sPrintData.originalInvoiceNumber + sPrintData.remark;
        }

        final PwdItem item = pl.get(0);
        InvoiceIssueRequest2 request = new InvoiceIssueRequest2(InvoiceApp.jqBh,
                InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber,
                item.getTaxPin());

        request.setTaxKey(item.getCaPin());
        // Here the record's own type is used, unlike issueInvoice.
        request.setInvoiceTypeCode(sPrintData.invoiceTypeCode);

        if (sPrintData.invoiceStatus.equals("1")) {
            request.setIssueType("1");
        } else {
            request.setIssueType("0");
        }

        request.setSellerName(sPrintData.sellerName);
        request.setBuyerName(sPrintData.buyerName);
        if (sPrintData.buyerTaxNo.length() > 0) {
            request.setBuyerTaxId(sPrintData.buyerTaxNo);
        }

        request.setRemark(sRem);
        request.setBuyerAddress(sPrintData.buyerAddressPhone);
        request.setBuyerBank(sPrintData.buyerBankAccount);
        request.setItems(sPrintData.items);

        request.setPayee(sPrintData.payee);
        request.setReviewer(sPrintData.reviewer);
        request.setTotalWithTax(sPrintData.totalAmountWithTax);
        request.setTotalTax(sPrintData.totalTax);

        request.setOriginalInvoiceCode(sPrintData.originalInvoiceCode);
        request.setOriginalInvoiceNumber(sPrintData.originalInvoiceNumber);
        // The caller's code and number replace the device's current ones.
        request.setRequestInvoiceCode(fpdm);
        request.setRequestInvoiceNumber(fphm);
        request.setTotalAmount(sPrintData.totalAmount);
        request.setIssuer(sPrintData.drawer);

        String sendXml = XmlDispatcher.buildXml(10, request);

        byte[] data = InvoiceApp.invoiceJni.operateDisk(sendXml);
        String outXml = null;

        try {
            outXml = data == null ? null : new String(data, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        bRet = XmlDispatcher.analyXml(application, outXml, request);
        LogUtil.logLong("fpdm:" + request.getInvoiceCode() + " fphm:" + request.getInvoiceNumber());

        if (bRet && request.getReturnCode().equals("0")) {
            saveIssuedInvoice(application, request, sPrintData);
            nRet = true;
            statusMessage = "开具成功";
        } else {
            if (bRet) {
                String signature = request.getCheckCode();
                if (signature != null && signature.length() > 0) {
                    saveIssuedInvoice(application, request, sPrintData);
                    statusMessage = "开具发票返回异常:" + request.getReturnMessage();
                    return true;
                }

                statusMessage = "开具失败:" + request.getReturnMessage();

                if (statusMessage.equals("开具失败:发票类型代码参数格式有误")) {
                    statusMessage = "开具失败:发票参数含有特殊字符";
                } else if (statusMessage.equals("开具失败:发票开具失败:09D127")) {
                    statusMessage = "开具失败:09D127 离线开票张数超过5张";
                }
            } else {
                statusMessage = "开具失败:" + outXml;
            }

            InvoiceApp.setPrinInvoice(application, "", "");
        }

        return nRet;
    }

    /**
     * Asks the device (command 27) for the signature of the invoice given by fpdm and fphm.
     * Success stores it in the static signature field and returns true. A failure clears
     * signature, and statusMessage names the invoice and the device message or raw reply. Null
     * arguments return false with statusMessage set to null.
     */
    public static boolean signInvoice(Application application, String fpdm, String fphm) {
        boolean nRet = false;
        boolean bRet;

        // A null code or number is rejected before the PIN table is read.
        if (fpdm == null || fphm == null) {
            statusMessage = null;
            return nRet;
        }

        DbService dbService = DbService.getInstance(application);
        List<PwdItem> pl = dbService.loadAllPwd();
        final PwdItem item = pl.get(0);

        QmzQueryRequest request = new QmzQueryRequest(InvoiceApp.jqBh, InvoiceConstants.taxpayerId);

        request.setCertPassword(item.getCaPin());
        request.setInvoiceTypeCode(InvoiceConstants.invoiceType);
        request.setInvoiceCode(fpdm);
        request.setInvoiceNumber(fphm);
        request.setDeviceNo(InvoiceConstants.deviceNumber);
        request.setDeviceKey(item.getTaxPin());

        // The reply is decoded as GBK, as for the other device commands.
        String sendXml = XmlDispatcher.buildXml(27, request);
        byte[] data = InvoiceApp.invoiceJni.operateDisk(sendXml);
        String outXml = null;

        try {
            outXml = data == null ? null : new String(data, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        bRet = XmlDispatcher.analyXml(application, outXml, request);
        // Success needs both a parsable reply and return code "0".
        if (bRet && request.getReturnCode().equals("0")) {
            statusMessage = "签名成功";
            signature = request.getSignature();
            nRet = true;
        } else {
            signature = null;
            if (bRet) {
                statusMessage = "发票：" + fpdm + " " + fphm + "签名失败:" + request.getReturnMessage();
            } else {
                statusMessage = "发票：" + fpdm + " " + fphm + "签名失败:" + outXml;
            }
        }

        return nRet;
    }

    /**
     * Queries invoices from the device with command 12 in query mode "0". Returns the parsed list
     * only when the reply parses and the return code is "0", otherwise null. The first PIN entry
     * supplies the device key.
     */
    public static List<InvoiceRecord> queryInvoices(Application application, String start, String end) {
        List<InvoiceRecord> nRet = null;
        DbService dbService = DbService.getInstance(application);
        List<PwdItem> pl = dbService.loadAllPwd();

        final PwdItem item = pl.get(0);

        InvoiceQueryRequest request = new InvoiceQueryRequest();
        request.setMachineNo(InvoiceApp.jqBh);
        request.setTaxpayerNo(InvoiceConstants.taxpayerId);
        request.setDeviceNo(InvoiceConstants.deviceNumber);
        request.setDeviceKey(item.getTaxPin());
        request.setInvoiceTypeCode(InvoiceConstants.invoiceType);
        String sType = "0";
        // The query mode is fixed at "0" for every call from here.
        request.setQueryMode(sType);

        String startDateTime = start + end;
        String endDateTime = startDateTime+end;
        request.setQueryCondition(endDateTime);

        String sendXml = XmlDispatcher.buildXml(12, request);
        byte[] data = InvoiceApp.invoiceJni.operateDisk(sendXml);
        String outXml = null;

        try {
            outXml = data == null ? null : new String(data, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Both a failed parse and a non-zero code give null, so callers must check for null, not
        // for an empty list.
        if (XmlDispatcher.analyXml(application, outXml, request)) {
            if (request.getReturnCode().equals("0")) {
                nRet = request.getInvoices();
            }
        }
        return nRet;
    }

    /**
     * Same chain as syncInvoiceData, but the pending set comes from queryInvoiceRecord with
     * argument 5 instead of a device status query.
     */
    public static boolean syncInvoiceRemote(Application app) {
        boolean nRet = false;

        if (!InvoiceApp.netState) {
            return nRet;
        }

        InvoiceQueryRequest2 request = InvoiceService.queryInvoiceRecord(app, 5);

        if (request != null && request.getInvoiceDetails().length() > 0) {
            int InvoiceNum = Integer.valueOf(request.getResultInvoiceCount());
            LogUtil.logLong("fpzs:" + InvoiceNum + " " + request.getResultInvoiceCount());
            nRet = InvoiceService.uploadInvoiceNet(app, request);
            if (nRet) {
                nRet = InvoiceService.queryUploadResult(app);
                if (nRet) {
                    nRet = InvoiceService.updateInvoiceUpload(app);
                }
            }
        }

        return nRet;
    }

    /**
     * Voids an issued invoice on the device (command 11, void type 1). On success it updates the
     * stored copy. Status 0 (normal) becomes 3, status 1 (red) becomes 4, and the device's new
     * signature is saved. Returns true only when the reply parsed and the code was "0".
     * statusMessage carries the outcome text either way.
     */
    public static boolean cancelInvoice(Application application, InvoiceRecord data) {
        DbService dbService = DbService.getInstance(application);
        List<PwdItem> pl = dbService.loadAllPwd();
        final PwdItem item = pl.get(0);
        InvoiceVoidRequest request = new InvoiceVoidRequest(InvoiceApp.jqBh,
                InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber,
                item.getTaxPin());

        request.setInvoiceType(InvoiceConstants.invoiceType);
        request.setTaxControlKey(item.getCaPin());
        // The voider name is a fixed marker, not the current drawer.
        request.setVoidType("1");
        request.setInvoiceCode(data.invoiceCode);
        request.setInvoiceNumber(data.invoiceNumber);
        request.setVoiderName("cancel_auto");

        // The reply buffer is decoded as GBK, and a null buffer leaves outXml null for analyXml to
        // reject.
        String sendXml = XmlDispatcher.buildXml(11, request);
        byte[] buffer = InvoiceApp.invoiceJni.operateDisk(sendXml);
        String outXml = null;
        boolean nRet = false;

        try {
            outXml = buffer == null ? null : new String(buffer, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        boolean bRet = XmlDispatcher.analyXml(application, outXml, request);
        if (bRet && request.getReturnCode().equals("0")) {
            nRet = true;
        }

        if (bRet && request.getReturnCode().equals("0")) {
            statusMessage = "作废成功";
            nRet = true;
        } else {
            if (bRet) {
                statusMessage = "作废失败:" + request.getReturnMessage();
            } else {
                statusMessage = "作废失败:" + outXml;
            }
        }

        // The local record is only changed after the device confirmed the void, so a failed void
        // leaves the stored status as it was.
        if (bRet && request.getReturnCode().equals("0")) {
            Gson gson = new Gson();
            QueryBuilder qb = dbService.fpmxItemDao.queryBuilder();
            qb.where(FpmxItemDao.Properties.Fpdmhm.eq(data.invoiceCode + data.invoiceNumber));
            if (qb.list() != null && qb.list().size() > 0) {
                FpmxItem fpmxItem = (FpmxItem)qb.list().get(0);
                InvoiceRecord record = gson.fromJson(fpmxItem.getMx(), InvoiceRecord.class);
                // Any other status is left unchanged, and the signature below is still replaced.
                if (record.invoiceStatus.equals("0")) {
                    record.invoiceStatus = "3";
                } else if (record.invoiceStatus.equals("1")) {
                    record.invoiceStatus = "4";
                }
                // The stored signature becomes the one returned with the void reply.
                record.signature = request.getSignature();

                fpmxItem.setMx(gson.toJson(record));
                dbService.updateFpmxItem(fpmxItem);
            }
        }

        return nRet;
    }
    
    /**
     * Sends an already issued invoice to the ATM service. The request is signed with a key made
     * from the activation phone plus characters 12 to 21 of qrCode, and infoKey. Returns true when
     * the ATM replies with code "00". The reply's code and number then go into the static ATM
     * fields; any other outcome clears them. qrCode must have at least 22 characters or substring
     * throws.
     */
    public static boolean sendAtmInvoice(Application application, InvoiceRecord sPrintData,
                                         String qrCode, String infoKey) {
        boolean nRet = false;
        DbService dbService = DbService.getInstance(application);
        List<PwdItem> pl = dbService.loadAllPwd();

        final PwdItem item = pl.get(0);
        // The ATM request is identified by the activation phone instead of the machine number used
        // for device commands.
        InvoiceIssueRequest request = new InvoiceIssueRequest(InvoiceApp.getActivatePhone(),
                InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber,
                item.getTaxPin());

        request.setTaxKey(item.getCaPin());
        request.setInvoiceTypeCode(sPrintData.invoiceTypeCode);

        if (sPrintData.invoiceStatus.equals("1")) {
            request.setIssueType("1");
        } else {
            request.setIssueType("0");
        }

        request.setSellerName(sPrintData.sellerName);
        request.setBuyerName(sPrintData.buyerName);
        if (sPrintData.buyerTaxNo.length() > 0) {
            request.setBuyerCode(sPrintData.buyerTaxNo);
        }

        request.setInvoiceCode(sPrintData.invoiceCode);
        request.setInvoiceNumber(sPrintData.invoiceNumber);
        request.setItems(sPrintData.items);

        String sDate;
        // Type 025 sends the tax-control code as the check code. Every other type sends the verify
        // code.
        if (sPrintData.invoiceTypeCode.equals("025")) {
            sDate = sPrintData.taxControlCode;
        } else {
            sDate = sPrintData.verifyCode;
        }

        request.setCheckCode(sDate);
        request.setRemark(sPrintData.remark);
        request.setBuyerAddress(sPrintData.buyerAddressPhone);
        request.setBuyerBank(sPrintData.buyerBankAccount);

        request.setPayee(sPrintData.payee);
        request.setReviewer(sPrintData.reviewer);
        request.setTotalWithTax(sPrintData.totalAmountWithTax);
        request.setTotalTax(sPrintData.totalTax);

        request.setOriginalInvoiceCode(sPrintData.originalInvoiceCode);
        request.setOriginalInvoiceNumber(sPrintData.originalInvoiceNumber);

        String sJqbh = InvoiceApp.getActivatePhone();
        // Example: phone P plus qrCode characters at positions 12 to 21 gives P followed by those
        // ten characters, which sign uses with infoKey.
        String checkCode = sJqbh + qrCode.substring(12, 22);

        // Signing happens before the tax-control code, total amount, drawer and issue date are set
        // below. So whether sign covers those fields depends on its own implementation.
        request.sign(checkCode, infoKey);
        request.setTaxControlCode(sPrintData.taxControlCode);
        request.setTotalAmount(sPrintData.totalAmount);
        request.setDrawer(sPrintData.drawer);
        request.setIssueDate(sPrintData.issueDate);

        // Command 2 in the ATM XML format. The body is sent with the platform's default encoding.
        String sendXml = XmlDispatcher.buildAtmXml(2, request);
        byte[] buffer = null;
        String outXml = null;

        try {
            buffer = sendXml.getBytes();
            // A null reply from sendAtm ends the call with false and leaves the ATM code and
            // number as they were.
            buffer = InvoiceApp.sendAtm(buffer);
            if (buffer == null) {
                return nRet;
            }
            outXml = new String(buffer, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        boolean bRet = XmlDispatcher.analyAtmXml(application, outXml, request);
        LogUtil.logLong("outXml:" + outXml);
        LogUtil.logLong("sendAtmPrintf ret:" + bRet + " " + request.getReturnCode());

        // The ATM success code is "00", unlike the device's "0".
        if(bRet && request.getReturnCode().equals("00")) {
            nRet = true;
            atmFpdm = request.getResponseInvoiceCode();
            atmFphm = request.getResponseInvoiceNumber();
            LogUtil.logLong("atmFpdm:" + atmFpdm + " atmFphm:" + atmFphm);
        } else {
            atmFpdm = null;
            atmFphm = null;
        }

        return nRet;
    }

    /**
     * Readers for the static results left by the last issue, sign or ATM operation.
     */
    public static String getStatusMessage() { return statusMessage; }
    public static String getSignature() { return signature; }
    public static String getAtmFpdm() { return atmFpdm; }
    public static String getAtmFphm() { return atmFphm; }

    /**
     * Builds one JSON InvoiceRecord per page and opens the preview activity with request code 3.
     * Each pass copies buyer fields from the form and totals from the fields, takes the first page
     * with getPrintedItems, then removePrintedItems drops it and recalculates. The loop runs until
     * items is empty, so the totals must already describe the first page when this is called. The
     * drained lines are saved in previewItems first.
     */
    final void showInvoicePreview() {
        Gson gson = new Gson();
        LogUtil.logLong("onInvoicePreView");

        ArrayList<String> arrayJson = new ArrayList<String>();
        InvoiceRecord data;
        String jsonString;

        Intent intent = new Intent(this, InvoiceShowDialog.class);
        // The copy lets onActivityResult put every line back if the preview is cancelled.
        previewItems = new ArrayList<InvoiceInfo>(items);
        // A do-while, so even an empty list yields one record with no goods lines.
        do {
            data = new InvoiceRecord();
            if (bSummaryInvoice == true) {
                data.invoiceStatus = "1";
            } else {
                data.invoiceStatus = "0";
            }
            data.invoiceTypeCode = InvoiceConstants.invoiceType;
            // When the serial box is checked, no code or number is set, and the preview gets
            // proInvoice true.
            if (!invoiceFormFragment.isSerialChecked()) {
                data.invoiceCode = InvoiceConstants.currentInvoiceCode;
                data.invoiceNumber = InvoiceConstants.currentInvoiceNumber;
            }
            data.deviceNo = InvoiceConstants.deviceNumber;
            data.sellerTaxNo = InvoiceConstants.taxpayerId;
            data.sellerName = InvoiceConstants.taxpayerName;
            data.buyerName = invoiceFormFragment.getConsumerName();
            data.buyerTaxNo = invoiceFormFragment.getTaxNo();
            // The bank-account field joins the form's bank account and address. When both are
            // empty, a red invoice reuses the original record's value.
            if (((invoiceFormFragment.getBuyerBankAccount() != null
                    && invoiceFormFragment.getBuyerBankAccount().length() > 0)
                    || (invoiceFormFragment.getBuyerAddress() != null
                    && invoiceFormFragment.getBuyerAddress().length() > 0))) {
                data.buyerBankAccount = invoiceFormFragment.getBuyerBankAccount()
                        + invoiceFormFragment.getBuyerAddress();
            } else {
                if (bSummaryInvoice && hzInvoice != null) {
                    data.buyerBankAccount = hzInvoice.buyerBankAccount;
                }
            }
            // Line breaks are stripped so the combined field prints on one line.
            if (data.buyerBankAccount != null) {
                data.buyerBankAccount = data.buyerBankAccount.replace("\n", "");
            }

            // The address-and-phone field is joined from the form's getBuyerName and
            // getBuyerTaxNo. A red invoice falls back to the original record when both are empty.
            if ((invoiceFormFragment.getBuyerName() != null
                    && invoiceFormFragment.getBuyerName().length() > 0)
                    || (invoiceFormFragment.getBuyerTaxNo() != null
                    && invoiceFormFragment.getBuyerTaxNo().length() > 0)) {
                data.buyerAddressPhone = invoiceFormFragment.getBuyerName()
                        + invoiceFormFragment.getBuyerTaxNo();
            } else {
                if (bSummaryInvoice && hzInvoice != null) {
                    data.buyerAddressPhone = hzInvoice.buyerAddressPhone;
                }
            }
            if (data.buyerAddressPhone != null) {
                data.buyerAddressPhone = data.buyerAddressPhone.replace("\n", "");
            }
            // Totals come from the fields calculateTotals last set for the page being built,
            // formatted with two decimals.
            data.totalAmount = amountFormat.format(totalAmount);
            data.totalTax = amountFormat.format(totalTax);
            data.totalAmountWithTax = amountFormat.format(totalSum);
            data.payee = getKpyName();
            data.reviewer = getFhrName();
            data.drawer = InvoiceApp.curKpy;

            // Type 025 records carry no remark.
            if (!InvoiceApp.baseInfo.getInvoiceType().equals("025")) {
                data.remark = invoiceFormFragment.getRemark();
            }

            // A red invoice opened by code and number refers to those. Otherwise a passed original
            // record supplies them.
            if (bSummaryInvoice && fpdm != null && fphm != null) {
                data.originalInvoiceCode = fpdm;
                data.originalInvoiceNumber = fphm;
            } else if (hzInvoice != null) {
                data.originalInvoiceCode = hzInvoice.invoiceCode;
                data.originalInvoiceNumber = hzInvoice.invoiceNumber;
            }

            // getPrintedItems copies the first page. removePrintedItems then drops it and
            // recomputes pages and totals for the next pass.
            data.items = getPrintedItems();
            jsonString = gson.toJson(data);
            arrayJson.add(jsonString);

            // Without this step items would never shrink and the loop would not end.
            removePrintedItems();
        } while (items.size() != 0);

        LogUtil.logLong("fpxx list size:" + arrayJson.size());

        // The preview receives all page records at once, plus a flag that printing is wanted.
        intent.putStringArrayListExtra("fpxx", arrayJson);
        intent.putExtra("fpdy", true);
        intent.putExtra("proInvoice", invoiceFormFragment.isSerialChecked());

        // Email is only passed when the form's mail option is checked and the address is not
        // empty.
        if (invoiceFormFragment.isMainChecked()) {
            if (invoiceFormFragment.getEmail().length() > 0) {
                intent.putExtra("email", invoiceFormFragment.getEmail());
            }
        }

        if (bSummaryInvoice == true) {
            intent.putExtra("hzfp", true);
        } else {
            intent.putExtra("hzfp", false);
        }

        LogUtil.logLong("start activity show dialog");
        // Result code 3 is handled in onActivityResult. The loading dialog is dismissed there.
        startActivityForResult(intent, 3);
        LogUtil.logLong("showInProgress onInvoicePreView");
        showLoadingDialog(this, "生成预览", true, false);
    }

    /**
     * Returns the names of all drawers in InvoiceApp.listKpy, in list order.
     */
    final List<String> getKpyNames() {
        List<String> names = new ArrayList<String>();
        final int size = InvoiceApp.listKpy.size();

        for (int i = 0; i < size; i++) {
            names.add(InvoiceApp.listKpy.get(i).getName());
        }

        return names;
    }

    /**
     * Posts message code 5 to handler6. The refresh runs later in IssueMessageHandler on the
     * handler's thread, not inside this call.
     */
    final void requestRefresh() {
        handler6.sendEmptyMessage(5);
    }

    /**
     * Estimates how many printed lines (1 to 3) one goods line needs. The columns are laid out
     * left to right: name, price, quantity, amount with tax. Each column's width starts at the
     * larger of the running width and the next column's start. Example: name 60 becomes 90 at
     * mcColumn 90, price 30 brings 120 up to 180, quantity 15 brings 195 up to 230, amount 40
     * gives 270. With prtWidth 200, 270 > 200 gives 2 lines.
     */
    int measureItemLength(InvoiceInfo item, String mcUnical,
                          int prtWidth, int mcColumn, int dwColumn, int jeColumn,
                          double charLen) {
        double len = 0.0;

        // mcUnical is a prefix measured together with the name. Only parseTemplate passes a
        // non-empty prefix.
        len = AmountParser.measureWidth(mcUnical + item.getName(), charLen, 0);
        LogUtil.logLong("len1:" + len);
        // A field that ends before the next column's start is padded to it. One that runs past
        // gets a single space instead.
        if (len < mcColumn) {
            len = mcColumn;
        } else {
            len += AmountParser.measureWidth(" ", charLen, 0);
        }

        // The price is measured after the name column; the amount with tax is measured last.
        len += AmountParser.measureWidth(NumberStringUtil.toDigitString(item.getPrice()),charLen, 0);
        LogUtil.logLong("len2:" + len);
        if (len < dwColumn) {
            len = dwColumn;
        } else {
            len += AmountParser.measureWidth(" ", charLen, 0);
        }

        len += AmountParser.measureWidth(NumberStringUtil.toDigitString(item.getQuantity()), charLen, 0);
        LogUtil.logLong("len3:" + len);
        if (len < jeColumn) {
            len = jeColumn;
        } else {
            len += AmountParser.measureWidth(" ", charLen, 0);
        }

        len += AmountParser.measureWidth(NumberStringUtil.toDigitString(item.getAmountWithTax()), charLen, 0);
        LogUtil.logLong("len4:" + len);

        // The line count is capped at 3 however long the total width is.
        int count;
        if (len > prtWidth * 2) {
            count = 3;
        } else if (len > prtWidth) {
            count = 2;
        } else {
            count =1;
        }

        return count;
    }

    /**
     * Splits items into pages for 57 mm rolls. bytes is the number of printed lines allowed per
     * page. A new page also starts when the running amount passes the electronic invoice limit.
     * Example: bytes 4 and lines needing 2, 1, 2 give pageStarts [0, 3], so the first page holds
     * the first two lines. If one line alone exceeds either limit, pageStarts is cleared and
     * overflowIndex names it.
     */
    void calculatePages(int bytes) {
        int i = 0;
        double hjje = 0.00;
        // The limit must parse as a number or valueOf throws.
        double total = Double.valueOf(InvoiceContext.electronicLimit);
        itemPrintLength = 0;
        pageStarts.clear();
        pageCounts.clear();
        pageFlags.clear();
        LogUtil.logLong("caculateInvoice_57");

        // With no items, pageStarts stays empty and calculateTotals returns zero totals.
        if (items.size() > 0) {
            pageStarts.add(0);
        }

        for (final InvoiceInfo item : items) {
            overflowIndex = -1;
            i++;
            // The narrow font width is used with fixed column starts 90, 180 and 230 and a
            // character width of 3.0.
            int len = measureItemLength(item, "", InvoiceApp.getFontParam().getNarrowWidth(),
                    90, 180, 230, 3.0);

            itemPrintLength += len;
            String str = "begin itemPrtLen:" + itemPrintLength + " len:" + len;
            LogUtil.logLong(str);

            // The amount counts toward the limit together with the line count.
            hjje += Double.valueOf(item.getAmount());

            // Either limit can start a new page.
            if (itemPrintLength > bytes || hjje > total) {
                // The line is the only one on its page and still overflows, so no pagination is
                // possible. The limit message is only set when the amount caused it.
                if (itemPrintLength == len) {
                    pageStarts.clear();
                    overflowIndex = i;
                    if (hjje > total)
                        errorMsg = "请调整输入内容,第" + i + "项商品，金额超出单张发票开票限额";
                    return;
                } else {
                    // The line is taken back off the current page, and the amount restarts with
                    // this line for the new page.
                    itemPrintLength -= len;
                    hjje = Double.valueOf(item.getAmount());
                    str = "in itemPrtLen:" + itemPrintLength;
                    LogUtil.logLong(str);
                }

                // The previous page's total is checked again before the new page is opened.
                if (itemPrintLength > bytes) {
                    pageStarts.clear();
                    overflowIndex = i - 1;
                    str = "over len:" + overflowIndex;
                    LogUtil.logLong(str);
                    return;
                } else {
                    // The new page starts with this line's count. Its 1-based position is
                    // recorded, which is its 0-based index plus one.
                    itemPrintLength = len;
                    LogUtil.logLong("listItemStart add");
                    pageStarts.add(i);
                }
            }
        }

        String str = " listItemStart size:" + pageStarts.size() +
                " itemPrtLen:" + itemPrintLength;
        LogUtil.logLong(str);
    }

    /**
     * Maintains the most-used buyer list. A known name has its count raised by one and its tax id
     * and email updated. A new name is added while the list has at most 12 entries. Beyond that,
     * the new name replaces the entry with the smallest count that is still below count, if there
     * is one. refreshConsumers runs only when an entry is added or replaced.
     */
    public void recordConsumer(Application application, String name,
                                  String taxId,String email,int count) {
        DbService dbService = DbService.getInstance(application);
        List<MfuConsumer> consumers = dbService.loadAllMfuConsumer();

        // A null list from the DAO is treated like an empty one: the buyer is stored with the
        // given count.
        if ((consumers == null)) {
            MfuConsumer consumer = new MfuConsumer();
            consumer.setConsumer(name);
            consumer.setTaxId(taxId);
            consumer.setCount(count);
            consumer.setEmail(email);
            dbService.saveMfuConsumer(consumer);
            invoiceFormFragment.refreshConsumers();
        } else if (consumers.size() > 12) {
            // 记录数超过12，将次数最少的更新
            MfuConsumer cc = null;
            // Zero means no candidate yet. A candidate with count 0 leaves this at 0, so a later
            // lower-than-count entry can take its place.
            int minCount = 0;
            for (final MfuConsumer currentConsumer : consumers) {
                int thisCount = currentConsumer.getCount();
                // A matching name is updated in place and the search stops, so no entry is
                // replaced.
                if (currentConsumer.getConsumer().equals(name)) {
                    currentConsumer.setCount(thisCount + 1);
                    currentConsumer.setTaxId(taxId);
                    currentConsumer.setEmail(email);
                    dbService.updateMfuConsumer(currentConsumer);
                    cc = null;
                    break;
                } else {
                    // Only entries used fewer times than the new buyer's count can be replaced.
                    if (thisCount < count) {
                        // 获取最小值
                        if (minCount == 0) {
                            minCount = thisCount;
                            cc = currentConsumer;
                        } else if (thisCount < minCount) {
                            minCount = thisCount;
                            cc = currentConsumer;
                        }
                    }
                }
            }
            // When no entry qualifies, the new buyer is not recorded in this list.
            if (cc != null) {
                cc.setConsumer(name);
                cc.setCount(count);
                cc.setTaxId(taxId);
                cc.setEmail(email);
                dbService.updateMfuConsumer(cc);
                invoiceFormFragment.refreshConsumers();
            }
        } else {
            // Up to 12 entries, a match is updated in place and any other name is appended.
            boolean bFound = false;
            for (final MfuConsumer currentConsumer : consumers) {
                int theConunt = currentConsumer.getCount();
                if (currentConsumer.getConsumer().equals(name)) {
                    currentConsumer.setCount(theConunt + 1);
                    currentConsumer.setTaxId(taxId);
                    currentConsumer.setEmail(email);
                    dbService.updateMfuConsumer(currentConsumer);
                    bFound = true;
                    break;
                }
            }

            if (bFound == false) {
                MfuConsumer consumer = new MfuConsumer();
                consumer.setConsumer(name);
                consumer.setTaxId(taxId);
                consumer.setCount(count);
                consumer.setEmail(email);
                dbService.saveMfuConsumer(consumer);
                invoiceFormFragment.refreshConsumers();
            }
        }
    }

    /**
     * Saves or updates the buyer in the full buyer table, then updates the most-used list with the
     * resulting count. A new name starts at count 1, and a known name's count goes up by one. A
     * name whose pinyin cannot be computed is not saved anywhere.
     */
    void saveConsumerItem(String name, String taxId, String email, Application app) {
        DbService dbService = DbService.getInstance(app);
        QueryBuilder qb = dbService.consumerDao.queryBuilder();
        qb.where(ConsumerItemDao.Properties.Name.eq(name));

        ConsumerItem newItem = null;

        // Buyers are matched by exact name only.
        if (qb.count() == 0) {
            String pinyin = PinyinUtil.toPinyin(name);

            // A null pinyin ends the method before recordConsumer, so the most-used list is not
            // changed either.
            if (pinyin == null) {
                return;
            }

            newItem = new ConsumerItem();
            newItem.setEmail(email);
            newItem.setTaxid(taxId);
            newItem.setCount(1);
            newItem.setName(name);
            // Stores the upper-case first pinyin letter for the index, the short pinyin for
            // initials search, and the full upper-case pinyin.
            newItem.setPin(pinyin.substring(0, 1).toUpperCase());
            newItem.setPinhead(PinyinUtil.toShortPinyin(name));
            newItem.setPinyin(pinyin.toUpperCase());
            dbService.saveConsumerItem(newItem);

            InvoiceApp.listConsumerData.add(newItem);
            // The cached list is sorted again after each addition, so it stays in pinyin order.
            Collections.sort(InvoiceApp.listConsumerData, new PinComparator(this));
        } else {
            // The first match is updated. Its tax id and email are replaced with the new values.
            newItem = (ConsumerItem) qb.list().get(0);
            newItem.setEmail(email);
            newItem.setTaxid(taxId);
            newItem.setCount(newItem.getCount()+1);
            dbService.updateConsumerItem(newItem);
        }

        // recordConsumer receives the count after the increment, so a new buyer arrives with 1.
        recordConsumer(app, name, taxId, email, newItem.getCount());
    }

    /** The SMS permission service: the setting "smsServer", by default the fixed address. */
    static String smsServer() {
        String server = InvoiceApp.loadInform("smsServer");
        return server != null ? server : "https://203.0.113.10:8001";
    }

    /** Releases an SMS service request: its reply stream, when one was opened, and its connection. */
    private static void closeSmsRequest(InputStream inputStream, HttpURLConnection urlConn) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        if (urlConn != null) {
            urlConn.disconnect();
        }
    }

    /**
     * Sends the entered SMS code to the permission service and returns true when it replies with
     * success "00". That reply also sets the static bSmsVerified flag. A different reply stores
     * the server message in smsMessage. A non-200 status or an I/O error stores a generic retry
     * message; both return false. UI-only mode skips the network and returns true. The call blocks
     * on network I/O, so it cannot run on the Android main thread.
     */
    boolean checkSmsVerification() {
        boolean nRet = false;
        String sUrl;

        LogUtil.logLong("iccid:" + InvoiceApp.iccid +
                " imei:" + InvoiceApp.imei + " phoneType:" + InvoiceApp.phoneType);
        Gson gson = new Gson();

        // UI-only mode succeeds without touching bSmsVerified.
        if (InvoiceApp.bOnlyUi) {
            nRet = true;
        } else {
            InputStream inputStream = null;
            HttpURLConnection urlConn = null;

            try {
                String sUrlBase = smsServer() + "/smsCodeVerification.do?jqbh=" + InvoiceApp.getActivatePhone() +
                        "&nsrsbh=" + InvoiceConstants.taxpayerId + "&dxrzm=";
                // Only the code is URL-encoded. The phone and taxpayer id are inserted as they
                // are.
                sUrl = sUrlBase + URLEncoder.encode(String.valueOf(smsCode), "utf-8");
                URL url1 = new URL(sUrl);
                // 校验码不写入日志
                LogUtil.logLong("urlData:" + sUrlBase + "******");

                urlConn = (HttpURLConnection) url1.openConnection();

                //设置请求方式
                urlConn.setRequestMethod("GET");

                //连接
                int code = urlConn.getResponseCode();

                LogUtil.logLong("getResponseCode:" + code);

                //得到请求过来的数据
                if (urlConn.getResponseCode() == 200) {
                    // The result of this call is not used.
                    urlConn.getResponseMessage();

                    inputStream = urlConn.getInputStream();
                    // Lines are joined without separators before JSON parsing. That works because
                    // the service replies with a single JSON object.
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                    String data;
                    StringBuilder sb = new StringBuilder();
                    while ((data = br.readLine()) != null) {
                        sb.append(data);
                    }

                    // The reply must contain a success field, or item.success is null and equals
                    // throws.
                    SmsServiceMessage item = gson.fromJson(sb.toString(), SmsServiceMessage.class);
                    LogUtil.logLong("rcv:" + sb + " message:" + item.message + " success:" + item.success);
                    // Returning from inside try still runs finally, so the stream and connection
                    // are closed.
                    if (item.success.equals("00")) {
                        bSmsVerified = true;
                        return true;
                    }
                    smsMessage = item.message;
                    bSmsVerified = false;
                    return false;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeSmsRequest(inputStream, urlConn);
            }

            // Reached for non-200 replies and for caught I/O errors. Both leave the same retry
            // message.
            smsMessage = "发送校验信息失败，请稍后重试";
        }
        return nRet;
    }

    /**
     * Left empty, like initView. Setup happens in onCreate and initViews.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    /**
     * Same page-splitting rules as calculatePages, applied to 76 mm rolls. It uses the wide font
     * width and column starts 110, 210 and 300. bytes is the printed-line budget per page.
     */
    void calculatePagesForRoll(int bytes) {
        int i = 0;
        double hjje = 0.00;
        double total = Double.valueOf(InvoiceContext.electronicLimit);
        itemPrintLength = 0;
        pageStarts.clear();
        pageCounts.clear();
        pageFlags.clear();
        LogUtil.logLong("caculateInvoice_76_152");

        if (items.size() > 0) {
            pageStarts.add(0);
        }

        for (final InvoiceInfo item : items) {
            overflowIndex = -1;
            i++;
            // Only the printer width and column starts differ from the 57 mm version. The
            // character width stays at 3.0.
            int len = measureItemLength(item, "", InvoiceApp.getFontParam().getWideWidth(),
                    110, 210, 300, 3.0);
            itemPrintLength += len;
            hjje += Double.valueOf(item.getAmount());

            String str = "i:" + i + " begin itemPrtLen:" + itemPrintLength + " len:" + len;
            LogUtil.logLong(str);

            if (itemPrintLength > bytes || (hjje > total)) {
                if (itemPrintLength == len) {
                    LogUtil.logLong("hjje over");
                    pageStarts.clear();
                    overflowIndex = i;
                    if (hjje > total)
                        errorMsg = "请调整输入内容,第" + i + "项商品，金额超出单张发票开票限额";
                    return;
                } else {
                    itemPrintLength -= len;
                    hjje = Double.valueOf(item.getAmount());
                }

                if (itemPrintLength > bytes) {
                    pageStarts.clear();
                    overflowIndex = i - 1;
                    str = "over len:" + overflowIndex;
                    LogUtil.logLong(str);
                    return;
                } else {
                    str = "listItemStart add :" + i;
                    LogUtil.logLong(str);

                    itemPrintLength = len;
                    pageStarts.add(i);
                }
            }
        }

        String str = " listItemEnd size:" + pageStarts.size() + " itemPrtLen:" + itemPrintLength;
        LogUtil.logLong(str);
    }

    /**
     * Shows a dialog for the six-character SMS code. The confirm and cancel listeners get this
     * activity and the builder, so they can act on the entered code and close the dialog.
     */
    void showSmsCodeDialog(Context context) {
        DialogBuilder builder = new DialogBuilder(context);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.edittext_dialog, null);
        final EditText codeEdit = (EditText) contentView.findViewById(R.id.edit_code);
        TextView note = (TextView) contentView.findViewById(R.id.textViewTitle);

        codeEdit.setText("");
        codeEdit.setHint("请输入6位短信校验码");
        // The length filter stops typing after six characters. Shorter input is not rejected here.
        codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        note.setText("请求成功,输入短信校验码");

        // The confirm listener reads the code from codeEdit when pressed.
        builder.setPositiveButton("确定", new ReceiptInputConfirmListener(this, codeEdit, builder));
        builder.setNegativeButton("取消", new ReceiptInputCancelListener(this, builder));
        builder.setCustomView(contentView);
        builder.show();
    }

    /**
     * Paginates items from a user print template. The root's prtLine is the line budget per page
     * and its width is the printer width. ColumnSpace overrides the character width, and the
     * prtLen values of the name, price and quantity cells give the column starts. Splitting then
     * follows the calculatePages rules. A null or unparsable template returns at once and leaves
     * the previous pages unchanged.
     */
    void parseTemplate(String xmlTplate) {
        if (xmlTplate == null) {
            return;
        }

        Document document = null;
        int mcLen = 0;
        int djLen = 0;
        int slLen = 0;
        // Default character width from the font settings, used unless the template has a
        // ColumnSpace element.
        double columnSpace = InvoiceApp.getFontParam().getColumnSpace();
        String fData = "";

        // A parse error is only logged, and the null check below ends the method.
        try {
            document = DocumentHelper.parseText(xmlTplate);
        } catch (DocumentException e) {
            e.printStackTrace();
            LogUtil.logLong("analyInvoiceTmplate DocumentException:" + e);
        }

        if (document == null) {
            LogUtil.logLong("analyInvoiceTmplate get document err");
            return;
        }

        Element root = document.getRootElement();
        // Both root attributes must be present and numeric, or a NullPointerException or
        // NumberFormatException is thrown.
        int prtLine = Integer.valueOf(root.attribute("prtLine").getText().trim());
        int width = Integer.valueOf(root.attribute("width").getText().trim());

        for (Element element : (List<Element>) root.elements()) {
            String name = element.getName();
            if (name.equals("ColumnSpace")) {
                // The value is parsed as an integer, so fractional spacing in the template is not
                // supported.
                columnSpace = Integer.valueOf(element.getTextTrim()).intValue();
                LogUtil.logLong("lastColumn:" + columnSpace);
            } else if (name.equals("PrintGBK")) {
                for (Element line : (List<Element>) element.elements()) {
                    if (line.attribute("fData") != null) {
                        // Each print line with an fData attribute overwrites the previous value,
                        // so the last one found is used as the prefix measured with every name.
                        fData = line.attribute("fData").getText();
                    }
                    if (line.element("XmData") != null) {
                        LogUtil.logLong("XmData get");
                        Element xmData = line.element("XmData");
                        if (xmData.element("XmMcData") != null
                                && xmData.element("XmMcData").attribute("prtLen") != null) {
                            String prtLen = xmData.element("XmMcData").attribute("prtLen").getText().trim();
                            if (prtLen.length() > 0) {
                                // A missing or empty prtLen leaves that column start at 0. The
                                // matching field is then never padded, only followed by a space.
                                mcLen = Integer.valueOf(prtLen);
                            }
                        }
                        if (xmData.element("XmDjData") != null
                                && xmData.element("XmDjData").attribute("prtLen") != null) {
                            String prtLen = xmData.element("XmDjData").attribute("prtLen").getText().trim();
                            if (prtLen.length() > 0) {
                                djLen = Integer.valueOf(prtLen);
                            }
                        }
                        if (xmData.element("XmSlData") != null
                                && xmData.element("XmSlData").attribute("prtLen") != null) {
                            String prtLen = xmData.element("XmSlData").attribute("prtLen").getText().trim();
                            if (prtLen.length() > 0) {
                                slLen = Integer.valueOf(prtLen);
                            }
                        }
                        // XmJeData 的 prtLen 只读取，不参与计算
                        if (xmData.element("XmJeData") != null
                                && xmData.element("XmJeData").attribute("prtLen") != null) {
                            xmData.element("XmJeData").attribute("prtLen").getText().trim().length();
                        }
                    }
                }
            }
        }

        // From here on the logic is the same as calculatePages, with prtLine as the budget.
        int i = 0;
        double hjje = 0.00;
        double total = Double.valueOf(InvoiceContext.electronicLimit);
        itemPrintLength = 0;
        pageStarts.clear();
        pageCounts.clear();
        pageFlags.clear();
        LogUtil.logLong("caculateInvoice_76_152");

        if (items.size() > 0) {
            pageStarts.add(0);
        }

        for (final InvoiceInfo item : items) {
            overflowIndex = -1;
            i++;
            // Name, price and quantity starts fill the mcColumn, dwColumn and jeColumn slots of
            // measureItemLength.
            int len = measureItemLength(item, fData, width, mcLen, djLen, slLen, columnSpace);
            itemPrintLength += len;
            hjje += Double.valueOf(item.getAmount());

            String str = "i:" + i + " begin itemPrtLen:" + itemPrintLength + " len:" + len;
            LogUtil.logLong(str);

            // A page closes when the template's line budget or the amount limit is passed.
            if (itemPrintLength > prtLine || (hjje > total)) {
                if (itemPrintLength == len) {
                    LogUtil.logLong("hjje over");
                    pageStarts.clear();
                    overflowIndex = i;
                    if (hjje > total)
                        errorMsg = "请调整输入内容,第" + i + "项商品，金额超出单张发票开票限额";
                    return;
                } else {
                    itemPrintLength -= len;
                    hjje = Double.valueOf(item.getAmount());
                }

                if (itemPrintLength > prtLine) {
                    pageStarts.clear();
                    overflowIndex = i - 1;
                    str = "over len:" + overflowIndex;
                    LogUtil.logLong(str);
                    return;
                } else {
                    str = "listItemStart add :" + i;
                    LogUtil.logLong(str);

                    itemPrintLength = len;
                    pageStarts.add(i);
                }
            }
        }

        String str = " listItemEnd size:" + pageStarts.size() + " itemPrtLen:" + itemPrintLength;
        LogUtil.logLong(str);
    }

    /**
     * Sets up formats and the item-edit receiver, and reads the red-invoice source from the
     * intent: either a full record in fpxx or just fpdm and fphm. It then builds the views. If SMS
     * permission is still unverified, it shows a blocking loading dialog and runs
     * InvoiceSyncRunnable on the shared pool, so the check does not run on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and the check at the end, so devices that need no SMS
        // skip verification.
        if (!InvoiceApp.bNeedSms) {
            bSmsVerified = true;
        }
        super.onCreate(savedInstanceState);

        // Patterns with a single leading digit and fixed decimals give, for example, 0.50 and
        // 0.130.
        amountFormat = new DecimalFormat("########0.00");
        amountFormat.setGroupingUsed(false);
        rateFormat = new DecimalFormat("########0.000");
        rateFormat.setGroupingUsed(false);

        productEditReceiver = new InvoiceItemReceiver(this);
        // Edit broadcasts are scoped to this package's name. onDestroy unregisters the receiver.
        final IntentFilter filter = new IntentFilter(getPackageName() + ".editproduct");
        registerReceiver(productEditReceiver, filter);

        getSupportActionBar().hide();

        final Intent intent = getIntent();
        if (intent != null) {
            String fpxx = intent.getStringExtra("fpxx");

            // A full record takes precedence. fpdm and fphm are then not read at all.
            if (fpxx != null) {
                hzInvoice = new Gson().fromJson(fpxx, InvoiceRecord.class);
                bSummaryInvoice = true;
                hzje = intent.getStringExtra("hzje");
                LogUtil.logLong("get hz fpxx");
            } else {
                fpdm = intent.getStringExtra("fpdm");
                fphm = intent.getStringExtra("fphm");
                hzje = intent.getStringExtra("hzje");
                // Both parts must be present to switch into red-invoice mode.
                if (fpdm != null && fphm != null) {
                    bSummaryInvoice = true;
                    LogUtil.logLong("get hz fphm");
                }
            }
        }

        initViews();

        // The flag is static, so a check passed earlier in this process is not repeated.
        if (!bSmsVerified) {
            showLoadingDialog(this, "校验开票权限...", false, false);
            InvoiceApp.catcheThreadPool.execute(new InvoiceSyncRunnable(this));
        }
    }

    /**
     * Inflates the layout, wires the buttons, and selects the current drawer. It shows the buyer
     * form first. For a red invoice built from a full record (not type 025), it replaces the form
     * at once with the goods list, filled from that record, and shows the totals bar.
     */
    protected void initViews() {
        setContentView(R.layout.invoice_issue_activity);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        nextButton = (Button) findViewById(R.id.btn_next);
        editButton = (Button) findViewById(R.id.btn_edit);
        hintView = (TextView) findViewById(R.id.tv_hint);
        amountView = (TextView) findViewById(R.id.tv_amount);
        taxView = (TextView) findViewById(R.id.tv_tax);
        titleView = (TextView) findViewById(R.id.textViewTitle);
        bottomLayout.setOnClickListener(new TaxModeToggleListener(this));

        findViewById(R.id.textViewTitle).setOnClickListener(new IssueToolbarClickListener(this));

        findViewById(R.id.btn_back).setOnClickListener(new IssueEditCustomerListener(this));
        nextButton.setOnClickListener(new BuyerInfoNextClickListener(this));
        editButton.setOnClickListener(new IssueDialogHost(this));
        findViewById(R.id.skr).setOnClickListener(new PayeeSelectListener(this));
        titleView.setText("编辑客户信息");
        nextButton.setVisibility(View.VISIBLE);

        // The last drawer whose name matches the current one wins. With no match, kpyIndex keeps
        // its earlier value, 0 unless set before.
        for (int i=0; i<InvoiceApp.listKpy.size(); i++) {
            if(InvoiceApp.listKpy.get(i).getName().equals(InvoiceApp.curKpy)) {
                kpyIndex = i;
            }
        }

        // Type 025 hides the goods edit button and hint on the form page.
        if (InvoiceApp.baseInfo.getInvoiceType().equals("025")) {
            editButton.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
        }

        bottomLayout.setVisibility(View.GONE);

        invoiceFormFragment = new ReceiveInfoFragment();
        LogUtil.logLong("bHzfp" + bSummaryInvoice);
        // items becomes the original record's own list, so later edits change that list too.
        if (bSummaryInvoice && hzInvoice != null) {
            invoiceFormFragment.setConsumer(hzInvoice.buyerName, hzInvoice.buyerTaxNo);
            items = hzInvoice.items;
        }

        FragmentTransaction formTransaction = getFragmentManager().beginTransaction()
                .replace(R.id.invoice_issue_container, invoiceFormFragment);
        // A red invoice's item list replaces the form at once (below). From Android 8 on the two
        // would be merged and the form, whose fields the preview reads, never made.
        if (Build.VERSION.SDK_INT >= 26)
            formTransaction.setReorderingAllowed(false);
        formTransaction.commit();

        previewButton = (Button) findViewById(R.id.btn_preview);

        // Type 025 keeps the form page even for red invoices. Other types move straight to the
        // goods list.
        if (bSummaryInvoice && hzInvoice != null) {
            if (productListFragment == null) {
                productListFragment = new ProjectListFragment();
            }
            productListFragment.setItems(items);

            if (!InvoiceApp.baseInfo.getInvoiceType().equals("025")) {
                getFragmentManager().beginTransaction().replace(R.id.invoice_issue_container,
                        productListFragment).commit();
                titleView.setText("编辑商品信息");
                nextButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                previewButton.setVisibility(View.GONE);
                InvoiceApp.hideInput(InvoiceIssueActivity.this);
            }
        }

        previewButton.setOnClickListener(new InvoiceIssueClickListener(this));
        confirmButton = (Button) findViewById(R.id.popupConfirmButton);
        confirmButton.setOnClickListener(new AddProjectClickListener(this));

        verifyButton = (Button) findViewById(R.id.btn_sms_verify);
        verifyButton.setOnClickListener(new VerifyClickListener(this));

        nextStepButton = (Button) findViewById(R.id.id_next_step);
        nextStepButton.setOnClickListener(new InvoiceIssueClickListener(this));
    }

    /**
     * Asks the SMS service to send a verification code to this device. Returns true when the
     * reply's success field is "00", without marking the activity as verified;
     * checkSmsVerification does that. Other outcomes set smsMessage and return false. UI-only mode
     * returns true without a request. The call blocks on the network and must run off the main
     * thread.
     */
    boolean requestSmsCode() {
        boolean nRet = false;
        String sUrl;

        LogUtil.logLong("iccid:" + InvoiceApp.iccid +
                " imei:" + InvoiceApp.imei + " phoneType:" + InvoiceApp.phoneType);
        Gson gson = new Gson();

        if (InvoiceApp.bOnlyUi) {
            nRet = true;
        } else {
            InputStream inputStream = null;
            HttpURLConnection urlConn = null;

            try {
                // The query identifies the device by tax-device number, SIM serial, activation
                // phone and taxpayer id. None of these are URL-encoded.
                sUrl = smsServer() + "/smsCodeSend.do?sksbbh=" + InvoiceConstants.deviceNumber +
                        "&sjch=" + InvoiceApp.iccid + "&jqbh=" + InvoiceApp.getActivatePhone() + "&nsrsbh=" + InvoiceConstants.taxpayerId;
                URL url1 = new URL(sUrl);
                LogUtil.logLong("urlData:" + sUrl);

                urlConn = (HttpURLConnection) url1.openConnection();

                //设置请求方式
                urlConn.setRequestMethod("GET");

                //连接
                int code = urlConn.getResponseCode();

                LogUtil.logLong("getResponseCode:" + code);

                //得到请求过来的数据
                if (urlConn.getResponseCode() == 200) {
                    urlConn.getResponseMessage();

                    inputStream = urlConn.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                    String data;
                    StringBuilder sb = new StringBuilder();
                    while ((data = br.readLine()) != null) {
                        sb.append(data);
                    }

                    SmsServiceMessage item = gson.fromJson(sb.toString(), SmsServiceMessage.class);
                    LogUtil.logLong("rcv:" + sb + " message:" + item.message + " success:" + item.success);
                    // A successful send does not verify anything. The user still has to enter the
                    // code.
                    if (item.success.equals("00")) {
                        return true;
                    }
                    smsMessage = item.message;
                    return false;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeSmsRequest(inputStream, urlConn);
            }

            smsMessage = "发送短信校验码请求信息失败，请稍后重试";
        }
        return nRet;
    }

    /**
     * Removes the first page's lines from the front of items, then calls calculateTotals. That
     * repaginates the remaining lines and refreshes the totals for the new first page. Example:
     * pageStarts [0, 3] removes two lines.
     */
    void removePrintedItems() {
        if (items.size() != 0) {
            int firstIndex = pageStarts.get(0);
            // With a single page, the bound is size plus one, so the loop below removes every
            // line.
            int lastIndex = (pageStarts.size() > 1) ? pageStarts.get(1) : items.size()+1;

            // Each pass removes index 0, so the list shifts and the next line moves to the front.
            for (int index=firstIndex; index<lastIndex-1; index++) {
                items.remove(0);
            }

            // Recalculating here is what moves showInvoicePreview on to the next page.
            calculateTotals();
        }
    }

    /**
     * Returns a new list with the lines of the first page in pageStarts. It is empty when items is
     * empty. The bounds follow the same rule as removePrintedItems, so the two stay in step.
     */
    ArrayList<InvoiceInfo> getPrintedItems() {
        ArrayList<InvoiceInfo> fpxx = new ArrayList<InvoiceInfo>();

        if (items.size() > 0) {
            int firstIndex = pageStarts.get(0);
            int lastIndex = (pageStarts.size() > 1) ? pageStarts.get(1) : items.size()+1;

            for (int index=firstIndex; index<lastIndex-1; index++) {
                fpxx.add(items.get(index));
            }

            return fpxx;
        }

        return fpxx;
    }

    /**
     * Name of the drawer at kpyIndex. An empty drawer list makes get throw.
     */
    public String getKpyName() {
        return InvoiceApp.listKpy.get(kpyIndex).getName();
    }

    public String getFhrName() {
        return InvoiceApp.fhr;
    }

    /**
     * Each paper size maps to a fixed line budget: 57x177 allows 10 printed lines, 57x152 allows
     * 4, 76x152 allows 7 and 76x177 allows 14.
     */
    void calculate57x177() {
        calculatePages(10);
    }

    void calculate57x152() {
        calculatePages(4);
    }

    void calculate76x152() {
        calculatePagesForRoll(7);
    }

    /**
     * Handles the preview result (request code 3). A cancel with no data puts back every line
     * taken for the preview. Otherwise items is replaced by the lines the preview returns, and an
     * accepted result saves the buyer. When no lines remain, the form page is shown again. A red
     * invoice finishes this activity after an accepted result.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        switch (requestCode) {
            case 3:
                switch (resultCode) {
                    case RESULT_OK:
                    case RESULT_CANCELED:
                        dismissLoadingDialog();
                        // the preview closed without issuing gives the items back, nothing more
                        if (resultCode == RESULT_CANCELED && data == null) {
                            items.addAll(previewItems);
                            calculateTotals();
                            if (productListFragment != null) {
                                productListFragment.refreshList();
                            }
                            break;
                        }
                        final Gson gson = new Gson();

                        // Items are cleared before the returned lines are added, so lines the
                        // preview did not return are dropped.
                        items.clear();
                        // The buyer is only recorded when the preview reports success.
                        if (resultCode == RESULT_OK) {
                            saveConsumerItem(invoiceFormFragment.getConsumerName(), invoiceFormFragment.getTaxNo(),
                                    invoiceFormFragment.getEmail(), getApplication());
                        }

                        if (data != null) {
                            // The preview returns the unissued lines as a list of JSON strings
                            // under fpxx.
                            final ArrayList<String> res = data.getStringArrayListExtra("fpxx");
                            for (final String json : res) {
                                final InvoiceInfo item = gson.fromJson(json, InvoiceInfo.class);
                                items.add(item);
                            }
                            productListFragment.setItems(items);
                            productListFragment.refreshList();
                            // Every line was issued, so the screen goes back to the buyer form.
                            if (items.size() == 0) {
                                previewButton.setVisibility(View.VISIBLE);
                                getFragmentManager().beginTransaction()
                                        .replace(R.id.invoice_issue_container, invoiceFormFragment).commit();
                                titleView.setText("编辑客户信息");
                                nextButton.setVisibility(View.VISIBLE);
                                bottomLayout.setVisibility(View.GONE);

                                if (!InvoiceApp.baseInfo.getInvoiceType().equals("025")) {
                                    editButton.setVisibility(View.VISIBLE);
                                    hintView.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // With no returned data, the form page is restored and items stays
                            // empty.
                            previewButton.setVisibility(View.VISIBLE);
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.invoice_issue_container, invoiceFormFragment).commit();
                            titleView.setText("编辑客户信息");
                            nextButton.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.GONE);
                            if (!InvoiceApp.baseInfo.getInvoiceType().equals("025")) {
                                editButton.setVisibility(View.VISIBLE);
                                hintView.setVisibility(View.VISIBLE);
                            }
                        }

                        // A red invoice is issued once, so a successful preview ends this activity
                        // with RESULT_OK for the caller.
                        if(bSummaryInvoice == true && resultCode == RESULT_OK) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        break;
                    // Any other result code only closes the loading dialog and leaves items as the
                    // preview loop left them.
                    default:
                        dismissLoadingDialog();
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * On the form page (preview button visible) the activity closes. On the goods page it swaps
     * back to the form and shows the preview button. Unlike onKeyDown, it does not reset the title
     * or the other buttons.
     */
    @Override
    public void onBackPressed() {
        if (previewButton.isShown() == true) {
            finish();
        } else {
            getFragmentManager().beginTransaction().replace(R.id.invoice_issue_container,
                    invoiceFormFragment).commit();
            previewButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(productEditReceiver);
    }

    /**
     * On the back key, closes when the form page is showing. Otherwise it restores the form page
     * with its title, buttons and hints, and for types other than 025 the edit button and hint as
     * well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (previewButton.isShown() == true) {
                finish();
            } else {
                previewButton.setVisibility(View.VISIBLE);

                getFragmentManager().beginTransaction().replace(R.id.invoice_issue_container,
                        invoiceFormFragment).commit();
                titleView.setText("编辑客户信息");
                nextButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);

                if (!InvoiceApp.baseInfo.getInvoiceType().equals("025")) {
                    editButton.setVisibility(View.VISIBLE);
                    hintView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Returns false for every key, including back.
        return false;
    }

    /**
     * Enables the next-step button whenever lines exist. Nothing here disables it when the list is
     * empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (items.size() > 0) {
            nextStepButton.setEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    void calculate76x177() {
        calculatePagesForRoll(14);
    }

    /**
     * Chooses how items are paginated. Types other than 025 get a single page holding every line,
     * with no line or amount limit. Type 025 uses the user template when that option is set,
     * otherwise the preset for the roll type string. An unknown roll type or a null template
     * leaves pageStarts as it was.
     */
    void calculatePagesByRoll() {

        // The single page start 0 means getPrintedItems and calculateTotals cover every line.
        if (!InvoiceApp.baseInfo.getInvoiceType().equals("025")) {
            pageStarts.clear();
            pageStarts.add(0);

        } else if (InvoiceApp.printSetItem.bUsrTmp) {
            String xmlTplate;

            xmlTplate = InvoiceApp.getInvoiceTmplate();
            // A null template skips pagination entirely.
            if (xmlTplate != null) {
                parseTemplate(xmlTplate);
            }
        } else if (InvoiceApp.printSetItem.invoiceRollType.equals("57mm × 152mm")) {
            // The roll type must match one of these strings exactly.
            calculate57x152();
        } else if (InvoiceApp.printSetItem.invoiceRollType.equals("57mm × 177mm")) {
            calculate57x177();
        } else if (InvoiceApp.printSetItem.invoiceRollType.equals("76mm × 152mm")) {
            calculate76x152();
        } else if (InvoiceApp.printSetItem.invoiceRollType.equals("76mm × 177mm")) {
            calculate76x177();
        }
    }

    /**
     * Repaginates, then sums the first page only. Amount and tax are rounded to two decimals per
     * line, and discounts are subtracted. Example: amount 100.00, tax 13.00 and amount with tax
     * 113.00, with a discount of 10.00 (tax 1.30, with tax 11.30), gives tax 11.70, total 101.70
     * and amount 90.00.
     */
    void calculateTotals() {
        totalAmount = totalSum = totalTax = 0.0;

        double hjkz = 0;

        // Totals must follow the current page split, so pagination runs first.
        calculatePagesByRoll();

        // The end bound follows the same rule as getPrintedItems, so the totals match the lines
        // the preview takes.
        int lastIndex = (pageStarts.size() > 1) ? pageStarts.get(1): items.size()+1;

        if (pageStarts.size() > 0) {
            for (int index = pageStarts.get(0); index < lastIndex-1; index++) {
                final InvoiceInfo item = items.get(index);
                // Rounding each line before adding keeps the totals equal to the sum of the
                // printed line amounts.
                totalAmount += Double.valueOf(amountFormat.format(Double.valueOf(item.getAmount())));
                totalTax += Double.valueOf(amountFormat.format(Double.valueOf(item.getTax())));

                // Discount amount and tax are subtracted from the net totals. The discount with
                // tax is collected separately and taken from the gross total below.
                if (item.getDiscountAmount() != null && item.getDiscountAmount().length() > 0) {
                    totalAmount -= Double.valueOf(amountFormat.format(Double.valueOf(item.getDiscountAmount())));
                    totalTax -= Double.valueOf(amountFormat.format(Double.valueOf(item.getDiscountTax())));
                    hjkz += Double.valueOf(item.getDiscountWithTax());
                }
                totalSum += Double.valueOf(item.getAmountWithTax());
            }
            // The gross total is the sum of line totals with tax, less all discounts with tax.
            totalSum -= hjkz;
            // The net amount is derived from gross minus tax, replacing the summed net amounts, so
            // the three totals always reconcile.
            totalAmount = totalSum - totalTax;
        } else {
            // No valid pages (empty list or overflow) gives zero totals.
            totalAmount = totalTax = totalSum = 0.0;
        }
    }
}
