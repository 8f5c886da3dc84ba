/*
 * Turns a save or remove broadcast into a change in the consumer table, then brings the tab's
 * in-memory list and adapter in line with it. A save converts the name to upper-case pinyin first.
 * It then either replaces the row at tab.selectedPosition, carrying its count over, or inserts a
 * new row once the name passes a uniqueness check. Paths that return early skip the final
 * notifyDataSetChanged.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bellaza.invoice.dao.ConsumerItem;
import com.bellaza.invoice.dao.ConsumerItemDao;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.PinyinUtil;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * Handles save and remove broadcasts for consumer entries; remove acts on
 * tab.selectedPosition, which must be a valid index.
 */
class ConsumerSaveReceiver extends BroadcastReceiver {
	final ConsumerEncodingSetTab tab;

	ConsumerSaveReceiver(ConsumerEncodingSetTab tab) {
		this.tab = tab;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isRemove = intent.getBooleanExtra("isRemove", false);
		if (!isRemove) {
			String name = intent.getStringExtra("name");
			String taxid = intent.getStringExtra("taxId");
			String email = intent.getStringExtra("emailId");
			String pinyin = PinyinUtil.toPinyin(name);
			// A name with no pinyin conversion is dropped silently, with no toast.
			if (null == pinyin) {
				return;
			}
			pinyin = pinyin.toUpperCase();

			int itemCount;
			// an edited item replaces the old entry and keeps its usage count
			if (tab.selectedPosition != -1) {
				ConsumerItem item = tab.consumers.get(tab.selectedPosition);
				itemCount = item.getCount();
				tab.dbService.deleteConsumerItem(item);
				// Resetting to -1 means the next save counts as a new entry unless another row is
				// selected first.
				tab.selectedPosition = -1;
			} else {
				QueryBuilder<ConsumerItem> qb = tab.dbService.consumerDao
						.queryBuilder();
				qb.where(ConsumerItemDao.Properties.Name.eq(name));
				// Only new entries are checked, and only for an exact name match.
				if (qb.list().size() > 0) {
					Toast.makeText(
							tab.getApplicationContext(), "客户已存在",
							Toast.LENGTH_SHORT).show();
					return;
				}
				itemCount = 1;
			}
			ConsumerItem newItem = new ConsumerItem();
			newItem.setTaxid(taxid);
			newItem.setName(name);
			newItem.setCount(itemCount);
			newItem.setEmail(email);
			// Pin keeps just the first letter of the upper-cased pinyin, so ZHANGSAN gives Z;
			// ConsumerSearchTask sorts its results on this column.
			newItem.setPin(pinyin.substring(0, 1));
			newItem.setPinhead(PinyinUtil
					.toShortPinyin(name));
			newItem.setPinyin(pinyin);
			tab.dbService.saveConsumerItem(newItem);

			// The list is reloaded from the database into InvoiceApp.listConsumerData and copied
			// into tab.consumers, so the saved row appears.
			InvoiceApp.initConsumerList(tab.getApplication());
			tab.consumers.clear();
			tab.consumers.addAll(InvoiceApp.listConsumerData);
			Toast.makeText(tab.getApplicationContext(), "已保存", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Removal deletes the row, then drops the same object from the app-wide list and from
			// the tab list; selectedPosition is left unchanged here.
			tab.dbService.deleteConsumerItem(tab.consumers
					.get(tab.selectedPosition));
			InvoiceApp.listConsumerData.remove(tab.consumers.get(tab.selectedPosition));
			tab.consumers.remove(tab.selectedPosition);
			Toast.makeText(tab.getApplicationContext(), "已删除", Toast.LENGTH_SHORT)
					.show();
		}
		tab.consumerAdapter.notifyDataSetChanged();
	}
}
