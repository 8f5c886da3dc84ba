/*
 * Runs a prefix search over consumers off the UI thread and swaps the matches into the tab's list.
 * onPreExecute shows a loading dialog and doInBackground builds and runs the query. onPostExecute
 * then closes the dialog, replaces tab.consumers and refreshes the adapter.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.os.AsyncTask;

import com.bellaza.invoice.dao.ConsumerItem;
import com.bellaza.invoice.dao.ConsumerItemDao;
import com.bellaza.invoice.print.PinyinUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

class ConsumerSearchTask extends AsyncTask<String, Object, Object> {
	final ConsumerEncodingSetTab tab;

	ConsumerSearchTask(ConsumerEncodingSetTab tab) {
		this.tab = tab;
	}

	@Override
	protected Object doInBackground(String... params) {
		String searchStr = params[0];
		QueryBuilder<ConsumerItem> qb = tab.dbService.consumerDao.queryBuilder();
		// Input with no Chinese characters also matches the pinyin-initials and full-pinyin
		// columns, so ZS matches a Pinhead starting with ZS.
		if (PinyinUtil.containsNoChinese(searchStr)) {
			qb.where(qb.or(
					ConsumerItemDao.Properties.Name.like(searchStr + "%"),
					ConsumerItemDao.Properties.Pinhead
							.like(searchStr + "%"),
					ConsumerItemDao.Properties.Pinyin.like(searchStr
							+ "%")));
		} else {
			qb.where(ConsumerItemDao.Properties.Name.like(searchStr + "%"));
		}
		// The query runs once to test for rows and again after ordering by Pin; no match yields an
		// empty list rather than null, which addAll in onPostExecute needs.
		if (qb.list().size() > 0) {
			qb.orderAsc(ConsumerItemDao.Properties.Pin);
			return qb.list();
		} else {
			return new ArrayList<ConsumerItem>();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		tab.dismissLoadingDialog();
		tab.consumers.clear();
		tab.consumers.addAll((List<ConsumerItem>) result);
		tab.consumerAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPreExecute() {
		tab.showLoadingDialog(tab, "数据匹配中...", false, false);
	}

}
