/*
 * Shows a module's Youzan shop page inside a fragment, loading module.ui and padding the root from
 * the module's settings and the action bar. A cover layer shows loading and failure states:
 * onReceivedError sets isFail, and when progress reaches 100 the chrome client either hides the
 * cover or keeps the WebView hidden, then resets the flag. tel: and sms: links go to phone and
 * messaging, links the user taps open in DDYouZanBrowser, and other loads stay here. On resume the
 * member is synced when login state or member id changes and logged out of the shop on logout.
 */
package com.alsavo.shop.youzan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.base.DDBaseModuleFragment;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.DDUserAgentUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDActionBar;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.UserInfoEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;

public class DDYouZanFragment extends DDBaseModuleFragment {
	/**
	 * Set by onReceivedError and cleared at the next 100% progress, so one failed load doesn't
	 * affect the next.
	 */
	private boolean isFail = false;
	@InjectByName
	private YouzanBrowser webview;
	@InjectByName
	private DDCoverLayer coverlayer_layout;

	@Override
	protected View getContentView(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.uz_webview_layout, null);
		Injection.init(this, root);
		initBridge();

		int progressBarColor = DDThemeColorUtils.getThemeColor(module);
		coverlayer_layout.setProgressBarColor(progressBarColor);
		coverlayer_layout.setFailureClickLisntener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				coverlayer_layout.showLoading();
				// The reload waits one second while the loading state is shown.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						webview.reload();
					}
				}, 1000);
			}
		});

		int paddingTop = 0;
		// Top padding starts from the parent's fixed view height without an action bar, or the bar
		// height with one.
		if (isNotHaveActionbar) {
			paddingTop = father_fixed_viewHeight;
		} else {
			paddingTop = actionBar.getBarHeight();
		}
		// isTop replaces the base with listPaddingTop alone, otherwise it is added, so a 44 bar
		// and a converted padding of 10 give 54, or 10 when isTop.
		if (module != null && module.isTop) {
			paddingTop = DDScreenUtils.to320(module.listPaddingTop);
		} else {
			paddingTop += DDScreenUtils.to320(module.listPaddingTop);
		}
		int paddingBottom = 0;
		// Bottom padding applies only with an action bar and when not opened through the module
		// protocol.
		if (!isNotHaveActionbar && !isByModuleProtocolOpen) {
			paddingBottom = DDScreenUtils.to320(module.uiPaddingBottom);
		}
		root.setPadding(0, paddingTop, 0, paddingBottom);

		String userAgent;
		if(TextUtils.isEmpty(DDConfig.appConfig.youzan.ua) ||DDConfig.appConfig.youzan.ua.contains("kdtunion_")){
			userAgent = DDConfig.appConfig.youzan.ua;
		}else{
			userAgent = "kdtunion_"+DDConfig.appConfig.youzan.ua;
		}
		webview.getSettings().setUserAgentString(DDUserAgentUtils.getAppUserAgentString(webview.getSettings().getUserAgentString(), userAgent));
		coverlayer_layout.showLoading();
		// With an empty module.ui nothing loads and the loading cover stays shown.
		if (!TextUtils.isEmpty(module.ui)) {
			webview.loadUrl(module.ui);
		}
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		DDMemberBean login = DDMemberManager.getMember();
		// A member appearing or a member id differing from mUser, as on an account switch,
		// triggers a sync; logout clears mUser and the shop session.
		if (login != null && mUser == null || (mUser != null && login != null && !mUser.getId().equals(login.getId()))) {
			mUser = login;
			syncYzUser();
		} else if (login == null && mUser != null) {
			mUser = null;
			YouzanSDK.userLogout(mContext);
		}
	}

	private void initBridge() {
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				isFail = true;
				coverlayer_layout.showFailure();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The back arrow is refreshed after every page load so it tracks the page history.
				updateButton();
				final String title = webview.getTitle();
				if (!TextUtils.isEmpty(title)) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							actionBar.setTitle(title);
						}
					});
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean ret;
				// Only URLs starting with "tel:" or "sms:" are sent to the dialer or messaging app;
				// substring(4) drops the scheme, e.g. "tel:123" gives "123".
				if (("" + url).startsWith("tel:")) {
					String tel = url.substring(4);
					DDUtil.makeCall(mContext, tel);
					ret = true;
				} else if (("" + url).startsWith("sms:")) {
					String mobile = url.substring(4);
					DDUtil.sendMessage(mContext, mobile, "");
					ret = true;
				} else {
					// A known hit-test type means the load follows a touch on page content, so the
					// link opens in a new DDYouZanBrowser; an UNKNOWN type leaves it to default
					// handling here.
					WebView.HitTestResult hit = webview.getHitTestResult();
					if (hit != null && hit.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
						Intent browser = new Intent(mActivity, DDYouZanBrowser.class);
						browser.putExtra("url", url);
						startActivity(browser);
						ret = true;
					} else {
						ret = super.shouldOverrideUrlLoading(view, url);
					}
				}
				return ret;
			}
		});
		
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webview, int newProgress) {
				super.onProgressChanged(webview, newProgress);

				// At 100 a failed load keeps the WebView hidden behind the failure cover, while a
				// successful one shows it and hides the cover.
				if (newProgress == 100) {
					webview.setVisibility(isFail ? View.GONE : View.VISIBLE);
					if (!isFail) {
						coverlayer_layout.hideAll();
					}
					isFail = false;
				}
			}
		});

		// A user-info request from the page syncs a logged-in member, otherwise opens login;
		// onResume syncs once the member appears.
		webview.subscribe(new UserInfoEvent() {
			@Override public void call(IBridgeEnv iBridgeEnv) {
				if (DDMemberManager.isLogin()) {
					syncYzUser();
				} else {
					DDController.goToLogin(mActivity);
				}
			}
		});
	}

	private void syncYzUser() {
		if (DDMemberManager.isLogin()) {
			DDMemberBean memberBean = DDMemberManager.getMember();
			if (memberBean != null) {
				YouzanUser user = parseUserInfo(memberBean);
				if (user != null) {
					YouzanSDK.syncRegisterUser(webview, user);
				}
			}
		}
	}

	/**
	 * Same mapping as DDYouZanBrowser.parseUserInfo: null for a null member, gender 0 only for
	 * FEMALE, else 1.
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
	public void onMenuClick(int mid, View v) {
		switch (mid) {
			case DDActionBar.ACTION_VIEW_ID:
				// The cancel button steps back in page history first and reaches the base handler
				// only when there is none.
				if (!webview.pageGoBack()) {
					super.onMenuClick(mid, v);
				}
				break;
			default:
				super.onMenuClick(mid, v);
				break;
		}
	}

	@Override
	protected boolean isShowSearch() {
		return false;
	}

	@Override
	protected boolean isBelowActionBar() {
		return false;
	}
	
	private void updateButton() {
		// Shows a back arrow while history exists, otherwise restores the default actionView.
		if (webview.canGoBack()) {
			actionBar.setActionView(getActionView(R.drawable.navbar_back_selector));
		} else {
			actionBar.setActionView(actionView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Views are detached and clients cleared before the WebView is paused and destroyed, then
		// the fields are nulled.
		if (webview != null) {
			layout_4.removeAllViews();
			webview.removeAllViews();
			webview.setWebChromeClient(null);
			webview.setWebViewClient(null);
			webview.onPause();
			webview.destroy();
			webview = null;
			layout_4 = null;
		}
	}
}
