/*
 * Handles JavaScript dialogs for an HtmlView's web content. An alert is logged, shown as a short
 * toast on the application context and confirmed at once. Confirm and prompt calls are only logged
 * and then left to WebChromeClient's default handling.
 */
package com.bellaza.invoice.ui.view;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.bellaza.invoice.print.LogUtil;

class HtmlViewChromeClient extends WebChromeClient
{
    final HtmlView htmlView;

	
	HtmlViewChromeClient(HtmlView htmlView) {
		this.htmlView = htmlView;
	}
	
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		LogUtil.logLong("onJsAlert " + message);
		Toast.makeText(htmlView.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		result.confirm();
		// Returning true tells the WebView the alert was already handled, so it shows no dialog of
		// its own.
		return true;
	}
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		LogUtil.logLong("onJsConfirm " + message);
		return super.onJsConfirm(view, url, message, result);
	}
	
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		LogUtil.logLong("onJsPrompt " + url);
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}
}
