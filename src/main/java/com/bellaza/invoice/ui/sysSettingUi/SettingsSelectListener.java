/*
 * Turns a selection event into a zero-based index stored on the shared settings object.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import com.bellaza.invoice.ui.view.EventSink;

class SettingsSelectListener extends EventSink
{
    SettingsSelectListener(PrintSettings s)
    {
        super();
        this.settings = s;
    }

    @Override
    public void handle(int id, String arg)
    {
        // Ids arrive one-based, so id 1 becomes index 0. The string argument is ignored.
        this.settings.selectedIndex = id - 1;
    }

    final PrintSettings  settings;
}
