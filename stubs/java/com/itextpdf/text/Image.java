// Stand-in for iText 5's API (AGPL, not used): only what InvoicePdfExporter calls, handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

import java.io.IOException;

public class Image extends com.lowagie.text.Image {
	public Image(com.lowagie.text.Image image) {
		super(image);
	}

	public static Image getInstance(String filename) throws IOException {
		return new Image(com.lowagie.text.Image.getInstance(filename));
	}
}
