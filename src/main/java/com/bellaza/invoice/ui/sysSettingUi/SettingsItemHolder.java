/*
 * Caches the title and icon views of one settings row so getView need not look them up again.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.widget.ImageView;
import android.widget.TextView;

class SettingsItemHolder {
	TextView title;
	ImageView icon;
	final Settings settings;

	SettingsItemHolder(Settings settings) {
		this.settings = settings;
	}
}
