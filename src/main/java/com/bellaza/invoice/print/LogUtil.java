/*
 * Logs text at error level under the tag "bw", split into pieces of at most 4000 characters. All
 * three public methods share this body and do nothing while the static enabled flag is false.
 */
package com.bellaza.invoice.print;

import android.util.Log;

public class LogUtil {

	/**
	 * No method here changes it, so every call returns without logging, and a null text only
	 * throws once this is true.
	 */
	private static boolean enabled = false;

	public static void logLong(String text) {
		if(enabled) {
			int nLen = 4000;
			int i =0;
			if(text.length() > nLen) {
				// For 9000 characters this loop logs [0,4000) and [4000,8000), and the tail check
				// then logs [8000,9000); at exactly 8000 characters the tail is skipped because i
				// equals the length.
				while (i+nLen<=text.length()) {
					Log.e("bw", text.substring(i, i+nLen));
					i+=nLen;
				}
				if(i<text.length()){
					Log.e("bw", text.substring(i, text.length()));
				}
			} else {
				Log.e("bw", text);
			}
		}
	}

	public static void logChunks(String text) {
		if(enabled) {
			int nLen = 4000;
			int i =0;
			if(text.length() > nLen) {
				while (i+nLen<=text.length()) {
					Log.e("bw", text.substring(i, i+nLen));
					i+=nLen;
				}
				if(i<text.length()){
					Log.e("bw", text.substring(i, text.length()));
				}
			} else {
				Log.e("bw", text);
			}
		}
	}

	public static void logMessage(String text) {
		if(enabled) {
			int nLen = 4000;
			int i =0;
			if(text.length() > nLen) {
				while (i+nLen<=text.length()) {
					Log.e("bw", text.substring(i, i+nLen));
					i+=nLen;
				}
				if(i<text.length()){
					Log.e("bw", text.substring(i, text.length()));
				}
			} else {
				Log.e("bw", text);
			}
		}
	}
}
