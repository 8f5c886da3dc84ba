// Stand-in for iText 5's API (AGPL, not used): only what InvoicePdfExporter calls, handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

public class Font extends com.lowagie.text.Font {
	public Font(BaseFont bf) {
		super(bf.font);
	}
}
