/*
 * Handles broadcast actions for the host activity. Serial errors and report reminders appear as
 * banners, print problems as confirm dialogs, and paper-in and paper-out events drive the paper
 * pairing flow. Each banner is stored in the activity's serialHandler or printHandler field, and
 * the dismiss listeners clear that field, so a new banner is made only when the field is null.
 * Dialogs go into the shared pendingDialogs list so any of their buttons can close them all.
 */
package com.bellaza.invoice.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.bellaza.invoice.R;
import com.bellaza.banner.Banner;
import com.bellaza.banner.BannerStyle;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.view.DialogBuilder;

/**
 * 处理串口错误、征期提醒、打印进程状态以及装纸、缺纸等广播事件
 */
class ActionBroadcastReceiver extends BroadcastReceiver {

    final BaseBackActivity activity;
    ActionBroadcastReceiver( BaseBackActivity baseBackActivity) {
        this.activity = baseBackActivity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.logLong("onReceive intent:" + intent);
        // An error banner that is already showing just gets the latest error text, so no second
        // banner is stacked on it.
        if (action.equals("action.intent.crv.scErrNotification")) {
            if (activity.serialHandler != null) {
                activity.serialHandler.setText(InvoiceService.getLastError());
            } else {
                BannerStyle style1 = new BannerStyle(
                        Color.rgb(255, 255, 255),
                        R.drawable.err_banner_bg);
                Banner banner = Banner.makeText(activity, InvoiceService.getLastError(),
                        style1, R.layout.invoice_banner_layout);
                View dismissLayout = banner.getView().findViewById(
                        R.id.notif_dismiss_layout);
                dismissLayout
                        .setOnClickListener(new ErrorNotifyDismissListener(this, banner));
                banner.setPriority(0);
                banner.show();
                activity.serialHandler = banner;

            }

        } else if (action.equals("action.intent.crv.reportNotification")) {

            // The reminder is created only when no report banner is stored; repeated broadcasts
            // while it is showing are ignored.
            if (activity.printHandler == null) {
                BannerStyle style1 = new BannerStyle(
                        Color.rgb(255, 255, 255),
                        R.drawable.err_banner_bg);
                Banner banner = Banner.makeText(activity, "已到征期，请及时进行抄税及清零解锁操作",
                        style1, R.layout.invoice_banner_layout);
                View dismissLayout = banner.getView().findViewById(
                        R.id.notif_dismiss_layout);
                dismissLayout
                        .setOnClickListener(new ReportNotifyDismissListener(this, banner));
                banner.setPriority(Integer.MAX_VALUE);
                banner.show();
                activity.printHandler = banner;

            }


        }else if (action.equals("com.bellaza.invoice.serial.printApp")) {
            DialogBuilder builder = new DialogBuilder(context);
            builder.setTitle(InvoiceMenu.printDialogTitle);
            builder.setMessage(InvoiceMenu.printDialogMessage);
            builder.setPositiveButton("确定",new OpenAppUpdateClickListener(this, context));
            builder.setNegativeButton("取消", new CancelDialogsClickListener(this));
            builder.show();
            // Tracked here so whichever button is pressed, its listener can dismiss every pending
            // dialog, including ones from earlier broadcasts.
            BaseBackActivity.pendingDialogs.add(builder);
        }else if (action.equals("com.bellaza.invoice.serial.printErr")) {
            DialogBuilder builder = new DialogBuilder(context);
            builder.setTitle(InvoiceMenu.printDialogTitle);
            builder.setMessage(InvoiceMenu.printDialogMessage);
            builder.setPositiveButton("确定", new ConfirmPrintErrorClickListener(this));
            builder.setNegativeButton("取消", new CancelPrintErrorClickListener(this));
            builder.show();
            BaseBackActivity.pendingDialogs.add(builder);
        }else if (action.equals("com.bellaza.invoice.serial.paperIn")) {
            // When pairing dialogs are up, inserted paper ends pairing: the dialogs close, the
            // flag resets, and the base info is saved with the first-issue and roll flags set.
            if (BaseBackActivity.isPairingMode&& BaseBackActivity. dialogs.size() > 0) {
                BaseBackActivity.dismissPairingDialogs();

                BaseBackActivity.isPairingDialogShowing = false;
                DbService dbService = DbService.getInstance(
                        activity.getApplication());
                InvoiceApp.baseInfo.setBFirstIssue(true);
                InvoiceApp.baseInfo.setBRoll(true);
                dbService.updateBaseInfo(InvoiceApp.baseInfo);

            }
            // Runs on every paper-in, pairing or not; the task loads stored invoices off the UI
            // thread and reports back through the activity's handler.
            InvoiceApp.catcheThreadPool.execute(new PaperInCheckTask(this));
        } else if (action.equals("com.bellaza.invoice.serial.paperOut")) {
            // Removed paper opens the pairing dialog on this activity.
            activity.showPairingDialog(activity);
        }
    }


}
