/*
 * Builds and shows ready-made dialogs: two wheel pickers on an AlertDialog and two message dialogs
 * on DialogBuilder. Each method shows the dialog before returning it, so callers get a live handle
 * they can dismiss later. Cancel buttons and the default confirm button are wired to the small
 * listener classes in this package. Confirm listeners supplied by the caller are attached
 * unchanged, and nothing here closes the dialog for them.
 */
package com.bellaza.invoice.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.ui.view.DialogBuilder;
import com.bellaza.invoice.ui.view.EventSink;
import com.bellaza.invoice.ui.view.WheelView;

import java.util.List;

public class DialogUtil {

    public static AlertDialog showWheelDialog(Context context, final String title,
                                              final List<String> items, final EventSink eventSink,
                                              final View.OnClickListener ok, final int initialSelection) {
        // The dialog gets no buttons of its own, because the inflated layout carries the title,
        // the wheel and both buttons; setView runs before show so the layout is in place when the
        // dialog first appears.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(2130903218, null);
        WheelView wheelView = (WheelView) view.findViewById(R.id.wheel);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(title);
        wheelView.setItems(items);
        // initialSelection picks which entry of items starts selected, and eventSink is handed to
        // the wheel as its listener.
        wheelView.setSeletion(initialSelection);
        wheelView.setOnWheelViewListener(eventSink);
        dialog.setView(view);
        dialog.show();
        // The buttons are found in the inflated view itself, so the lookup works after show;
        // cancel calls AlertDialog.cancel, but nothing here closes the dialog on ok, so that
        // listener has to dismiss the returned dialog.
        Button okBtn = (Button) view.findViewById(R.id.ok);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel);
        //为取消按钮添加事件
        cancelBtn.setOnClickListener(new CancelDialogListener(dialog));
        //为确认按钮添加事件
        okBtn.setOnClickListener(ok);
        return dialog;
    }

    public static AlertDialog showWheelDialogNoTitle(Context context, final List<String> items,
                                                     final EventSink eventSink,
                                                     final View.OnClickListener ok,
                                                     final int initialSelection) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(2130903218, null);
        WheelView wheelView = (WheelView) view.findViewById(R.id.wheel);
        // titleView is looked up but left untouched, so the title shown is whatever the layout
        // defines.
        TextView titleView = (TextView) view.findViewById(R.id.title);
        wheelView.setItems(items);
        wheelView.setSeletion(initialSelection);
        wheelView.setOnWheelViewListener(eventSink);
        dialog.setView(view);
        dialog.show();
        Button okBtn = (Button) view.findViewById(R.id.ok);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel);
        //为取消按钮添加事件
        cancelBtn.setOnClickListener(new CancelWheelDialogListener(dialog));
        //为确认按钮添加事件
        okBtn.setOnClickListener(ok);
        return dialog;
    }

    public static DialogBuilder showMessageDialog(Context context, final String title, final String message) {

        DialogBuilder dialogBuilder = new DialogBuilder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        // The confirm label is fixed, and DismissDialogListener closes the same DialogBuilder that
        // this method returns.
        dialogBuilder.setPositiveButton("确定", new DismissDialogListener(dialogBuilder));
        dialogBuilder.show();
        return dialogBuilder;
    }

    public static DialogBuilder showMessageDialogWithListener(Context context, final String title, final String message, View.OnClickListener ok) {
        DialogBuilder dialogBuilder = new DialogBuilder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        // The caller's listener takes the place of DismissDialogListener, so this method adds no
        // dismiss of its own on confirm.
        dialogBuilder.setPositiveButton("确定", ok);
        dialogBuilder.show();
        return dialogBuilder;
    }
}
