/*
 * Filter for ProductAdapter. performFiltering runs on Filter's worker thread and copies the
 * adapter's items once into originalItems. Empty input returns a copy of that snapshot. Other
 * input queries the product table by name, pinhead and pinyin. publishResults stores the result as
 * the adapter's items and notifies the adapter's observers, logging each step through LogUtil.
 */
package com.bellaza.invoice.adapter;

import android.widget.Filter;

import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.print.PinyinUtil;
import com.bellaza.invoice.dao.ProductItemDao.Properties;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

class ProductFilter extends Filter {
    final ProductAdapter adapter;

    ProductFilter(ProductAdapter productAdapter) {
        this.adapter = productAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        LogUtil.logLong("performFiltering:" + charSequence);
        // Copied only while originalItems is null, so empty input later restores the first list,
        // not the latest query result.
        if (this.adapter.originalItems == null) {
            synchronized (this.adapter.lock) {
                adapter.originalItems = new ArrayList(adapter.items);
            }
        }
        if (charSequence == null || charSequence.length() == 0) {
            synchronized (this.adapter.lock) {
                ArrayList allItems = new ArrayList(this.adapter.originalItems);
                LogUtil.logLong("list:" + allItems.size());
                filterResults.values = allItems;
                filterResults.count = allItems.size();
            }
        } else {
            String text = charSequence.toString();
            int size = this.adapter.originalItems.size();
            ArrayList matches = new ArrayList(size);
            QueryBuilder queryBuilder = adapter.dbService.productDao.queryBuilder();
            // With text PinyinUtil.containsNoChinese accepts, a row matches by name prefix,
            // pinhead prefix or pinyin substring; e.g. "bj" becomes bj%, bj% and %bj%.
            if (PinyinUtil.containsNoChinese(text)) {
                queryBuilder.where(queryBuilder.or(Properties.Name.like(new StringBuilder(String.valueOf(text)).append("%").toString()), Properties.Pinhead.like(new StringBuilder(String.valueOf(text)).append("%").toString()), Properties.Pinyin.like("%" + text + "%")));
            } else {
                // Otherwise only the name is searched, by prefix or by substring.
                queryBuilder.where(queryBuilder.or(Properties.Name.like(new StringBuilder(String.valueOf(text)).append("%").toString()), Properties.Name.like("%" + text + "%")));
            }
            if (queryBuilder.count() == 0) {
                filterResults.values = null;
                filterResults.count = 0;
            } else {
                matches = (ArrayList) queryBuilder.list();
                filterResults.values = matches;
                filterResults.count = matches.size();
            }

            // This runs after both branches: with no rows, matches is still the empty list created
            // above, so the result is an empty list with count 0.
            filterResults.values = matches;
            filterResults.count = matches.size();
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Skips the update when no FilterResults object is passed.
        if (filterResults != null) {
            this.adapter.items = (List) filterResults.values;
            LogUtil.logLong("publishResults:" + filterResults.count);
            // Zero results invalidate the data set instead of reporting a change.
            if (filterResults.count > 0) {
                this.adapter.notifyDataSetChanged();
            } else {
                this.adapter.notifyDataSetInvalidated();
            }
        }
    }
}
