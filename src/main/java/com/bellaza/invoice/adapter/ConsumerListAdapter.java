/*
 * Backs the consumer list, where each row shows a name and a tax ID, with a letter header above
 * the first row of each pinyin initial. getView reuses inflated rows through ConsumerViewHolder
 * and gives each new row a ConsumerTouchListener. That listener flashes the row using this
 * adapter's context and handler, and a ConsumerResetTask restores the row color afterwards. Where
 * headers appear is decided by pairing getSectionForPosition with getPositionForSection.
 */
package com.bellaza.invoice.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.ConsumerItem;

import java.util.List;

public class ConsumerListAdapter extends BaseAdapter implements SectionIndexer 
{
	private List<ConsumerItem> items = null;
	/**
	 * Starts at -1, which matches no position, so rows get the unselected color until this holds a
	 * real index.
	 */
	private int selectedPosition = -1;
	Context context;
	/**
	 * Created with the adapter and bound to that thread's looper, so the delayed color resets
	 * posted by the touch listener run on that thread.
	 */
	Handler handler = new Handler(); 
	
	public ConsumerListAdapter(Context context, List<ConsumerItem> items) 
	{
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Ids are plain positions, so an item's id changes whenever the list above it changes.
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		
		// Scans from the top on every call. An empty pinyin makes charAt(0) throw, and the method
		// returns -1 when no initial matches.
		for (int i = 0; i < this.getCount(); i++) {
			// first item whose pinyin starts with this letter
			if (items.get(i).getPinyin().toUpperCase().charAt(0) == section) {  
                return i;  
            }  
		}
		return -1;
	}
	
	@Override
	public int getSectionForPosition(int position) {
		
		// The section is the raw first character of the pinyin, returned as its char code.
		return items.get(position).getPinyin().charAt(0);
	}
	
	@Override
	public Object[] getSections() {
		// No section array is supplied; only the two lookups above are implemented.
		return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ConsumerViewHolder holder;
		ConsumerItem item = items.get(position);
        if (convertView == null) 
        {
        	holder = new ConsumerViewHolder();
        	// Inflated without a parent. The holder is built once here and kept as the view's tag,
        	// so recycled rows skip the findViewById calls.
        	convertView = LayoutInflater.from(context).inflate(R.layout.list_consumer_item, null);
        	holder.nameLabel = (TextView) convertView.findViewById(R.id.name_label);
        	holder.letterLabel = (TextView) convertView.findViewById(R.id.letter_label);
        	holder.taxIdLabel = (TextView) convertView.findViewById(R.id.taxid_label);
        	holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.list_row_layout);
        	convertView.setTag(holder);
        	// The touch listener is attached only when a row is first inflated, so a recycled row
        	// keeps the one it already has.
        	holder.rowLayout.setOnTouchListener(new ConsumerTouchListener(this));
        }
        else 
        {
        	holder = (ConsumerViewHolder)convertView.getTag();
        }
                
        // show the letter header only on the first item of each section
        if(position == getPositionForSection(getSectionForPosition(position))){  
        	holder.letterLabel.setVisibility(View.VISIBLE);  
        	holder.letterLabel.setText(item.getPinyin().substring(0, 1));  
        }else{  
        	holder.letterLabel.setVisibility(View.GONE);  
        }
        
    	holder.nameLabel.setText(items.get(position).getName());
    	holder.taxIdLabel.setText(items.get(position).getTaxid());
    	// The background is set on every bind, so a recycled row never keeps the color of its
    	// previous position.
    	if(position==selectedPosition)
    	{
    		holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.list_row_select));
    	}
    	else
    	{
    		holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.list_row_unselect));
    	}
    	
		return convertView;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return super.isEnabled(position);
	}
}
