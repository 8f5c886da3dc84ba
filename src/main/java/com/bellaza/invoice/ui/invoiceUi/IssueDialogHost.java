/*
 * Opens a dialog asking for the reviewer name (复核人) when its view is clicked, prefilled with
 * InvoiceApp.fhr. The cancel and confirm buttons get DialogCancelClickListener and
 * DialogConfirmClickListener, which receive this host, the input and the AlertDialog.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.GbkLengthFilter;

  class IssueDialogHost implements View.OnClickListener {
    final InvoiceIssueActivity activity;

    IssueDialogHost(InvoiceIssueActivity s) {
      activity = s;
    }

    @Override
    public void onClick(View v) {
      // The throwaway LinearLayout only supplies layout params; with attachToRoot false the view
      // is not attached to it.
      View customView =
          LayoutInflater.from(activity)
              .inflate(R.layout.dialog_input, new LinearLayout(activity), false);
      EditText nameInput = (EditText) customView.findViewById(R.id.dialog_name_input);
      TextView titleView = (TextView) customView.findViewById(R.id.new_product_dialog_title);
      Button btnOK = (Button) customView.findViewById(R.id.new_product_dialog_button);
      Button btnCancel = (Button) customView.findViewById(R.id.new_product_dialog_cancel);
      nameInput.setFilters(new InputFilter[]{new GbkLengthFilter(nameInput, 16)});
      titleView.setText("请输入复核人");
      nameInput.setText(InvoiceApp.fhr);
      // InvoiceApp.fhr must be non-null, since its length puts the cursor after the prefilled
      // text.
      nameInput.setSelection(InvoiceApp.fhr.length());
      AlertDialog dlg = new AlertDialog.Builder(activity).create();
      dlg.setView(customView);
      dlg.show();
      btnCancel.setOnClickListener(new DialogCancelClickListener(this, dlg));
      btnOK.setOnClickListener(new DialogConfirmClickListener(this,
          nameInput,
          dlg));
    }
  }
