/*
 * Shows the invoice ranges held in InvoiceConstants.invoiceRanges in a list, with header labels
 * for the device and the current invoice, and refreshes them whenever the fragment resumes. Views
 * are inflated once and kept in rootView. Updates from other threads go through handler, which
 * InvoiceListCallback drives.
 */
package com.bellaza.invoice.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.invoice.adapter.InvoiceRangeAdapter;
import com.bellaza.invoice.message.InvoiceConstants;

public class InvoiceListFragment extends IssueDialogHost {
    String toastMessage;
    TextView headerLabel;
    TextView titleLabel;
    TextView infoLabel1;
    TextView infoLabel2;
    InvoiceRangeAdapter resultAdapter;
    private TextView countLabel;
    InvoiceRangeAdapter invoiceAdapter;
    private ListView invoiceListView;
    private ListView emptyList;
    private int selectedPosition = -1;
    /**
     * These codes match the literals that InvoiceListCallback switches on.
     */
    final private int MSG_REFRESH = 0;
    final private int MSG_ERROR = 1;
    final private int MSG_TOAST = 2;
    Handler handler = new Handler(new InvoiceListCallback(this));

    private void initViews() {
        headerLabel = (TextView) rootView.findViewById(2131231100);
        titleLabel = (TextView) rootView.findViewById(2131231099);
        infoLabel1 = (TextView) rootView.findViewById(2131231101);
        infoLabel2 = (TextView) rootView.findViewById(2131231102);
        countLabel = (TextView) rootView.findViewById(2131231103);
        emptyList = (ListView) rootView.findViewById(2131231107);
        invoiceListView = (ListView) rootView.findViewById(2131231105);
        emptyList.setVisibility(View.GONE);
        rootView.findViewById(2131231106).setVisibility(View.GONE);
        headerLabel.setText(InvoiceConstants.bspCode);
        titleLabel.setText(InvoiceConstants.deviceNumber);
        infoLabel1.setText(InvoiceConstants.currentInvoiceCode);
        infoLabel2.setText(InvoiceConstants.currentInvoiceNumber);
        countLabel.setText(InvoiceConstants.levyMethod);
        // One adapter serves both fields over the shared invoiceRanges list, so notifying either
        // one redraws the same list.
        invoiceAdapter = resultAdapter = new InvoiceRangeAdapter(activity, InvoiceConstants.invoiceRanges);
        invoiceListView.setAdapter(invoiceAdapter);
        rootView.findViewById(2131230951).setVisibility(View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so initViews runs only on the first
        // call and the view fields it sets stay valid.
        if (rootView == null) {
            rootView = inflater.inflate(2130903127, null);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The code, number and count in InvoiceConstants can change while the fragment is hidden,
        // so they are re-read here. onCreateView runs before onResume, so these labels are already
        // assigned.
        infoLabel1.setText(InvoiceConstants.currentInvoiceCode);
        infoLabel2.setText(InvoiceConstants.currentInvoiceNumber);
        countLabel.setText(InvoiceConstants.levyMethod);
        invoiceAdapter.notifyDataSetChanged();
    }

}
