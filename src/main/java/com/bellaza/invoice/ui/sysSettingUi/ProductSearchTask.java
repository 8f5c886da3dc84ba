/*
 * Runs a product search for ProductEncodingSetTab off the UI thread: onPreExecute shows the tab's
 * loading dialog, doInBackground queries the product table with prefix matches sorted by Pin, and
 * onPostExecute closes the dialog and puts the result into the tab's product list.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.os.AsyncTask;

import com.bellaza.invoice.dao.ProductItem;
import com.bellaza.invoice.dao.ProductItemDao;
import com.bellaza.invoice.print.PinyinUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

class ProductSearchTask extends AsyncTask<String, Object, Object> {
	final ProductEncodingSetTab tab;

	ProductSearchTask(ProductEncodingSetTab tab) {
		this.tab = tab;
	}

	@Override
	protected Object doInBackground(String... params) {
		String searchStr = params[0];
		QueryBuilder<ProductItem> qb = tab.dbService.productDao.queryBuilder();
		// Input without Chinese also matches pinyin initials and full pinyin, while Chinese input
		// matches the name only. All are prefix matches.
		if (PinyinUtil.containsNoChinese(searchStr)) {
			qb.where(qb.or(
					ProductItemDao.Properties.Name.like(searchStr + "%"),
					ProductItemDao.Properties.Pinhead.like(searchStr + "%"),
					ProductItemDao.Properties.Pinyin.like(searchStr + "%")));
		} else {
			// An empty search string gives the pattern "%", which matches every product whose name
			// is not null, whichever branch runs.
			qb.where(ProductItemDao.Properties.Name.like(searchStr + "%"));
		}
		qb.orderAsc(ProductItemDao.Properties.Pin);
		return qb.list();
	}

	@Override
	protected void onPostExecute(Object result) {
		tab.dismissLoadingDialog();
		// Runs on the UI thread after the query, so the list behind the adapter is only ever
		// changed here and never from the background thread.
		tab.products.clear();
		tab.products.addAll((List<ProductItem>) result);
		tab.productAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPreExecute() {
		tab.showLoadingDialog(tab, "数据匹配中...", false, false);
	}

}
