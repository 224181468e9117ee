/*
 * Robolectric tests of the in-app shop browser screen, driven through its web view shadow. They
 * cover URL and user agent setup, progress and title, link handling, the settings menu, back
 * handling, member sync on the page's request and on resume, and file chooser results. start
 * rebuilds the activity and rebinds activity and web. setUp resets the static member and partner
 * UA, because both outlive a single test. askUser and member are public static so the start screen
 * test can reuse them.
 */
package com.alsavo.shop.youzan;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.login.DDLoginActivity;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DDYouZanBrowserTest {
	/**
	 * Shop origin whose cookies hold the synced member.
	 */
	public static final String SHOP = "https://h5.youzan.com";
	private static final String URL = SHOP + "/v2/goods/1";
	private ActivityController<DDYouZanBrowser> controller;
	private DDYouZanBrowser activity;
	private YouzanBrowser web;

	@Before
	public void setUp() {
		DDMemberManager.setMember(null);
		DDConfig.appConfig.youzan.ua = "";
	}

	private void start(String url) {
		// setup runs create, start and resume. A null url is stored as a null extra.
		controller = Robolectric.buildActivity(DDYouZanBrowser.class, new Intent().putExtra("url", url)).setup();
		activity = controller.get();
		web = activity.findViewById(R.id.web_detail);
	}

	/** The action bar's views: 0 the action view, 1 the title, 2 the settings button. */
	private View bar(int index) {
		// Walks content, then its first child (the screen root), then that root's first child, the
		// action bar. Index 0 goes one level deeper because the action view sits inside the bar's
		// slot frame.
		ViewGroup bar = (ViewGroup) ((ViewGroup) web.getRootView().findViewById(android.R.id.content)).getChildAt(0);
		bar = (ViewGroup) bar.getChildAt(0);
		return index == 0 ? ((ViewGroup) bar.getChildAt(0)).getChildAt(0) : bar.getChildAt(index);
	}

	private void clickMenu(String text) {
		// Opens the menu first, then finds the item by its visible text in the latest dialog.
		bar(2).performClick();
		ArrayList<View> found = new ArrayList<View>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** The page asks for the user through the shop's JavaScript bridge. */
	public static void askUser(YouzanBrowser web) throws Exception {
		// Fetches the object the page sees under that name and calls its method by reflection, as
		// page script would.
		Object bridge = shadowOf(web).getJavascriptInterface("YouzanUserInfo");
		Method method = bridge.getClass().getMethod("getUserInfo");
		method.setAccessible(true);
		method.invoke(bridge);
		// Idling the main looper runs work posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static DDMemberBean member(String id, String gender) {
		DDMemberBean member = new DDMemberBean();
		member.id = id;
		member.gender = gender;
		return member;
	}

	@Test
	public void opensUrlWithPrefixedUserAgentOnce() {
		// A bare partner UA gets the kdtunion_ prefix and is appended after a space.
		DDConfig.appConfig.youzan.ua = "abc";
		start(URL);
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getUserAgentString().endsWith(" kdtunion_abc"));
		// A value that already has the prefix must not get it twice.
		DDConfig.appConfig.youzan.ua = "kdtunion_abc";
		start(URL);
		assertFalse(web.getSettings().getUserAgentString().contains("kdtunion_kdtunion_"));
		// Without a url nothing is loaded.
		start(null);
		assertNull(shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void progressAndTitle() {
		start(URL);
		ProgressBar progress = activity.findViewById(R.id.web_progress);
		// Page progress 5 is expected to read 20 on the bar, and the bar stays visible until 100.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 5);
		assertEquals(20, progress.getProgress());
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, progress.getVisibility());
		// Once the page finishes and queued work runs, the bar title matches the web view's title.
		shadowOf(web).getWebViewClient().onPageFinished(web, URL);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(web.getTitle(), ((TextView) bar(1)).getText().toString());
	}

	@Test
	public void otherSchemesGoToSystemAndClose() {
		start(URL);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Shop links stay in the web view and the screen stays open.
		assertFalse(client.shouldOverrideUrlLoading(web, SHOP + "/next"));
		assertFalse(activity.isFinishing());
		// checkActivities(true) makes startActivity fail when nothing resolves the intent. The
		// weixin link is still consumed, but the screen stays open.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web, "weixin://pay"));
		assertFalse(activity.isFinishing());
		// With resolution unchecked, ACTION_VIEW on the same URI starts and the screen finishes.
		shadowOf(activity.getApplication()).checkActivities(false);
		assertTrue(client.shouldOverrideUrlLoading(web, "weixin://pay"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("weixin://pay", intent.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsMenuItems() {
		start(URL);
		// The settings button toggles the grid menu: the first tap shows it, the second hides it.
		bar(2).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		bar(2).performClick();
		assertFalse(menu.isShowing());
		// Each item closes the menu after acting.
		clickMenu("刷新");
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertFalse(menu.isShowing());
		// Copying puts the page URL on the clipboard and shows a confirmation toast.
		clickMenu("复制链接");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
		assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
		clickMenu("浏览器打开");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(URL, intent.getDataString());
		clickMenu("分享");
		// Share starts a chooser; its inner intent carries the page URL as EXTRA_TEXT.
		intent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(URL, intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backClosesMenuThenGoesBackThenCloses() {
		start(URL);
		// Back order: an open menu closes first, then web history steps back, and the screen
		// finishes only when there is no history.
		bar(2).performClick();
		activity.onBackPressed();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(web).setCanGoBack(true);
		activity.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadowOf(web).setCanGoBack(false);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		start(URL);
		shadowOf(web).setCanGoBack(true);
		// The action view follows the same history rule.
		bar(0).performClick();
		assertFalse(activity.isFinishing());
		shadowOf(web).setCanGoBack(false);
		bar(0).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pageUserRequestSyncsMemberOrSignsIn() throws Exception {
		start(URL);
		// Signed out, a page request for the user opens sign-in.
		askUser(web);
		assertEquals(DDLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Signed in, the member is written as shop cookies. The test expects FEMALE's code to
		// become gender=0 and a null gender to become gender=1.
		DDMemberManager.setMember(member("7", DDMemberBean.GENDER.FEMALE.getGender()));
		askUser(web);
		assertTrue(CookieManager.getInstance().getCookie(SHOP).contains("user_id=7"));
		assertTrue(CookieManager.getInstance().getCookie(SHOP).contains("gender=0"));
		DDMemberManager.setMember(member("7", null));
		askUser(web);
		assertTrue(CookieManager.getInstance().getCookie(SHOP).contains("gender=1"));
	}

	@Test
	public void resumeReloadsSignsOutAndLeavesRedirect() {
		start(URL);
		DDMemberManager.setMember(member("7", null));
		// Resuming with a member reloads the page once.
		controller.pause().resume();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		CookieManager.getInstance().setCookie(SHOP, "user_id=7");
		DDMemberManager.setMember(null);
		// Resuming signed out clears the shop cookies.
		controller.pause().resume();
		assertNull(CookieManager.getInstance().getCookie(SHOP));
		DDMemberManager.setMember(member("7", null));
		// Signing in again reloads once more, two in all.
		controller.pause().resume();
		assertEquals(2, shadowOf(web).getReloadInvocations());
		start(URL);
		// On a redirect page, resume steps back in history, or finishes the screen when there is
		// none.
		web.loadUrl(SHOP + "/redirect");
		shadowOf(web).setCanGoBack(true);
		controller.pause().resume();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadowOf(web).setCanGoBack(false);
		controller.pause().resume();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fileChooserReplyIsLeftToBrowser() {
		start(URL);
		// A result for the browser's file chooser request must not close the screen.
		activity.onActivityResult(YouzanBrowser.FILE_CHOOSER_REQUEST, Activity.RESULT_OK, new Intent());
		assertFalse(activity.isFinishing());
	}
}
