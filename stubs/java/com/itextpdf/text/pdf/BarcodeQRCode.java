// Stand-in for iText 5's API (AGPL, not used): only what InvoicePdfExporter calls, handed on to OpenPDF (com.lowagie.text).
// OpenPDF has no QR code, so zxing core (com.google.zxing) encodes it.
package com.itextpdf.text.pdf;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.itextpdf.text.Image;

import java.util.Map;

public class BarcodeQRCode {
	private final BitMatrix bm;

	public BarcodeQRCode(String content, int width, int height, Map<EncodeHintType, Object> hints) {
		try {
			bm = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (WriterException e) {
			throw new IllegalArgumentException(e);
		}
	}

	// An 8-bit DeviceGray image, one module per pixel: 0 = black, 255 = white.
	public Image getImage() {
		int w = bm.getWidth(), h = bm.getHeight();
		byte[] data = new byte[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				data[y * w + x] = (byte) (bm.get(x, y) ? 0 : 255);
			}
		}
		return new Image(com.lowagie.text.Image.getInstance(w, h, 1, 8, data));
	}
}
