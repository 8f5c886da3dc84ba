/*
 * Adapter for the operation log list. Each row is one PagedResult from the activity's logGroups
 * and shows a title plus one inflated detail line for each KeyValuePair in that result's items.
 * Size and items are read from activity.logGroups on every call. Row views are recycled through an
 * OperLogViewHolder, but the detail lines are rebuilt on every bind.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.ui.base.KeyValuePair;
import com.bellaza.invoice.ui.base.PagedResult;

import java.util.List;

class OperLogAdapter extends BaseAdapter {

    final OperLogActivity activity;

    OperLogAdapter(final OperLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.logGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.logGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OperLogViewHolder holder = null;
        if(convertView == null) {
            holder = new OperLogViewHolder(activity);
            convertView = LayoutInflater.from(activity.getApplicationContext())
                    .inflate(R.layout.oper_log_item, null);
            holder.title = (TextView)convertView.findViewById(R.id.oper_log_title);
            holder.detailContainer = (LinearLayout)convertView.findViewById(R.id.oper_log_detail_container);
            convertView.setTag(holder);
        } else {
            holder = (OperLogViewHolder)convertView.getTag();
        }

        PagedResult pageResult = activity.logGroups.get(position);

        // The title joins page size and page number as "size/no"; for example, page size 20 on
        // page 3 shows "20/3".
        holder.title.setText(String.valueOf(pageResult.getPageSize()) + "/" + pageResult.getPageNo());
        List<KeyValuePair> pairs = pageResult.getItems();
        // Clear the detail lines left from the row's previous use before adding this group's
        // lines; otherwise a recycled row would show both sets.
        holder.detailContainer.removeAllViews();
        final int size = pairs.size();
        for(int i = 0; i < size; i++) {
            KeyValuePair pair = pairs.get(i);
            LinearLayout item = (LinearLayout)LayoutInflater.from(activity.getApplicationContext())
                    .inflate(R.layout.oper_log_item_detail, null);
            // The first three children of the detail layout are taken by position, not by id, so
            // their order in oper_log_item_detail decides which text goes where.
            TextView itemTime = (TextView)item.getChildAt(0);
            TextView itemStatus = (TextView)item.getChildAt(1);
            TextView itemMessage = (TextView)item.getChildAt(2);

            // The pair's value goes in the time column, its key in the status column and its label
            // in the message column.
            itemTime.setText(pair.getValue());

            itemStatus.setText(pair.getKey());

            itemMessage.setText(pair.getLabel());

            holder.detailContainer.addView(item);
        }

        return convertView;
    }
}
