/*
 * Feeds the settings menu from two parallel arrays, with one label and one icon resource per
 * position. The count comes from the labels array. Each row is inflated once and reuses a
 * SettingsItemHolder kept in the view's tag.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.invoice.R;

class SettingsMenuAdapter extends BaseAdapter {
	final Settings settings;
	private String[] labels;
	private int[] icons;

	public SettingsMenuAdapter(Settings settings, String[] lables, int[] icons) {
		this.settings = settings;
		this.labels = lables;
		this.icons = icons;
	}

	/**
	 * Only swaps the arrays; the list redraws only after notifyDataSetChanged, and icons must be
	 * at least as long as labels.
	 */
	public void setData(String[] lables, int[] icons) {
		this.labels = lables;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingsItemHolder holder;
		// A recycled row already carries its holder in its tag, so inflating and looking up views
		// happen only for new rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(settings).inflate(
					R.layout.settings_item, null);
			holder = new SettingsItemHolder(settings);
			holder.title = (TextView) convertView
					.findViewById(R.id.txt_settings_item_title);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.img_settings_item_icon);
			convertView.setTag(holder);
		} else {
			holder = (SettingsItemHolder) convertView.getTag();
		}
		holder.title.setText(labels[position]);
		holder.icon.setImageResource(icons[position]);
		return convertView;
	}

}
