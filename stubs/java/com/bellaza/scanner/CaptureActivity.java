// Stand-in for the camera QR scanner (a device): instead of the camera it reads the image file named
// by the system property "scanner.image", decodes its QR code with zxing and returns the text as the
// extra "qrCode" with RESULT_OK; RESULT_CANCELED when there is no file, image or QR code.
package com.bellaza.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String qrCode = decode(System.getProperty("scanner.image"));
        if (qrCode == null) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, new Intent().putExtra("qrCode", qrCode));
        finish();
    }

    /** The text of the QR code in the image file, or null. */
    private static String decode(String path) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
