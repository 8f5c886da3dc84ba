/*
 * List adapter that shows each entry of the owning screen's authItems list as a row of three
 * texts: the item name, whether an authorization value is assigned, and whether it is activated.
 * Count and item lookups read opera.authItems on every call and keep no copy, so changes to that
 * list show once the list view refreshes. Rows are recycled through an AuthRowHolder kept in the
 * row view's tag.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.KpyAuthItem;

class InvoiceAuthAdapter extends BaseAdapter {

    final InvoiceAuthOpera opera;

    InvoiceAuthAdapter(final InvoiceAuthOpera opera) {
        this.opera = opera;
    }


    @Override
    public int getCount() {
        return opera.authItems.size();
    }

    @Override
    public Object getItem(int position) {
        return opera.authItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AuthRowHolder holder = null;
        // Inflate the layout and look up the three text views only for a new row; a recycled row
        // reuses the holder saved in its tag.
        if(convertView == null)
        {
            convertView = LayoutInflater.from(opera.getApplicationContext()).inflate(R.layout.auth_item, null);
            holder = new AuthRowHolder(opera);
            holder.nameView = (TextView)convertView.findViewById(R.id.auth_name);
            holder.valueView = (TextView)convertView.findViewById(R.id.auth_value);
            holder.detailView = (TextView)convertView.findViewById(R.id.auth_detail);
            convertView.setTag(holder);
        }
        else
        {
            holder = (AuthRowHolder)convertView.getTag();
        }

        KpyAuthItem authItem = opera.authItems.get(position);

        holder.nameView.setText(authItem.getName());
        String auth = authItem.getAuth();
        // An empty auth string shows as unassigned ("未分配") and any non-empty one as assigned
        // ("已分配"), so the actual auth value is never displayed.
        if(auth.length() <= 0 ) {
            auth = "未分配";
        } else {
            auth = "已分配";
        }
        holder.valueView.setText(auth);

        String valid = authItem.getValid();
        // Only the exact value "N" counts as not activated; any other value, including "n" or an
        // empty string, shows as activated.
        if(valid.equals("N")) {
            valid = "未激活";
        } else {
            valid = "已激活";
        }
        holder.detailView.setText(valid);

        return convertView;
    }
}
