/*
 * Caches the four child views of one consumer row, stored as the row's tag by ConsumerListAdapter.
 */
package com.bellaza.invoice.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

// viewholder
final class ConsumerViewHolder
{
	TextView nameLabel;
	TextView taxIdLabel;
	LinearLayout rowLayout;
	TextView letterLabel;
	
}
