/*
 * Handles the card menu for invoice types other than "026". Sign and void delegate to the card's
 * own methods. The fetch-number entry checks rights, roll state and invoice status, then opens
 * InvoiceShowDialog with the invoice as JSON under "fpxx" and request code 1.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

/**卡片页面菜单监听*/
class InvoiceCardMenuListener implements it.gmariotti.cardslib.library.a.s
{
    final InvoiceCard card;

    InvoiceCardMenuListener(InvoiceCard card) {
        this.card = card;
    }

    @Override
    public void a(it.gmariotti.cardslib.library.a.a.a aCard, MenuItem item) {
        //获取选中的发票索引值
        card.queryResult.selectedIndex = card.queryResult.cardItems.indexOf(card);
        LogUtil.logLong("onMenuItemClick mSelectId:" + card.queryResult.selectedIndex);
        // selectedIndex is updated before the switch, so it changes even for an item that does
        // nothing.
        switch (item.getItemId()) {
            // Both of these delegate; the permission checks and task submission live in
            // InvoiceCard.
            case R.id.menu_sign:
                card.signInvoice();
                break;
            case R.id.menu_void:
                card.voidInvoice();
                break;
            // Reissue needs void and issue rights, a loaded roll, and an invoice that is not
            // voided (status "0" or "1"). The checks run in this order, and the first failure stops the
            // rest.
            case R.id.menu_fetch_number:
                if (!InvoiceApp.curAuth.isCancel()) {
                    Toast.makeText(card.queryResult, "无发票作废权限", Toast.LENGTH_SHORT).show();
                    break;
                }
                if(!InvoiceApp.curAuth.isIssue()){
                    Toast.makeText(card.queryResult, "无发票开具权限", Toast.LENGTH_SHORT).show();
                    break;
                }
                if(!InvoiceApp.baseInfo.getBRoll()){
                    card.queryResult.failWithMessage("当前未装卷，无法开具发票");
                    break;
                }
                if(card.invoice.invoiceStatus.equals("2")){
                    card.queryResult.failWithMessage("空白作废发票不能补打");
                    break;
                }
                if(card.invoice.invoiceStatus.equals("3")){
                    card.queryResult.failWithMessage("正数作废发票不能补打");
                    break;
                }
                if(card.invoice.invoiceStatus.equals("4")){
                    card.queryResult.failWithMessage("负数作废发票不能补打");
                    break;
                }
                // Unlike a card tap, this path does not check resultPending before opening, and it
                // never adds the pro-invoice extra.
                Intent intent = new Intent(card.queryResult, InvoiceShowDialog.class);
                ArrayList<String> items = new ArrayList<>(); //序列化发票
                items.add(new Gson().toJson(card.invoice));
                intent.putStringArrayListExtra("fpxx", items);
                // Set before the activity starts, so card taps are ignored while it stays set.
                card.queryResult.resultPending = true;
                card.queryResult.startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }
}
