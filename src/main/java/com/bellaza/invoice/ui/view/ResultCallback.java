/*
 * Callback that receives one string result, named exportResult.
 */
package com.bellaza.invoice.ui.view;

public interface ResultCallback {
	public void onResult(String exportResult);
}
