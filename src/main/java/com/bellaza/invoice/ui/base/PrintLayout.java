package com.bellaza.invoice.ui.base;

/**
 * Fixed layout values with no setters, so every instance returns the same numbers. Widths are in
 * the units of AmountParser: a Chinese character is chineseWidth wide and any other character
 * asciiWidth, each plus the column space. A line of the 76 mm roll is wideWidth, of the 57 mm roll
 * narrowWidth.
 */
public class PrintLayout
{
	private int wideWidth = 420;
	private int narrowWidth = 280;
	private int height = 300;
	
	private double columnSpace = 0;
	private double chineseWidth = 17.5;
	private double asciiWidth = 10.5;
	
	public double getColumnSpace() {
		return columnSpace;
	}
	public int getWideWidth()
	{
		return wideWidth;
	}
	public int getNarrowWidth()
	{
		return narrowWidth;
	}
	public int getHeight()
	{
		return height;
	}
	public double getChineseWidth()
	{
		return chineseWidth;
	}
	public double getAsciiWidth()
	{
		return asciiWidth;
	}
	
}
