package com.bellaza.invoice.ui.sysSettingUi;

import android.view.View;

/**
 * The roll-size wheel's OK button: the size picked on the wheel becomes the current one.
 */
class RollTypeSelectListener implements View.OnClickListener {

    final PrintSettings settings;

    RollTypeSelectListener(final PrintSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.rollTypeIndex = settings.selectedIndex;
        settings.rollTypeText.setText(settings.rollTypeNames.get(settings.rollTypeIndex));
        settings.rollTypeDialog.cancel();
    }
}
