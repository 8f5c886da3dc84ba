package com.bellaza.invoice.ui.base;

/**
 * Fixed layout values with no setters, so every instance returns the same numbers.
 */
public class PrintLayout
{
	private int width = 420;
	private int height = 300;
	
	private double padding = 0;
	private double top = 17.5;
	private double left = 10.5;
	
	public double getPadding() {
		return padding;
	}
	public int getWidth()
	{
		return width;
	}
	public int getHeight()
	{
		return height;
	}
	public double getTop()
	{
		return top;
	}
	public double getLeft()
	{
		return left;
	}
	
}
