/*
 * Dismisses the dialog it was built with whenever the clicked view fires. The settings object is
 * stored beside it, but the click never reads it.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class DialogClickListener implements View.OnClickListener
{
    DialogClickListener(PrintSettings s, DialogBuilder d) {
        this.settings = s;
        this.dialog = d;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
    private final DialogBuilder dialog;
    final PrintSettings settings;
}
