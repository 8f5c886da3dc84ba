/*
 * Shows a help page bundled in the app's assets inside a WebView. initView sets the layout, turns
 * on hardware acceleration for the window, fixes the URL and then calls initWebView. initWebView
 * finds the view, applies the settings, attaches HtmlViewClient and HtmlViewChromeClient with this
 * activity, and starts the load.
 */
package com.bellaza.invoice.ui.view;

import android.annotation.SuppressLint;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.BaseBackActivity;

public class HtmlView extends BaseBackActivity {

	private WebView webView;
	private String url;

	@Override
	protected void initView() {
		setContentView(R.layout.view_htmlview);

		// The WebView draws into this window, so acceleration is requested at window level before
		// any page loads; HtmlViewClient logs whether the view ended up accelerated.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		// Must be set before initWebView, which loads whatever this field holds.
		url = "file:///android_asset/help/Help.html";

		initWebView();

	}

	@Override
	protected void initData() {

	}

	/**
	 * 加载网页
	 */
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview_htmlview);
		// Settings are applied before loadUrl so that the first load already uses them.
		configureWebSettings();
		// The client gets this activity so it can show and dismiss its loading dialog around each
		// page load.
		webView.setWebViewClient(new HtmlViewClient(this));
		webView.setWebChromeClient(new HtmlViewChromeClient(this));
		webView.loadUrl(this.url);// 加载网页
	}

	/**
	 * 配置WebView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebSettings() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 有缓存就加载缓存
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);// 有插件
		webView.getSettings().setAllowFileAccess(true);// 允许访问文件
		webView.getSettings().setUseWideViewPort(true);// 适配
		webView.getSettings().setLoadWithOverviewMode(true);// 适配
		// A scale of 25 percent, together with wide viewport and overview mode, starts the page
		// zoomed out.
		webView.setInitialScale(25);// 设置缩放比例
	}

}
