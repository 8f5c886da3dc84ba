package com.bellaza.invoice.main;

import com.bellaza.invoice.ui.view.EventSink;

/**
 * Stores the choice made in the type list.
 */
class TypeSelectListener extends EventSink
{
	final InvoiceMenu menu;
	TypeSelectListener(InvoiceMenu menu)
	{
		this.menu = menu;
	}
	
    @Override
    public void handle(int index, String name) {
        // Shifts to a zero-based position in invoiceTypeCodes, so index 1 selects entry 0.
        menu.invoiceTypeIndex = index - 1;
    }
}
