/*
 * Hosts a Youzan shop page in a full-screen activity, loading the URL passed in the "url" intent
 * extra with an app user agent whose shop part carries a "kdtunion_" prefix. The WebView clients
 * hand non-http links to the system, put the page title in the action bar and drive a left-filling
 * progress bar. A user-info request from the page either pushes the logged-in member into the shop
 * session or opens login. Each resume compares the current member with mUser to reload, log out of
 * the shop, or leave a redirect page. The settings button toggles a grid menu with refresh, copy
 * link, open in browser and share.
 */
package com.alsavo.shop.youzan;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alsavo.baseui.activity.DDBaseActivity;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDAlertMenuItem;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.DDUserAgentUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDActionBar;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.shop.youzan.util.DDYouZanUtil;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.UserInfoEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import java.util.ArrayList;
import java.util.List;

/**
 * 有赞浏览器
 */
public class DDYouZanBrowser extends DDBaseActivity {
	/**
	 * Menu id of the settings button added in initActionBar; onMenuClick matches it to toggle the
	 * grid menu.
	 */
	private static final int MENU_MORE = 1000;
	private ClipboardManager mClipboard;
	/**
	 * Built on the first settings click and reused, so later clicks only show or dismiss the same
	 * dialog.
	 */
	private Dialog menuDialog;
	/**
	 * URL from the launching intent; copy link and open in browser act on this value, not on
	 * whatever page is shown now.
	 */
	private String url;
	@InjectByName
	private YouzanBrowser web_detail;

