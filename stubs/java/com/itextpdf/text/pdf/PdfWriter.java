// Stand-in for iText 5's API (AGPL, not used): only what InvoicePdfExporter calls, handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

/**
 * Unlike iText 5, getDirectContent wraps OpenPDF's direct content in a new object on every call.
 */
public class PdfWriter {
	private final com.lowagie.text.pdf.PdfWriter writer;

	private PdfWriter(com.lowagie.text.pdf.PdfWriter writer) {
		this.writer = writer;
	}

	public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
		try {
			return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document, os));
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
	}

	public void setInitialLeading(float leading) throws DocumentException {
		try {
			writer.setInitialLeading(leading);
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
	}

	public void setStrictImageSequence(boolean strictImageSequence) {
		writer.setStrictImageSequence(strictImageSequence);
	}

	public PdfContentByte getDirectContent() {
		return new PdfContentByte(writer.getDirectContent());
	}
}
