/*
 * Runs a single-invoice lookup screen that checks whether a red invoice may be issued against a
 * given invoice, then hands off to the issue screen. It reuses the inherited query screen. Some
 * inputs are hidden, and the end-number input is made the same widget as the start-number input.
 * For types "007" and "026", queryLocalInvoices first gets the remaining red amount over the
 * network through queryBlueInvoice, rejecting zero or negative results. It then searches the local
 * FpmxItem table. handleQueryResult stores the outcome and posts message 0 to the handler, whose
 * ContentMessageCallback updates the views. The red button only acts once a result has arrived;
 * onActivityResult clears that state again.
 */
package com.bellaza.invoice.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.FpmxItem;
import com.bellaza.invoice.dao.FpmxItemDao;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.main.InvoiceService;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.message.RedInvoiceItem;
import com.bellaza.invoice.message.RedInvoiceVerifyRequest;
import com.bellaza.invoice.message.XmlDispatcher;
import com.bellaza.invoice.message.ZpRedQueryMessage;
import com.bellaza.invoice.message.ZzsInvoiceMessage;
import com.bellaza.invoice.print.LogUtil;
import com.google.gson.Gson;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends InvoiceQueryFragment2 {
    /**
     * Holds the same value, 1000, that the issue-screen listeners pass as a literal to
     * startActivityForResult.
     */
    private final int REQUEST_CODE = 1000;

    TextView titleLabel;
    TextView subtitleLabel;

    TextView resultView;
    /**
     * Remaining red amount as returned by the network query. It is null when the network step was
     * skipped, failed, or rejected the invoice, and the handler's branch choice depends on that.
     */
    String remainingAmount;
    /**
     * Set only when a returned amount is rejected; the handler shows it in place of the generic
     * failure toast.
     */
    String limitMessage;
    /**
     * Last local lookup result, replaced on each handleQueryResult call; null when nothing was
     * found or the network step stopped the lookup.
     */
    List<InvoiceRecord> invoiceList = null;
    /**
     * Gate for QueryClickListener: set by handleQueryResult, cleared in onActivityResult.
     */
    boolean queried = false;

    public ContentFragment() {
    }

    void showToast(String toast) {
        Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewsInitialized() {
        remoteOnly = true;

        view.findViewById(R.id.next_button).setVisibility(View.GONE);
        view.findViewById(R.id.title_edit).setVisibility(View.GONE);
        view.findViewById(R.id.title_edit).setVisibility(View.GONE);
        view.findViewById(R.id.type_select_2).setVisibility(View.GONE);
        view.findViewById(R.id.layout_red_label).setVisibility(View.VISIBLE);
        // This must be hidden before the alias below; afterwards endNoInput would refer to the
        // start-number input and hide it instead.
        endNoInput.setVisibility(View.GONE);

        titleLabel = (TextView)view.findViewById(R.id.red_top_label);
        subtitleLabel = (TextView)view.findViewById(R.id.red_bottom_label);

        // Labels show the shared current code and number, and are refreshed in onActivityResult
        // after the issue screen returns.
        titleLabel.setText(InvoiceConstants.currentInvoiceCode);
        subtitleLabel.setText(InvoiceConstants.currentInvoiceNumber);

        startNoInput.setHint("请输入冲红发票号码");
        ((TextView)view.findViewById(R.id.code_label)).setText("发票号码");
        // With both fields pointing at one input, inherited code reads the same number as start
        // and end, so the range query below collapses to a single invoice.
        endNoInput = startNoInput;

        queryButton.setText("查  询");
        uploadQueryButton.setText("冲  红");
        // The relabelled button starts the red invoice, not the inherited not-uploaded query.
        uploadQueryButton.setOnClickListener(new QueryClickListener(this));

        // The extra button shares the listener, so it also starts the red flow once a query has
        // finished.
        Button callerButton = (Button)view.findViewById(R.id.show_callers);
        callerButton.setVisibility(View.VISIBLE);
        callerButton.setOnClickListener(new QueryClickListener(this));
    }

    /**
     * Adds the remaining-amount line only when the network query produced one; otherwise shows the
     * local record alone.
     */
    void showInvoice(InvoiceRecord invoice) {
        resultView = (TextView)view.findViewById(R.id.red_result_view);
        resultView.setVisibility(View.VISIBLE);

        if(remainingAmount != null)
            resultView.setText("发票代码:" + invoice.invoiceCode
                    + "\n发票号码:" + invoice.invoiceNumber
                    + "\n开票日期:" + invoice.issueDate
                    + "\n合计税额:" + invoice.totalTax
                    + "\n合计金额:" + invoice.totalAmount
                    + "\n价税合计:" + invoice.totalAmountWithTax
                    + "\n收款人:" + invoice.payee
                    + "\n可开具红字金额:" + remainingAmount);
        else
            resultView.setText("发票代码:" + invoice.invoiceCode
                    + "\n发票号码:" + invoice.invoiceNumber
                    + "\n开票日期:" + invoice.issueDate
                    + "\n合计税额:" + invoice.totalTax
                    + "\n合计金额:" + invoice.totalAmount
                    + "\n价税合计:" + invoice.totalAmountWithTax
                    + "\n收款人:" + invoice.payee);
    }

    /**
     * Used when the network gave an amount but no local record exists; with sy null the view is
     * made visible but its text is left unchanged.
     */
    void showPartialInvoice(String fpdm, String fphm, String sy) {
        resultView = (TextView)view.findViewById(R.id.red_result_view);
        resultView.setVisibility(View.VISIBLE);

        if(sy != null)
            resultView.setText("发票代码:" + fpdm
                    + "\n发票号码:" + fphm
                    + "\n可开具红字金额:" + sy);
    }

    @Override
    public void handleQueryResult(List<InvoiceRecord> list) {
        // Fields are set before posting, so the callback reads this result rather than a previous
        // one.
        invoiceList = list;
        queried = true;

        // Message 0 makes ContentMessageCallback show the outcome on the handler's looper thread.
        handler.sendEmptyMessage(0);
    }

    /**
     * Returns true only when a remaining amount was obtained, storing it in remainingAmount and a
     * status text in message. It expects at least one stored PwdItem, whose CA PIN is used for the
     * network call.
     */
    boolean queryBlueInvoice(Application app, String fpdm, String fphm) {
        boolean bRet1 = false;
        PwdItem pwdItem = DbService.getInstance(app).loadAllPwd().get(0);

        // UI-only mode skips the device entirely and reports a fixed amount.
        if(InvoiceApp.bOnlyUi) {
            remainingAmount = "99999999999";
            bRet1 = true;
            message = "蓝票查询成功";
        } else {
            // Returns false without setting message when device identity or connection is missing.
            if (InvoiceApp.jqBh == null || InvoiceConstants.taxpayerId == null
                    || InvoiceConstants.deviceNumber == null || !InvoiceApp.bSkpConnect)
                return false;

            // Type "007" wraps the request twice. The inner query XML is Base64-encoded and
            // MD5-hashed into an outer "9030" message. The reply's data field is then
            // Base64-decoded and parsed back into the inner message.
            if(InvoiceApp.baseInfo.getInvoiceType().equals("007")) {
                ZpRedQueryMessage zpMessage = new ZpRedQueryMessage(fpdm, fphm);
                String ywmw = XmlDispatcher.buildZsfpXml(5, zpMessage);

                String encodeData = InvoiceService.encodeBase64Default(ywmw);
                String md5Data = InvoiceService.md5Hex(ywmw);

                LogUtil.logLong("zpQljs src data:" + ywmw);

                ZzsInvoiceMessage zzsMessage = new ZzsInvoiceMessage("9030", encodeData, md5Data);
                ywmw = XmlDispatcher.buildZsfpXml(5, zzsMessage);

                // Index 0 of the reply carries the response body and index 1 an error text, both
                // decoded as GBK below.
                byte[][] rsp = InvoiceApp.invoiceJni.operateNet(0, "/data/data/com.bellaza.invoice/libpkcs11.so",
                        "/data/data/com.bellaza.invoice/cssssssign.cer", InvoiceApp.kpHxId,
                        pwdItem.getCaPin(), InvoiceApp.baseInfo.getServer(), InvoiceApp.baseInfo.getPort(),
                        InvoiceApp.baseInfo.getAccessUrl(), InvoiceConstants.taxpayerId, ywmw);

                if (rsp != null) {
                    String rspData = null;
                    String errorMsg = null;
                    try {
                        if (rsp[0] != null)
                            rspData = new String(rsp[0], "gbk");
                        if (rsp[1] != null)
                            errorMsg = new String(rsp[1], "gbk");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }

                    // If rsp[0] was null, rspData stays null and getData below decides the failure
                    // branch.
                    XmlDispatcher.analyZsfpXml(app, rspData, zzsMessage);
                    ywmw = zzsMessage.getData();
                    if (ywmw != null) {
                        ywmw = InvoiceService.decodeBase64(ywmw);
                        // A failed decode returns false and leaves message with whatever value it
                        // already held.
                        if(ywmw == null)
                            return false;

                        LogUtil.logLong("ywbwData:" + ywmw);

                        XmlDispatcher.analyZsfpXml(app, ywmw, zpMessage);
                        // Only return code "0000" counts as success; its hzje becomes the
                        // remaining amount.
                        if (zpMessage.getReturnCode().equals("0000")) {
                            remainingAmount = zpMessage.getHzje();
                            bRet1 = true;
                            message = "蓝票查询成功";
                        } else {
                            // Failure text falls back in order: server message, then native error
                            // text, then a generic failure string.
                            message = zpMessage.getReturnMessage();
                            if (message == null) {
                                if (errorMsg == null)
                                    message = "蓝票查询失败";
                                else
                                    message = errorMsg;
                            }
                        }
                    } else {
                        message = zzsMessage.getReturnMessage();
                        if (message == null) {
                            if (errorMsg == null)
                                message = "蓝票查询失败";
                            else
                                message = errorMsg;
                        }
                    }
                } else {
                    message = "蓝票查询失败,无有效返回";
                }
            } else if (InvoiceApp.baseInfo.getInvoiceType().equals("026")) {
                // Type "026" sends one plain request with connection mode 1 and kpId instead of
                // kpHxId.
                RedInvoiceVerifyRequest spReq = new RedInvoiceVerifyRequest(InvoiceConstants.taxpayerId, InvoiceApp.jqBh, fpdm, fphm);
                String xml = XmlDispatcher.buildNetXml(10, spReq);

                byte[][] rsp = InvoiceApp.invoiceJni.operateNet(1, "/data/data/com.bellaza.invoice/libpkcs11.so",
                        "/data/data/com.bellaza.invoice/cssssssign.cer", InvoiceApp.kpId,
                        pwdItem.getCaPin(), InvoiceApp.baseInfo.getServer(), InvoiceApp.baseInfo.getPort(),
                        InvoiceApp.baseInfo.getAccessUrl(), InvoiceConstants.taxpayerId, xml);

                if (rsp != null) {
                    String rspData = null;
                    try {
                        if (rsp[0] != null)
                            rspData = new String(rsp[0], "gbk");
                        if (rsp[1] != null)
                            new String(rsp[1], "gbk");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }

                    XmlDispatcher.analyNetXml(app, rspData, spReq);
                    // Only the first returned item's redAmount is used; an empty item list is a
                    // failure.
                    if (spReq.getItems().size() > 0) {
                        remainingAmount = ((RedInvoiceItem) spReq.getItems().get(0)).redAmount;
                        bRet1 = true;
                        message = "蓝票查询成功";
                    } else {
                        message = "蓝票查询失败";
                    }

                } else {
                    message = "蓝票查询失败,无有效返回";
                }
            }
        }

        return bRet1;
    }

    @Override
    boolean queryLocalInvoices(String fpdm, String fphm1, String fphm2) {
        boolean bRet = false;

        if(InvoiceApp.baseInfo.getInvoiceType().equals("007") || InvoiceApp.baseInfo.getInvoiceType().equals("026")) {
            if (!InvoiceApp.netState) {
                remainingAmount = null;
                handleQueryResult(null);
                return bRet;
            }

            if(!queryBlueInvoice(getActivity().getApplication(), fpdm, fphm1)) {
                remainingAmount = null;
                handleQueryResult(null);
                return bRet;
            }

            // Worked cases: "0" means nothing left to reverse, while "-0" or "" mean the invoice
            // does not exist. Both clear the amount and stop.
            if(remainingAmount != null && (remainingAmount.equals("0") || remainingAmount.equals("-0") || remainingAmount.equals(""))) {
                if (remainingAmount.equals("0")) {
                    limitMessage = "该发票无剩余可开具红字金额";
                }
                if(remainingAmount.equals("-0") || remainingAmount.equals("")) {
                    limitMessage = "该发票不存在，不允许冲红";
                }

                remainingAmount = null;
                handleQueryResult(null);
                return bRet;
            } else if(remainingAmount != null && remainingAmount.length() > 0 &&
                    remainingAmount.substring(0, 1).equals("-") &&  !remainingAmount.equals("-0")) {
                // Any other amount starting with "-", such as "-12.50", marks a red invoice
                // itself; "35.00" passes through to the local search.
                limitMessage = "该发票为红字发票，不允许冲红";
                remainingAmount = null;
                handleQueryResult(null);
                return bRet;
            }
        }

        // Other invoice types skip the network step and go straight to the local table.
        String fplxdm = InvoiceApp.baseInfo.getInvoiceType();
        Gson gson = new Gson();

        QueryBuilder<FpmxItem> qb = dbService.fpmxItemDao.queryBuilder();
        // Code and number are concatenated and compared as strings. For example, code "1100" with
        // number "0001" gives key "11000001", and since start equals end this is an exact match.
        qb.where(qb.and(FpmxItemDao.Properties.Fpdmhm.ge(fpdm + fphm1),
                FpmxItemDao.Properties.Fpdmhm.le(fpdm + fphm2),
                FpmxItemDao.Properties.Fplxdm.eq(fplxdm)));

        List<FpmxItem> fpmxItems = qb.list();
        if(fpmxItems != null && fpmxItems.size() > 0) {
            // This local list shadows the field; the field is filled through handleQueryResult
            // below.
            List<InvoiceRecord> invoiceList = new ArrayList<>();
            for (FpmxItem fpmxItem : fpmxItems) {
                String mx = fpmxItem.getMx();
                InvoiceRecord entity = gson.fromJson(mx, InvoiceRecord.class);
                // Records issued under a different seller tax number are dropped. If all are
                // dropped, an empty list still returns true, and the handler treats it as not
                // found.
                if(!entity.sellerTaxNo.equals(InvoiceConstants.taxpayerId))
                    continue;

                invoiceList.add(entity);
            }

            bRet = true;
            message = "查询成功";
            handleQueryResult(invoiceList);
        } else {
            handleQueryResult(null);
        }

        return bRet;
    }

    /**
     * Runs when the issue screen returns. It hides the old result and reloads the labels from
     * shared constants. It also clears queried and the amount, so the red button needs a fresh
     * query.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultView != null)
            resultView.setVisibility(View.GONE);

        titleLabel.setText(InvoiceConstants.currentInvoiceCode);
        subtitleLabel.setText(InvoiceConstants.currentInvoiceNumber);

        queried = false;
        remainingAmount = null;

        super.onActivityResult(requestCode, resultCode, data);
    }

    private final int STATE_NONE = 0;
    private final int STATE_ONE = 1;
    private final int STATE_TWO = 2;
    private final int STATE_THREE = 3;
    private final int STATE_FOUR = 4;

    /**
     * Handler(Callback) binds to the looper of the thread constructing the fragment; messages 0–4
     * are handled by ContentMessageCallback.
     */
    Handler handler = new Handler(new ContentMessageCallback(this));
}
