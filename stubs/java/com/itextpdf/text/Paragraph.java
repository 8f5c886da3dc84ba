// Stand-in for iText 5's API (AGPL, not used): only what InvoicePdfExporter calls, handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

public class Paragraph extends com.lowagie.text.Paragraph {
	public Paragraph() {
	}

	public Paragraph(String string, Font font) {
		super(string, font);
	}
}
