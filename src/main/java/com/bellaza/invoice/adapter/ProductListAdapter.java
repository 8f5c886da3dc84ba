/*
 * Backs the product list, where each row shows a name, a tax ratio and a price, with a letter
 * header above the first row of each pinyin initial. getView reuses rows through ProductViewHolder
 * and attaches a ProductTouchListener. That listener flashes a touched row using this adapter's
 * context and handler, and ProductResetTask restores the color. The price is printed with three
 * decimals.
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
import com.bellaza.invoice.dao.ProductItem;

import java.text.DecimalFormat;
import java.util.List;

public class ProductListAdapter extends BaseAdapter implements SectionIndexer 
{
	private List<ProductItem> products = null;
	Context context;
	/**
	 * Bound to the creating thread's looper; ProductTouchListener posts its delayed resets here.
	 */
	Handler handler = new Handler();  
	
	public ProductListAdapter(Context context, List<ProductItem> items) 
	{
		this.context = context;
		this.products = items;
	}
	@Override
	public int getCount()
	{
		return products.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return products.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Ids are plain positions and shift whenever the list changes.
		return position;
	}
	@Override
	public int getPositionForSection(int section) {
		
		// Linear scan from the top. An empty pinyin makes charAt(0) throw, and -1 means no initial
		// matched.
		for (int i = 0; i < this.getCount(); i++) {
			// first item whose pinyin starts with this letter
			if (products.get(i).getPinyin().toUpperCase().charAt(0) == section) {  
                return i;  
            }  
		}
		return -1;
	}
	
	@Override
	public int getSectionForPosition(int position) {
		
		// Returns the raw first pinyin character as the section code.
		return products.get(position).getPinyin().charAt(0);
	}
	
	@Override
	public Object[] getSections() {
		return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ProductItem item = products.get(position);
        ProductViewHolder holder;
        if (convertView == null) 
        {
        	holder = new ProductViewHolder();
        	// Inflated without a parent. Child lookups happen once here, and the holder is kept as
        	// the tag for recycled rows.
        	convertView = LayoutInflater.from(context).inflate(R.layout.list_product_item, null);
        	holder.nameLabel = (TextView) convertView.findViewById(R.id.name_label);
        	holder.letterLabel = (TextView) convertView.findViewById(R.id.letter_label);
        	holder.taxRatioLabel = (TextView) convertView.findViewById(R.id.taxid_label);
        	holder.priceLabel = (TextView) convertView.findViewById(R.id.price_label);
        	holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.list_row_layout);
        	holder.letterLabel.setFocusable(false);
        	holder.letterLabel.setEnabled(false);
        	convertView.setTag(holder);
        	// Attached once per inflated row; recycled rows keep their listener.
        	holder.rowLayout.setOnTouchListener(new ProductTouchListener(this));
        }
        else 
        {
        	holder = (ProductViewHolder)convertView.getTag();
        }
        
        // show the letter header only on the first item of each section
        if(position == getPositionForSection(getSectionForPosition(position))){  
        	holder.letterLabel.setVisibility(View.VISIBLE);  
        	holder.letterLabel.setText(item.getPinyin().substring(0, 1));  
        }else{  
        	holder.letterLabel.setVisibility(View.GONE);  
        }
        
        // Three decimals with at least one integer digit, so 12.5 shows as 12.500 and 0.25 as
        // 0.250. A new formatter is built on every bind.
        DecimalFormat format = new DecimalFormat("#0.000");
        
        // set product name, tax ratio and price
    	holder.nameLabel.setText(products.get(position).getName());
    	// The tax ratio goes into the view whose id is taxid_label.
    	holder.taxRatioLabel.setText(products.get(position).getTaxRatio());
    	holder.priceLabel.setText(""+format.format(products.get(position).getPrice()));

    	
		return convertView;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		return super.isEnabled(position);
	}

}
