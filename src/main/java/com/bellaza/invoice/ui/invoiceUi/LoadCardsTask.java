/*
 * Builds invoice cards from the string returned by InvoiceService.queryInvoiceData: it is cut into
 * fixed-length records, each record's leading code-and-number part is looked up in the FpmxItem
 * table by Fpdmhm, and each hit's Mx JSON becomes an InvoiceRecord in invoiceList plus a numbered
 * InvoiceCard in cardItems. uiHandler code 9 is posted at the end so QueryResultHandler retitles
 * and refreshes the list.
 */
package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.FpmxItem;
import com.bellaza.invoice.dao.FpmxItemDao;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.main.InvoiceService;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.print.LogUtil;
import com.google.gson.Gson;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;

class LoadCardsTask implements Runnable {
    final InvoiceQueryResult activity;

    @Override
    public void run() {
        String s = InvoiceService.queryInvoiceData(activity.getApplication());
        if (s != null) {
            // Card numbers start at 1 and advance only on a database hit, so numbering has no gaps
            // when codes are missing.
            int i = 1;
            DbService dbservice = DbService.getInstance(activity.getApplication());
            Gson gson = new Gson();
            // Fixed-length records; the leading part is the invoice code and number
            int j = 28;
            int codeLength = 20;
            if (InvoiceApp.baseInfo.getInvoiceType().equals("007")) {
                j = 26;
                codeLength = 18;
            }
            // A string shorter than one record leaves invoiceList and textList as they were and
            // only zeroes the count.
            if (s.length() < j) {
                activity.verifyErrorCount = 0;
            } else {
                activity.invoiceList = new ArrayList<>();
                activity.textList = new ArrayList<>();
                // A trailing partial record is dropped: with length 60 and j 28, records start at
                // 0 and 28 and the last 4 characters are ignored.
                for (int k = 0; k + j <= s.length(); k += j) {
                    String s2 = s.substring(0 + k, k + j);
                    LogUtil.logLong((new StringBuilder()).append("tmp:").append(s2).toString());
                    activity.textList.add(s2.substring(0, codeLength));
                }

                // Counts every parsed record, including ones with no database row, so it can
                // exceed the number of cards added.
                activity.verifyErrorCount = activity.textList.size();
                Iterator<String> iterator = activity.textList.iterator();
                do {
                    if (!iterator.hasNext())
                        break;
                    String s1 = iterator.next();
                    LogUtil.logLong((new StringBuilder()).append("dmHm:").append(s1).toString());
                    QueryBuilder<FpmxItem> querybuilder = dbservice.fpmxItemDao.queryBuilder();
                    querybuilder.where(FpmxItemDao.Properties.Fpdmhm.eq(s1));
                    // Only the first matching row is used when several share the code.
                    if (querybuilder.count() > 0L) {
                        FpmxItem fpmxitem = (FpmxItem)querybuilder.list().get(0);
                        LogUtil.logLong((new StringBuilder()).append("get item:").append(fpmxitem).toString());
                        InvoiceRecord invoicerecord = gson.fromJson(fpmxitem.getMx(), InvoiceRecord.class);
                        activity.invoiceList.add(invoicerecord);
                        InvoiceCard invoicecard = new InvoiceCard(activity, activity, invoicerecord, i);
                        LogUtil.logLong((new StringBuilder()).append("init card:").append(invoicecard).toString());
                        activity.cardItems.add(invoicecard);
                        i++;
                    }
                } while (true);
            }
        }
        LogUtil.logLong("send REFRESH_VIEW ");
        // Posted on every path, including a null response, so the refresh always runs.
        activity.uiHandler.sendEmptyMessage(9);
    }

    LoadCardsTask(InvoiceQueryResult result) {
        activity = result;
    }
}
