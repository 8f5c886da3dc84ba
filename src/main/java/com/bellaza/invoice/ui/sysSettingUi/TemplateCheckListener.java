/*
 * Handles the user-template checkbox. Checking it is undone when no template can be loaded.
 * Otherwise the check state decides whether the roll type field can be edited.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.widget.CompoundButton;

import com.bellaza.invoice.main.InvoiceApp;

class TemplateCheckListener implements CompoundButton.OnCheckedChangeListener
{
    TemplateCheckListener(PrintSettings s) {
        this.settings = s;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
        {
            // the template at the stored path cannot be loaded, so it cannot be used
            if (InvoiceApp.getInvoiceTmplate() == null)
            {
                // Returning here skips the enable toggle below, so a refused check leaves the roll
                // type field as it was.
                settings.usrTmpCheck.setChecked(false);
                return;
            }
        }
        // The roll type field is disabled only while the box stays checked, and enabled again when
        // it is cleared.
        if (isChecked)
        {
            settings.rollTypeText.setEnabled(false);
        }
        else
        {
            settings.rollTypeText.setEnabled(true);
        }
    }

    final PrintSettings settings;
}
