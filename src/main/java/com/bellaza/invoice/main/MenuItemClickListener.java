package com.bellaza.invoice.main;

import android.view.View;

/**
 * Passes the clicked view's id to handleMenuAction, so one instance can serve every menu item.
 */
class MenuItemClickListener implements View.OnClickListener
{
	final InvoiceMenu menu;
	MenuItemClickListener(InvoiceMenu menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v) {
		menu.handleMenuAction(v.getId());
	}
	
}