	@InjectByName
	private ProgressBar web_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_detail);
		// web_detail and web_progress are @InjectByName fields, so injection runs before
		// initBridge and before every use of them below.
		Injection.init(this);
		initBridge();

		web_detail.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		int progressBarColor = DDScreenUtils.parseColor("#62b8e8");// 进度条的颜色;
		// Horizontal clipping with LEFT gravity reveals the solid color from the left in
		// proportion to the progress level, so the bar fills left to right.
		ClipDrawable progressDrawable = new ClipDrawable(new ColorDrawable(progressBarColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
		web_progress.setProgressDrawable(progressDrawable);
		url = getIntent().getStringExtra("url");
		// With no url extra nothing is loaded and the default user agent is left as is.
		if (!TextUtils.isEmpty(url)) {
			String userAgent;
			// An empty ua or one that already contains the prefix is used unchanged; otherwise the
			// prefix is added, so "abc" becomes "kdtunion_abc" while "kdtunion_abc" stays the
			// same.
			if(TextUtils.isEmpty(DDConfig.appConfig.youzan.ua) ||DDConfig.appConfig.youzan.ua.contains("kdtunion_")){
				userAgent = DDConfig.appConfig.youzan.ua;
			}else{
				userAgent = "kdtunion_"+DDConfig.appConfig.youzan.ua;
			}

			web_detail.getSettings().setUserAgentString(DDUserAgentUtils.getAppUserAgentString(web_detail.getSettings().getUserAgentString(), userAgent));
			web_detail.loadUrl(url);
		}
	}

	@Override
	protected void initActionBar() {
		// Cancel button; its clicks arrive in onMenuClick as DDActionBar.ACTION_VIEW_ID.
		actionBar.setActionView(getActionView(R.drawable.navbar_cancel_selector));
		DDThemeColorUtils.setNavbarBg(mContext, actionBar);
		View menuView = getActionView(R.drawable.navbar_setting_selector);
		actionBar.addMenu(MENU_MORE, menuView);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
			case DDActionBar.ACTION_VIEW_ID:
				// The button first steps back in page history; the base handler runs only when
				// there is no earlier page.
				if (!web_detail.pageGoBack()) {
					super.onMenuClick(mid, v);
				}

				// Returning here keeps the trailing super call from running after the page has
				// stepped back.
				return;
			case MENU_MORE:
				if (menuDialog == null) {
					menuDialog = getMenuDialog();
				}
				if (menuDialog.isShowing()) {
					menuDialog.dismiss();
				} else {
					menuDialog.show();
				}
				break;
			default:
				break;
		}
		super.onMenuClick(mid, v);
	}

	private void initBridge() {

		web_detail.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean ret;
				// Any scheme other than http(s) is handed to the system as ACTION_VIEW and this
				// page is closed; a scheme with no handler leaves the page open.
				if (!url.startsWith("http") && !url.startsWith("https")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
						finish();
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					ret = true;
				} else {
					// http and https URLs keep the default WebViewClient handling.
					ret = super.shouldOverrideUrlLoading(view, url);
				}
				return ret;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				final String title = view.getTitle();
				// An empty title leaves the current action bar title; a non-empty one is applied
				// through mHandler.
				if (!TextUtils.isEmpty(title)) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							actionBar.setTitle(title);
						}
					});
				}
			}

		});

		web_detail.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webview, int newProgress) {
				super.onProgressChanged(webview, newProgress);
				if (newProgress < 20) {// 进度至少显示20
					newProgress = 20;
				}
				web_progress.setProgress(newProgress);
				// 100 hides the bar and any lower value keeps it visible, floored at 20, so a
				// reported 5 is drawn as 20.
				web_progress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}

		});

		// Runs when the shop page asks for user info: a logged-in member is registered with the
		// shop, otherwise login opens and the next onResume reloads the page through resetUser.
		web_detail.subscribe(new UserInfoEvent() {
			@Override public void call(IBridgeEnv iBridgeEnv) {
				if (DDMemberManager.isLogin()) {
					syncYzUser();
				} else {
					DDController.goToLogin(mActivity);
				}
			}
		});

	}

	/**
	 * Does nothing when no member is logged in or available; otherwise the member is registered
	 * against this WebView's shop session.
	 */
	private void syncYzUser() {
		if (DDMemberManager.isLogin()) {
			DDMemberBean memberBean = DDMemberManager.getMember();
			if (memberBean != null) {
				YouzanUser user = parseUserInfo(memberBean);
				if (user != null) {
					YouzanSDK.syncRegisterUser(web_detail, user);
				}
			}
		}
	}

	/**
	 * Returns null for a null member; gender maps to 0 only when it equals the FEMALE value, so
	 * any other or null gender becomes 1.
	 */
	public static YouzanUser parseUserInfo(DDMemberBean member) {
		if (member == null) {
			return null;
		}
		YouzanUser user = new YouzanUser();
		user.setUserId(member.getId());
		user.setAvatar(member.getAvatar());
		if (TextUtils.equals(member.getGender(), DDMemberBean.GENDER.FEMALE.getGender())) {
			user.setGender(0);
		} else {
			user.setGender(1);
		}
		user.setNickName(member.getShowName());
		user.setTelephone(member.getMobile());
		user.setUserName(member.getUsername());
		return user;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so mUser tracks login changes made while this
		// activity was in the background.
		resetUser();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first, then steps back in page history, and finishes only when
		// no history remains.
		if (menuDialog != null && menuDialog.isShowing()) {
			menuDialog.dismiss();
		} else {
			if (!web_detail.pageGoBack()) {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The WebView consumes results for its own file requests; all other results are ignored.
		if (web_detail.isReceiveFileForWebView(requestCode, data)) {
			return;
		}
	}

	private void resetUser() {
		DDMemberBean login = DDMemberManager.getMember();
		// mUser set to the member here is compared on the next resume: login reloads the
		// page, logout clears the shop session and mUser, and otherwise a shop redirect page left
		// on top is popped or the activity closes.
		if (mUser == null && login != null) {
			mUser = login;
			web_detail.reload();
		} else if (mUser != null && login == null) {
			mUser = null;
			YouzanSDK.userLogout(mContext);
		} else {
			String url = web_detail.getUrl();
			// pageGoBack is tried only on a redirect page, and the activity finishes when there is
			// nothing to go back to.
			if (!TextUtils.isEmpty(url) && DDYouZanUtil.isYouZanRedirect(url) && !web_detail.pageGoBack()) {
				finish();
			}
		}
	}

	private Dialog getMenuDialog() {
		// Item order must match the indexes in onClickMenu: 0 refresh, 1 copy link, 2 open in
		// browser, 3 share.
		List<DDAlertMenuItem> items = new ArrayList<DDAlertMenuItem>();
		items.add(new DDAlertMenuItem(R.drawable.dd_menu_fresh_2x, "刷新", "#5B5B5B"));
		items.add(new DDAlertMenuItem(R.drawable.dd_menu_copy_2x, "复制链接", "#5B5B5B"));
		items.add(new DDAlertMenuItem(R.drawable.dd_menu_browser_2x, "浏览器打开", "#5B5B5B"));
		items.add(new DDAlertMenuItem(R.drawable.dd_menu_web_share_2x, "分享", "#5B5B5B"));
		return DDAlert.showGridMenu(mContext, items, new DDAlert.OnAlertMenuSelect() {

			@Override
			public void onClickMenu(Dialog dialog, int whichButton, String btnText) {
				switch (whichButton) {
					case 0:
						web_detail.reload();
						break;
					case 1:
						copyToClipboard();
						break;
					case 2:
						// If no app can open the URL the exception is caught and only logged.
						try {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 3:
						web_detail.sharePage();
						break;
					default:
						break;
				}
				// The dialog is dismissed after every choice, including an unknown index.
				dialog.dismiss();
			}

			@Override
			public void onCancel(Dialog dialog) {
				dialog.dismiss();
			}
		});
	}

	private void copyToClipboard() {
		// The clipboard service is fetched once and kept in mClipboard.
		if (mClipboard == null) {
			mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		}
		String label = "复制链接";
		ClipData clip = ClipData.newPlainText(label, url);
		mClipboard.setPrimaryClip(clip);
		// The clip is read back and the toast shows only when an item's text equals url,
		// confirming the write took effect.
		if (mClipboard.hasPrimaryClip()) {
			ClipData clipData = mClipboard.getPrimaryClip();
			int count = clipData.getItemCount();
			for (int i = 0; i < count; i++) {
				ClipData.Item item = clipData.getItemAt(i);
				String str = item.getText().toString();
				if (TextUtils.equals(str, url)) {
					DDToast.showToast(mContext, "已复制到剪切板");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Views are detached and both clients cleared before the WebView is paused and destroyed;
		// the fields are then nulled so the WebView can be released.
		if (web_detail != null) {
			layout_4.removeAllViews();
			web_detail.removeAllViews();
			web_detail.setWebChromeClient(null);
			web_detail.setWebViewClient(null);
			web_detail.onPause();
			web_detail.destroy();
			web_detail = null;
			layout_4 = null;
		}
	}
}
