// Stand-in for iText 5's API (AGPL, not used): only what InvoicePdfExporter calls, handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

public class DocumentException extends Exception {
	public DocumentException(Exception ex) {
		super(ex);
	}
}
