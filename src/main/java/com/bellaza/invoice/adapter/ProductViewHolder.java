/*
 * Caches the five child views of one product row, stored as the row's tag by ProductListAdapter.
 */
package com.bellaza.invoice.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

// viewholder
final class ProductViewHolder
{
	TextView nameLabel;
	TextView taxRatioLabel;
	TextView priceLabel;
	LinearLayout rowLayout;
	TextView letterLabel;
	
}
