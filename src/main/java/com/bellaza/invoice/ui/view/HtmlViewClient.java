/*
 * Ties WebView page events to the HtmlView activity: a loading dialog is shown when a page starts
 * and dismissed when it finishes, and resources, errors and navigations are logged. Links are
 * loaded in the same WebView rather than handed on.
 */
package com.bellaza.invoice.ui.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bellaza.invoice.print.LogUtil;

class HtmlViewClient extends WebViewClient {
	final HtmlView htmlView;

	HtmlViewClient(HtmlView htmlView) {
		this.htmlView = htmlView;
	}

	@SuppressLint("NewApi")
	@Override
	public void onLoadResource(WebView view, String url) {
		LogUtil.logLong("onLoadResource url=" + url);
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		LogUtil.logLong("onPageFinished WebView");
		htmlView.dismissLoadingDialog();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Runs on every page start, including links followed through shouldOverrideUrlLoading, and
		// is closed again in onPageFinished.
		htmlView.showLoadingDialog(htmlView, "加载中...", true, false);
		LogUtil.logLong("onPageStarted:" + view.isHardwareAccelerated());
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		LogUtil.logLong("onReceivedError");
		Toast.makeText(htmlView.getApplicationContext(), "", Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.logLong("shouldOverrideUrlLoading url=" + url);
		// Loading the URL here and returning true keeps navigation inside this WebView instead of
		// letting the system handle it.
		view.loadUrl(url);
		return true;
	}
}
