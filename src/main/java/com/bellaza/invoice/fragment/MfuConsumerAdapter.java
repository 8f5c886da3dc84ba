/*
 * Adapter for the frequently used buyers list in ReceiveInfoFragment. Each row inflates
 * layout_common_buyer_item and shows the consumer name, and getItem returns MfuConsumer objects
 * for the selection listener.
 */
package com.bellaza.invoice.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.MfuConsumer;

import java.util.List;

//自定义下拉列表  常用买方
class MfuConsumerAdapter extends ArrayAdapter {
    final ReceiveInfoFragment outer;
    List<MfuConsumer> consumers;
    protected LayoutInflater inflater;

    public MfuConsumerAdapter(ReceiveInfoFragment outer, Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.outer = outer;
        this.consumers = objects;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public MfuConsumer getConsumerAt(int index) {
        // Returns null when the list is null or the index is at or past its size, e.g. index 3 of
        // a 3-entry list.
        return consumers != null && consumers.size() > index ? consumers.get(index) : null;
    }

    @Override
    public Object getItem(int position) {
        return getConsumerAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Recycled rows are reused; a new row is inflated only when convertView is null.
        if (convertView == null)
            v = inflater.inflate(R.layout.layout_common_buyer_item, null);
        TextView textView = (TextView) v.findViewById(android.R.id.text1);
        textView.setPadding(0, 1, 0, 1);
        // Unlike getConsumerAt, this reads the list directly, so position must be within it.
        textView.setText(consumers.get(position).getConsumer());
        return v;
    }
}
