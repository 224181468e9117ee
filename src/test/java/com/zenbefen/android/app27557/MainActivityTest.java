/*
 * Robolectric tests of the start screen and the shop module fragment it hosts. They cover the home
 * page and UA, the cover layer, padding from module settings, retry after a load error, link
 * routing, member sync on resume and the back action. start builds MainActivity. startModule hosts
 * the fragment in a plain activity with chosen arguments to check padding. SHOP, askUser and
 * member come from DDYouZanBrowserTest.
 */
package com.zenbefen.android.app27557;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v2.bean.DDModuleBean;
import com.alsavo.login.DDLoginActivity;
import com.alsavo.shop.youzan.DDYouZanBrowser;
import com.alsavo.shop.youzan.DDYouZanFragment;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static com.alsavo.shop.youzan.DDYouZanBrowserTest.SHOP;
import static com.alsavo.shop.youzan.DDYouZanBrowserTest.askUser;
import static com.alsavo.shop.youzan.DDYouZanBrowserTest.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private YouzanBrowser web;

	@Before
	public void setUp() {
		DDMemberManager.setMember(null);
		DDConfig.appConfig.youzan.ua = "";
	}

	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The fragment's web view has id webview, unlike the browser screen's web_detail.
		web = activity.findViewById(R.id.webview);
	}

	/** The module's page, shown as the start shows it, with other arguments. */
	private View startModule(DDModuleBean module, boolean noActionbar, boolean byProtocol) {
		Bundle args = new Bundle();
		args.putSerializable("module", module);
		args.putBoolean("isNotHaveActionbar", noActionbar);
		// A fixed parent height of 50 is expected to take the bar height's place in the top
		// padding when the bar is hidden.
		args.putInt("father_fixed_viewHeight", 50);
		args.putBoolean("isByModuleProtocolOpen", byProtocol);
		DDYouZanFragment fragment = new DDYouZanFragment();
		fragment.setArguments(args);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// commitNow creates the fragment's views before this method returns.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		// The padded view is the web view's parent.
		return (View) host.findViewById(R.id.webview).getParent();
	}

	@Test
	public void startShowsShopPage() {
		DDConfig.appConfig.youzan.ua = "kdtunion_abc";
		start();
		assertEquals(DDConfig.appConfig.youzan.home, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getUserAgentString().endsWith(" kdtunion_abc"));
		View cover = activity.findViewById(R.id.coverlayer_layout);
		assertTrue(cover.isShown());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(cover.isShown());
		assertTrue(web.isShown());
	}

	@Test
	public void paddingFollowsModule() {
		DDModuleBean module = new DDModuleBean();
		module.listPaddingTop = 10;
		module.uiPaddingBottom = 20;
		View root = startModule(module, false, false);
		// With the bar shown, top padding is bar height plus module padding; on a 1080-pixel-wide
		// screen that is 151 + 33 = 184 pixels.
		assertEquals(DDScreenUtils.to320(45) + DDScreenUtils.to320(10), root.getPaddingTop());
		assertEquals(DDScreenUtils.to320(20), root.getPaddingBottom());
		root = startModule(module, true, false);
		// Without the bar, 50 replaces the bar height and the bottom padding drops to 0.
		assertEquals(50 + DDScreenUtils.to320(10), root.getPaddingTop());
		assertEquals(0, root.getPaddingBottom());
		// A page opened by module protocol gets no bottom padding either.
		assertEquals(0, startModule(module, false, true).getPaddingBottom());
		module.isTop = true;
		// A top module drops the bar height and keeps only its own top padding.
		assertEquals(DDScreenUtils.to320(10), startModule(module, false, false).getPaddingTop());
	}

	@Test
	public void failureCoverReloadsAfterOneSecond() {
		start();
		// An error before progress reaches 100 leaves the failure message up and the web view
		// hidden.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", SHOP);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(web.isShown());
		View failure = activity.findViewById(R.id.coverlayer_layout);
		// Child 1 of the cover is the failure text, added after the spinner.
		failure = ((ViewGroup) failure).getChildAt(1);
		assertTrue(failure.isShown());
		failure.performClick();
		// A tap hides the message at once but delays the reload by one second.
		assertFalse(failure.isShown());
		assertEquals(0, shadowOf(web).getReloadInvocations());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}

	@Test
	public void linksGoToDialerMessagesAndBrowser() {
		start();
		WebViewClient client = shadowOf(web).getWebViewClient();
		// tel: links go to the dialer unchanged.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:123"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:123", intent.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(web, "sms:456"));
		// sms: links are rewritten to smsto: for a message.
		assertEquals("smsto:456", shadowOf(activity).getNextStartedActivity().getDataString());
		// Redirect pages load in place with no new screen.
		assertFalse(client.shouldOverrideUrlLoading(web, SHOP + "/redirect"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A tapped anchor to a shop page opens a new browser screen, with the URL in the url
		// extra.
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, SHOP));
		assertTrue(client.shouldOverrideUrlLoading(web, SHOP));
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DDYouZanBrowser.class.getName(), intent.getComponent().getClassName());
		assertEquals(SHOP, intent.getStringExtra("url"));
	}

	@Test
	public void memberIsSyncedAndSignedOut() throws Exception {
		start();
		// Signed out, a page request for the user opens sign-in.
		askUser(web);
		assertEquals(DDLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		DDMemberManager.setMember(member("7", null));
		// Each resume writes the current member into shop cookies, replacing the previous id.
		controller.pause().resume();
		assertTrue(CookieManager.getInstance().getCookie(SHOP).contains("user_id=7"));
		DDMemberManager.setMember(member("8", null));
		controller.pause().resume();
		assertTrue(CookieManager.getInstance().getCookie(SHOP).contains("user_id=8"));
		DDMemberManager.setMember(null);
		// Resuming signed out clears the cookies.
		controller.pause().resume();
		assertNull(CookieManager.getInstance().getCookie(SHOP));
	}

	@Test
	public void actionViewGoesBackInPageThenCloses() {
		start();
		shadowOf(web).setCanGoBack(true);
		// After a page finishes with history, the action view shows the back icon.
		shadowOf(web).getWebViewClient().onPageFinished(web, SHOP);
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Child 1 of the fragment root is the action bar, added after the content. Its first child
		// is the slot holding the action image.
		ViewGroup bar = (ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
		ImageView action = (ImageView) bar.getChildAt(0);
		assertEquals(R.drawable.navbar_back_selector, shadowOf(action.getDrawable()).getCreatedFromResId());
		// The tap steps back while history exists, and closes the screen once it runs out.
		action.performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadowOf(web).setCanGoBack(false);
		action.performClick();
		assertTrue(activity.isFinishing());
	}
}
