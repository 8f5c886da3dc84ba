/*
 * Feeds the rows of the account dropdown straight from the shared InvoiceApp.listKpy list, so
 * count, items and ids follow that list's current size and order. Each row shows the account name
 * and a delete button bound to a listener that changes nothing.
 */
package com.bellaza.invoice.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bellaza.invoice.R;

class AccountListAdapter extends BaseAdapter {
    final LoginActivity activity;
    AccountListAdapter(LoginActivity loginActivity) {
        activity = loginActivity;
    }


    @Override
    public int getCount() {
        return InvoiceApp.listKpy.size();
    }

    @Override
    public Object getItem(int position) {
        return InvoiceApp.listKpy.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is the row position, not the operator's database id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder = null;
        // Recycled rows reuse the holder stored in the view's tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(
                    R.layout.invoice_account_popupwindows_item, null);
            if (convertView != null) {
                holder = new AccountViewHolder(activity);
                holder.deleteButton = (Button) convertView
                        .findViewById(R.id.login_account_button);
                holder.accountText = (TextView) convertView
                        .findViewById(R.id.account_textview);
                convertView.setTag(holder);
            }
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }
        holder.accountText.setText(InvoiceApp.listKpy.get(position).getAccount());
        // A new listener is attached on every bind, replacing the one left from the row's previous
        // use.
        holder.deleteButton
                .setOnClickListener(new NoopClickListener(this));
        return convertView;
    }
}
