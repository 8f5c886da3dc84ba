// Stand-in for iText 5's API (AGPL, not used): only what InvoicePdfExporter calls, handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

public class Phrase extends com.lowagie.text.Phrase {
	public Phrase() {
	}

	public Phrase(String string, Font font) {
		super(string, font);
	}
}
