/*
 * Keeps the menu's radio buttons in step with the ViewPager: selecting a page checks the matching
 * radio. Scroll callbacks do nothing.
 */
package com.bellaza.invoice.main;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
	final InvoiceMenu menu;
	PageChangeListener(InvoiceMenu menu)
	{
		this.menu = menu;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Page order must match the radio order: issue, query, report, distribute, more; any
		// position above 4 checks nothing.
		switch(position)
		{
		case 0:
			menu.issueRadio.setChecked(true);
			break;
		case 1:
			menu.queryRadio.setChecked(true);
			break;
		case 2:
			menu.reportRadio.setChecked(true);
			break;
		case 3:
			menu.distributeRadio.setChecked(true);
			break;
		case 4:
			menu.moreRadio.setChecked(true);
			break;
		}
	}
}
