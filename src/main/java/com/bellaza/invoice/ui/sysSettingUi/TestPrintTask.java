/*
 * Prints a fixed sample invoice as a printer test, then notifies the settings screen. run() builds
 * two sample items and fills the printer's buyer, memo, remark, number, totals, date, control
 * code, cashier, drawer and check code with constants. It prints, then posts message 2 to the
 * handler held by the owning listener's settings object. Everything happens synchronously inside
 * run(), so the message waits until printInvoice returns.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceInfo;
import com.bellaza.invoice.print.InvoicePrinter;

import java.util.ArrayList;
import java.util.List;

class TestPrintTask implements   Runnable {
    TestPrintTask(PrintStartClickListener s) {
        this.owner = s;
    }

    public void run()
    {
        //测试打印数据
        InvoicePrinter ip = new InvoicePrinter();

        List<InvoiceInfo> list = new ArrayList<InvoiceInfo>();
        InvoiceInfo i = new InvoiceInfo();
        i.setInvoiceNumber("100.00");
        i.setSellerName("103.00");
        i.setSellerTaxNo("1030.00");
        i.setIssueDate("1000.00");
        i.setInvoiceTypeCode("测试项目");
        i.setTotalAmount("30.00");
        i.setBuyerTaxNo("10.00");
        i.setBuyerName("0.03");
        i.setOriginalInvoiceNo("10.1");
        i.setPrintCount("101");
        i.setRemark("104.03");
        i.setMachineNumber("3.03");
        list.add(i);

        // The second item sets fewer fields than the first and leaves the rest unset.
        i = new InvoiceInfo();
        i.setInvoiceNumber("100.00");
        i.setSellerName("100.00");
        i.setSellerTaxNo("1000.00");
        i.setIssueDate("1000.00");
        i.setInvoiceTypeCode("测试项目");
        i.setTotalAmount("0.00");
        i.setBuyerTaxNo("1.00");
        i.setBuyerName("0.00");
        list.add(i);

        ip.setBuyer("测试12345", "12345678901234567890");

        ip.setMemoLine1("中国山东省济南市XX区188666666666");
        ip.setMemoLine2("中国建设银行XXXXXXXXXXXXXXX分行6536765267892654");
        ip.setRemark("普票测试票样打印");
        ip.setInvoiceNumberAndCode("12345678", "1234567893");
        ip.setTotals("1000.00", "30.00", "1030.00");
        ip.setItems(list);
        ip.setIssueDate("20150101");

        // Invoice type "025" gets the 20-character control code, and every other type gets the
        // long one. A null invoice type would throw here before anything prints.
        if(InvoiceApp.baseInfo.getInvoiceType().equals("025"))
        {
            ip.setTaxControlCode("12345asdfg67890oiuyh");
        }
        else
        {
            ip.setTaxControlCode("03/+2*658-7670<7/-61+9+629>62>//8-<+83*0581+15940>7779-7/>>10056+4>58/6-8>551274>08-1>482-/870016>9>192546713-/>");
        }
        ip.setCashier("测试人员");
        ip.setDrawer("测试1");
        ip.setCheckCode("12345asdfg67890oiuyh");

        ip.printInvoice();

        // This is reached only if printInvoice returns without throwing, so the handler hears
        // nothing after a failed print.
        owner.printSettings.handler.sendEmptyMessage(2);
    }

    final PrintStartClickListener   owner;
}
