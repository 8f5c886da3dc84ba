/*
 * Drop-down adapter for consumer names. Each row is a single TextView showing the item's name or
 * text. Filtering is handed to ConsumerFilter, which replaces items with database query results
 * and fills originalItems on its first run. init stores the layouts, the text view id and a
 * DbService for the Activity's Application. createView inflates or reuses a row and picks the text
 * by item type.
 */
package com.bellaza.invoice.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bellaza.invoice.dao.ConsumerItem;
import com.bellaza.invoice.dao.DbService;

import java.util.ArrayList;
import java.util.List;

public class ConsumerAdapter<T> extends BaseAdapter implements Filterable {
    DbService dbService;
    private int dropDownResource;
    private ConsumerFilter filter;
    private int itemResource;
    /**
     * Current list shown by getCount and getItem; ConsumerFilter.publishResults swaps it for each
     * filter result.
     */
    List<T> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Snapshot of items taken by the filter's first run; null until then, and read again whenever
     * the input is empty.
     */
    ArrayList<T> originalItems;
    /**
     * Guards the copies of items into and out of originalItems made by ConsumerFilter.
     */
    final Object lock = new Object();
    /**
     * 0 means the row view itself is the TextView; otherwise it is the id of a TextView inside the
     * row. The constructor passes 0.
     */
    private int fieldId = 0;
    private boolean dataChanged = true;


    /**
     * Each suffix is appended to the typed text when the database has no match, giving one
     * suggestion per suffix.
     */
    String[] companySuffixes = {"有限公司", "有限责任公司","股份有限公司","股份有限责任公司"};

    public ConsumerAdapter(Context context, @LayoutRes int resource, @NonNull List<T> items) {
        init(context, resource, 0, items);
    }

    private View createView(int i, View view, ViewGroup viewGroup, int resource) {
        TextView textView;
        T item;
        // Ellipsizing in the middle is set only on newly inflated rows; recycled rows keep it from
        // their first binding.
        if (view == null) {
            view = this.inflater.inflate(resource, viewGroup, false);
            ((TextView) view).setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
        }
        try {
            if (this.fieldId == 0) {
                textView = (TextView) view;
            } else {
                textView = (TextView) view.findViewById(this.fieldId);
            }
            item = getItem(i);
            // ConsumerItem shows its name, a CharSequence is shown as is, and anything else shows
            // its toString.
            if (item instanceof ConsumerItem) {
                textView.setText(((ConsumerItem) item).getName());
            } else if (item instanceof CharSequence) {
                textView.setText((CharSequence) item);
            } else {
                textView.setText(item.toString());
            }
            return view;
        } catch (ClassCastException e) {
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }
    }

    private void init(Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull List<T> list) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // Drop-down and list rows use the same layout.
        this.dropDownResource = itemResource = resource;
        items = list;
        fieldId = textViewResourceId;
        // The context must be an Activity; any other Context fails this cast.
        dbService = DbService.getInstance(((Activity) context).getApplication());

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return createView(i, view, viewGroup, dropDownResource);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ConsumerFilter(this);
        }
        return filter;
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return createView(i, view, viewGroup, itemResource);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        dataChanged = true;
    }
}
