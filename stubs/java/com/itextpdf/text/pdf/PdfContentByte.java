// Stand-in for iText 5's API (AGPL, not used): only what InvoicePdfExporter calls, handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text.pdf;

import com.itextpdf.text.BaseColor;

public class PdfContentByte {
	private final com.lowagie.text.pdf.PdfContentByte cb;

	PdfContentByte(com.lowagie.text.pdf.PdfContentByte cb) {
		this.cb = cb;
	}

	public void setColorStroke(BaseColor color) {
		cb.setColorStroke(color);
	}

	public void setLineWidth(float w) {
		cb.setLineWidth(w);
	}

	public void moveTo(float x, float y) {
		cb.moveTo(x, y);
	}

	public void lineTo(float x, float y) {
		cb.lineTo(x, y);
	}

	public void stroke() {
		cb.stroke();
	}
}
