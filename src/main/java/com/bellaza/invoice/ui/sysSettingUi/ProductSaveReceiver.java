package com.bellaza.invoice.ui.sysSettingUi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bellaza.invoice.dao.ProductItem;
import com.bellaza.invoice.dao.ProductItemDao;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.PinyinUtil;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * Handles the "saveproduct" broadcasts of EditProductActivity; remove and edit act on
 * tab.selectedPosition.
 */
class ProductSaveReceiver extends BroadcastReceiver {
	final ProductEncodingSetTab tab;

	ProductSaveReceiver(ProductEncodingSetTab tab) {
		this.tab = tab;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isRemove = intent.getBooleanExtra("isRemove", false);
		if (!isRemove) {
			// An edit that changed nothing is sent with ischange false and is not saved again.
			if (!intent.getBooleanExtra("ischange", true)) {
				return;
			}
			String name = intent.getStringExtra("name");
			String taxCode = intent.getStringExtra("standars");
			String pinyin = PinyinUtil.toPinyin(name);
			if (null == pinyin) {
				return;
			}
			pinyin = pinyin.toUpperCase();

			ProductItem newItem = new ProductItem();
			// The tax code is kept in the name as "name(code)", and standards is where it starts.
			if (taxCode.length() > 0) {
				newItem.setName(name + "(" + taxCode + ")");
				newItem.setStandards(name.length());
			} else {
				newItem.setName(name);
				newItem.setStandards(0);
			}

			// an edited item replaces the old entry
			if (tab.selectedPosition != -1) {
				tab.dbService.deleteProduct(tab.products.get(tab.selectedPosition));
				tab.selectedPosition = -1;
			} else {
				QueryBuilder<ProductItem> qb = tab.dbService.productDao.queryBuilder();
				qb.where(ProductItemDao.Properties.Name.eq(newItem.getName()));
				if (qb.list().size() > 0) {
					Toast.makeText(tab.getApplicationContext(), "商品已存在",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			newItem.setPrice(Double.valueOf(intent.getStringExtra("price")));
			newItem.setTaxRatio(intent.getStringExtra("taxRadio"));
			newItem.setUnit(intent.getStringExtra("unit"));
			newItem.setPin(pinyin.substring(0, 1));
			newItem.setPinhead(PinyinUtil.toShortPinyin(name));
			newItem.setPinyin(pinyin);
			tab.dbService.saveProduct(newItem);

			InvoiceApp.initProduct(tab.getApplication());
			tab.products.clear();
			tab.products.addAll(InvoiceApp.listProductData);
			Toast.makeText(tab.getApplicationContext(), "已保存", Toast.LENGTH_SHORT)
					.show();
		} else {
			ProductItem item = tab.products.get(tab.selectedPosition);
			tab.dbService.deleteProduct(item);
			InvoiceApp.listProductData.remove(item);
			tab.products.remove(tab.selectedPosition);
			Toast.makeText(tab.getApplicationContext(), "已删除", Toast.LENGTH_SHORT)
					.show();
		}
		tab.productAdapter.notifyDataSetChanged();
	}
}
