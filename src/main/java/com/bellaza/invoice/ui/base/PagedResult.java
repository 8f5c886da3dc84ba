/*
 * Holds two paging numbers and a list of KeyValuePair items. The list is stored and returned as
 * given, without copying.
 */
package com.bellaza.invoice.ui.base;

import java.util.List;

public class PagedResult
{
	private int pageSize;
	private int pageNo;
	private List<KeyValuePair> items;
	public int getPageSize()
	{
		return pageNo;
	}
	public void setPageSize(int pageSize)
	{
		this.pageNo = pageSize;
	}
	public void setItems(List<KeyValuePair> items)
	{
		this.items = items;
	}
	public int getPageNo()
	{
		return pageSize;
	}
	public void setPageNo(int pageNo)
	{
		this.pageSize = pageNo;
	}
	public List<KeyValuePair> getItems()
	{
		return items;
	}
}
