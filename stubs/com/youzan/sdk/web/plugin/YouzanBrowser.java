package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.UserInfoEvent;

/**
 * Stand-in for the shop SDK (not served by any registry): a WebView whose page reaches the app through a JavaScript bridge.
 */
public class YouzanBrowser extends WebView implements IBridgeEnv {
	/** The request code the page's file chooser is started with. */
	public static final int FILE_CHOOSER_REQUEST = 0x5A01;

	public YouzanBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
	}

	public void subscribe(final UserInfoEvent event) {
		addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void getUserInfo() {
				post(new Runnable() {
					@Override
					public void run() {
						event.call(YouzanBrowser.this);
					}
				});
			}
		}, "YouzanUserInfo");
	}

	public boolean pageGoBack() {
		if (canGoBack()) {
			goBack();
			return true;
		}
		return false;
	}

	public boolean isReceiveFileForWebView(int requestCode, Intent data) {
		return requestCode == FILE_CHOOSER_REQUEST;
	}

	public void sharePage() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, getUrl());
		getContext().startActivity(Intent.createChooser(intent, "分享"));
	}
}
