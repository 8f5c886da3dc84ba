/*
 * Backs a ViewPager with a fixed list of prebuilt page views. Each position's view is added to the
 * pager when it is instantiated and removed when it is destroyed. The view itself serves as the
 * page key.
 */
package com.bellaza.invoice.main;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MenuPagerAdapter extends PagerAdapter{

	final InvoiceMenu menu;
    public List<View> pages;

	public MenuPagerAdapter(InvoiceMenu menu, List pages)
	{
		this.menu = menu;
		this.pages=pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(pages.get(position), 0); 
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// A direct identity check works because instantiateItem returns the page view itself as
		// the key.
		return arg0==arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {}

	@Override
	public Parcelable saveState() {
		// No state is saved, and restoreState ignores its input, so the adapter keeps nothing
		// across a save and restore.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
