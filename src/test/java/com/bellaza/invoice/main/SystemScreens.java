package com.bellaza.invoice.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.ui.sysSettingUi.Settings;

import org.robolectric.RuntimeEnvironment;

/** The settings screen's second list, where the system screens are reached. */
final class SystemScreens {
	/** Opens the settings and taps the row with this label; returns the screen it opens. */
	static Activity open(AppHost host, String label) {
		Activity settings = host.start(new Intent(RuntimeEnvironment.getApplication(), Settings.class));
		ListView list = (ListView) settings.findViewById(R.id.list_other);
		for (int i = 0; i < list.getCount(); i++) {
			if (label.equals(list.getItemAtPosition(i))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return host.start(shadowOf(settings).getNextStartedActivity());
			}
		}
		throw new AssertionError(label);
	}
}
