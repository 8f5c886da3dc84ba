/*
 * Drop-down adapter for products. Each row is a single TextView showing a ProductItem or
 * RelatedProductItem name, a CharSequence, or any other item's toString. ProductFilter queries the
 * product table and replaces items. On its first run the filter also copies items into
 * originalItems under lock. getDropDownView and notifyDataSetChanged write to LogUtil on each
 * call.
 */
package com.bellaza.invoice.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.ProductItem;
import com.bellaza.invoice.dao.RelatedProductItem;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter<T> extends BaseAdapter implements Filterable {
    DbService dbService;
    private ProductFilter filter;
    private int dropDownResource;
    private int itemResource;
    /**
     * Current list behind getCount and getItem; ProductFilter.publishResults replaces it with each
     * filter result.
     */
    List<T> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Copy of items made by the filter's first run; null until then, and returned again for empty
     * input.
     */
    ArrayList<T> originalItems;
    final Object lock = new Object();
    /**
     * 0 means the row itself is the TextView; otherwise it is the id of a TextView inside the row.
     * The constructor passes 0.
     */
    private int fieldId = 0;
    private boolean dataChanged = true;

    public ProductAdapter(Context context, @LayoutRes int resource, @NonNull List<T> items) {
        init(context, resource, 0, items);
    }

    private View createView(int i, View view, ViewGroup viewGroup, int resource) {
        View itemView;
        // A non-null view is a recycled row and is rebound in place.
        if (view == null) {
            itemView = this.inflater.inflate(resource, viewGroup, false);
        } else {
            itemView = view;
        }
        try {
            TextView textView;
            if (this.fieldId == 0) {
                textView = (TextView) itemView;
            } else {
                textView = (TextView) itemView.findViewById(this.fieldId);
            }

            T item = getItem(i);
            // The two product types are checked before the general cases, so they show their names
            // rather than toString.
            if (item instanceof ProductItem) {
                textView.setText(((ProductItem) item).getName());
            } else if (item instanceof RelatedProductItem) {
                textView.setText(((RelatedProductItem) item).getName());
            } else if (item instanceof CharSequence) {
                textView.setText((CharSequence) item);
            } else {
                textView.setText(item.toString());
            }
            return itemView;
        } catch (ClassCastException e) {
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }
    }

    private void init(Context context, @LayoutRes int resource, @IdRes int i, @NonNull List<T> list) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // One resource serves both drop-down and list rows.
        this.dropDownResource = itemResource = resource;
        items = list;
        fieldId = i;
        // The context must be an Activity; any other Context fails this cast.
        dbService = DbService.getInstance(((Activity) context).getApplication());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        LogUtil.logLong("getDropDownView");
        return createView(i, view, viewGroup, dropDownResource);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ProductFilter(this);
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
        LogUtil.logLong("notifyDataSetChanged");
        super.notifyDataSetChanged();
        dataChanged = true;
    }
}
