// Stand-in for iText 5's API (AGPL, not used): only what InvoicePdfExporter calls, handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {
	public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
		super(pageSize, marginLeft, marginRight, marginTop, marginBottom);
	}
}
