/*
 * Adapter for the operator management list. It reads the activity's operators list on every call,
 * and each row shows an operator's account, name, menu authority and activation state. Views are
 * found once for each new row and cached in an OperatorViewHolder kept in the row's tag; the
 * holder is then refilled on every bind.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.KpyItem;

class OperatorListAdapter  extends BaseAdapter {

    final InvoiceOperatorManagerActivity activity;

    OperatorListAdapter(final InvoiceOperatorManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.operators.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.operators.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OperatorViewHolder holder = null;
        if(convertView == null) {
            holder = new OperatorViewHolder(activity);

            convertView = LayoutInflater.from(activity.getApplicationContext())
                    .inflate(R.layout.operator_row, null);
            holder.account = (TextView)convertView.findViewById(R.id.operator_account);
            holder.name = (TextView)convertView.findViewById(R.id.operator_name);
            holder.menuAuth = (TextView)convertView.findViewById(R.id.operator_auth);
            holder.validState = (TextView)convertView.findViewById(R.id.operator_state);
            convertView.setTag(holder);
        } else {
            holder = (OperatorViewHolder)convertView.getTag();
        }

        // The cast expects every entry of operators to be a KpyItem.
        KpyItem item = (KpyItem) activity.operators.get(position);

        holder.account.setText(item.getAccount());
        holder.name.setText(item.getName());
        holder.menuAuth.setText(item.getMenuAuth());

        String valid = item.getValid();
        // Only "N" shows as not activated and disables the state view; any other value shows as
        // activated and enables it. Both branches set the enabled state because a recycled row
        // still carries the previous row's setting.
        if(valid.equals("N")) {
            valid = "未激活";
            holder.validState.setEnabled(false);
        } else {
            valid = "已激活";
            holder.validState.setEnabled(true);
        }
        holder.validState.setText(valid);

        return convertView;
    }
}
