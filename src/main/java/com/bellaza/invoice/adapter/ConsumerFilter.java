/*
 * Filter behind ConsumerAdapter. performFiltering runs on Filter's worker thread and copies the
 * adapter's items once into originalItems. Empty input returns that copy; other input queries the
 * consumer table. If nothing matches, it makes suggestions from the typed text. publishResults
 * then stores the result as the adapter's items and notifies the adapter's observers.
 */
package com.bellaza.invoice.adapter;

import android.widget.Filter;

import com.bellaza.invoice.dao.ConsumerItem;
import com.bellaza.invoice.dao.ConsumerItemDao.Properties;
import com.bellaza.invoice.print.PinyinUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

class ConsumerFilter extends Filter {
    final ConsumerAdapter adapter;

    ConsumerFilter(ConsumerAdapter consumerAdapter) {
        this.adapter = consumerAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        int i = 0;
        FilterResults filterResults = new FilterResults();
        // Taken only while originalItems is null, so later empty inputs restore the first list
        // even after items has been replaced by query results.
        if (adapter.originalItems == null) {
            synchronized (adapter.lock) {
                adapter.originalItems = new ArrayList(adapter.items);
            }
        }
        if (charSequence == null || charSequence.length() == 0) {
            synchronized (adapter.lock) {
                ArrayList allItems = new ArrayList(adapter.originalItems);
                filterResults.values = allItems;
                filterResults.count = allItems.size();
            }
        } else {
            String text = charSequence.toString();
            int size = adapter.originalItems.size();
            ArrayList matches = new ArrayList(size);
            QueryBuilder queryBuilder = adapter.dbService.consumerDao.queryBuilder();
            // With text that PinyinUtil.containsNoChinese accepts, a row matches by name prefix,
            // pinhead prefix or pinyin substring; e.g. "zh" becomes zh%, zh% and %zh%.
            if (PinyinUtil.containsNoChinese(text)) {
                queryBuilder.where(queryBuilder.or(Properties.Name.like(new StringBuilder(String.valueOf(text)).append("%").toString()), Properties.Pinhead.like(new StringBuilder(String.valueOf(text)).append("%").toString()), Properties.Pinyin.like("%" + text + "%")));
            } else {
                // Otherwise only the name is searched, by prefix or by substring.
                queryBuilder.where(queryBuilder.or(Properties.Name.like(new StringBuilder(String.valueOf(text)).append("%").toString()), Properties.Name.like("%" + text + "%")));
            }
            // count() and list() each run the query, so a match reads the table twice.
            if (queryBuilder.count() == 0) {
                // No stored consumer matches: suggest the typed text with common company suffixes
                ArrayList suggestions = new ArrayList();
                ConsumerItem consumerItem;
                // e.g. typed "abc" yields one unsaved ConsumerItem per suffix, named abc followed
                // by that suffix.
                for (i = 0; i < this.adapter.companySuffixes.length; i++) {
                    consumerItem = new ConsumerItem();
                    consumerItem.setName(new StringBuilder(String.valueOf(text)).append(adapter.companySuffixes[i]).toString());
                    suggestions.add(consumerItem);
                }
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else {
                ArrayList list = (ArrayList) queryBuilder.list();
                filterResults.values = list;
                filterResults.count = list.size();
                filterResults.values = list;
                filterResults.count = list.size();
            }
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Results replace items directly; originalItems keeps the first snapshot.
        this.adapter.items = (List) filterResults.values;
        // Zero results invalidate the data set instead of reporting a change.
        if (filterResults.count > 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetInvalidated();
        }
    }
}
