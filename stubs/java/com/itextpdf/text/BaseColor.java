// Stand-in for iText 5's API (AGPL, not used): only what InvoicePdfExporter calls, handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

public class BaseColor extends java.awt.Color {
	public static final BaseColor RED = new BaseColor(255, 0, 0);
	public static final BaseColor BLACK = new BaseColor(0, 0, 0);
	public static final BaseColor GRAY = new BaseColor(128, 128, 128);

	public BaseColor(int red, int green, int blue) {
		super(red, green, blue);
	}
}
