/*
 * Robolectric tests for the in-game center opened from the float menu. They cover the gift tabs,
 * claiming and searching codes, error toasts, and the relogin after a lost token. They also cover
 * the guide list and guide web page, the forum and help pages, the gold center, the browser with
 * its JS bridge, log events, and pages rebuilt for a new center. beforeLogin seeds the user API's
 * ext info with the URLs each menu entry opens, and gives the log agent a new instance aimed at
 * the test server. The tests tap real views and wait on conditions, advancing the main looper
 * where results are posted.
 */
package cn.egame.terminal.usersdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.egame.terminal.stub.LogApi;
import cn.egame.terminal.stub.UserApi;
import cn.egame.terminal.stub.UserGiftApi;
import cn.egame.terminal.usersdk.R;
import cn.egame.terminal.usersdk.logic.JsCallAndroid;
import cn.egame.terminal.usersdk.ui.view.extras.TabPageIndicator;
import cn.egame.terminal.usersdk.ui.view.extras.UnderlinePageIndicatorEx;
import egame.terminal.usersdk.LoggedInTest;
import egame.terminal.usersdk.customview.FloatViewActivity;
import egame.terminal.usersdk.customview.floatview.EgameBrowserActivity;

@RunWith(RobolectricTestRunner.class)
public class InGameCenterTest extends LoggedInTest {

	@Override
	protected void beforeLogin() throws Exception {
		// The entry at index 1 has a null url. One test replaces it so that the guide shows a web
		// page instead of the list.
		UserApi.extInfo.add("{\"id\":832,\"url\":\"" + server.url + "/api/v2/mobile/gift/list_gift.json?current_page=0&rows_of_page=20\"}");
		UserApi.extInfo.add("{\"id\":833,\"url\":null}");
		UserApi.extInfo.add("{\"id\":834,\"url\":\"" + server.url + "/bbs\"}");
		UserApi.extInfo.add("{\"id\":835,\"url\":\"" + server.url + "/help\",\"customer_service_info\":\"客服QQ 10000\"}");
		UserApi.extInfo.add("{\"id\":837,\"url\":\"" + server.url + "/gold\"}");
		UserApi.extInfo.add("{\"id\":831,\"game_id\":123,\"game_name\":\"机战王\"}");
		// the game's log meta-data; a fresh log agent sending to the stand-in
		Bundle meta = new Bundle();
		// Puts the app key into the package's meta-data through the shadow package manager.
		meta.putString("egame_app_key", "egame_5000123");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
				RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = meta;
		Field agent = EgameAgent.class.getDeclaredField("instance");
		agent.setAccessible(true);
		agent.set(null, null);
		EgameAgent.setHostUrl(server.url.substring("http://".length()));
	}

	private static void idle() {
		// Runs every task queued on the main looper, which is where NetworkClient posts its
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a float-menu button and starts the activity it asks for. */
	private Activity open(View menuButton) {
		// The click starts the center from the test activity. Building that intent into a
		// FloatViewActivity is what brings the page up.
		menuButton.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(FloatViewActivity.class, intent).setup().get();
	}

	/** The list of the tab at a position (the pager wraps each fragment's view). */
	private static ListView tab(ViewPager pager, int position) {
		return (ListView) ((ViewGroup) pager.getChildAt(position)).getChildAt(0);
	}

	/**
	 * Waits until the pager holds all three tab pages and the first tab's list has rows, then
	 * returns that list.
	 */
	private static ListView issuedList(final Activity center) throws Exception {
		final ViewPager pager = (ViewPager) center.findViewById(R.id.container);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getChildCount() == 3 && tab(pager, 0).getAdapter().getCount() > 0;
			}
		});
		return tab(pager, 0);
	}

	@Test
	public void giftTabsListGetCopyAndDetail() throws Exception {
		// Gift 7 has two codes, and the first claim is expected to hand out CODE-A.
		UserGiftApi.addGift(7, "新手礼包", "CODE-A", "CODE-B");
		Activity center = open(FloatPopupManager.getInstance().leftFunctionButton);
		TabPageIndicator tabs = (TabPageIndicator) center.findViewById(R.id.titles);
		ViewGroup tabLayout = (ViewGroup) tabs.getChildAt(0);
		assertEquals(3, tabLayout.getChildCount());
		assertEquals("发号", ((TextView) tabLayout.getChildAt(0)).getText().toString());
		assertEquals("已领", ((TextView) tabLayout.getChildAt(1)).getText().toString());
		assertEquals("已淘", ((TextView) tabLayout.getChildAt(2)).getText().toString());

		ListView list = issuedList(center);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("新手礼包", ((TextView) row.findViewById(R.id.egame_gift_item_title_textView)).getText().toString());
		// Tapping 领号 on the row claims a code. The dialog must show it, and the server must record
		// it for user 10001.
		row.findViewById(R.id.egame_gift_item_get_textView).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.gift_get_dialog_active_code_textView) != null;
			}
		});
		Dialog got = ShadowDialog.getLatestDialog();
		assertEquals("CODE-A", ((TextView) got.findViewById(R.id.gift_get_dialog_active_code_textView)).getText().toString());
		assertEquals("CODE-A", UserGiftApi.gifts.get(7).got.get(10001));
		// The dialog's right button copies the shown code to the clipboard.
		got.findViewById(R.id.egame_dialog_common_right_btn).performClick();
		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("CODE-A", clipboard.getText().toString());
		// the tab 已领 lists it; the underline follows the tab
		tabLayout.getChildAt(1).performClick();
		final ViewPager pager = (ViewPager) center.findViewById(R.id.container);
		// The pager, GiftPage.currentTab and the underline indicator must all agree on tab 1.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, GiftPage.currentTab);
		assertEquals(1, ((UnderlinePageIndicatorEx) center.findViewById(R.id.underline_indicator)).getCurrentItem());
		// The claimed tab loads on its own. The test waits until it lists exactly the one claimed
		// code.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return tab(pager, 1).getAdapter().getCount() == 1;
			}
		});
		View claimed = tab(pager, 1).getAdapter().getView(0, null, tab(pager, 1));
		assertEquals("CODE-A", ((TextView) claimed.findViewById(R.id.my_gift_activecode_textView)).getText().toString());

		// Tapping the issued row itself opens the detail view, which must show the same title and
		// claimed code.
		row.performClick();
		final View detail = center.findViewById(R.id.egame_user_giftdetail);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return detail.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("新手礼包", ((TextView) detail.findViewById(R.id.game_gift_name)).getText().toString());
		assertEquals("CODE-A", ((TextView) detail.findViewById(R.id.tv_activate_code)).getText().toString());
	}

	/** The row of the gift list showing a title. */
	private static View row(ListView list, String title) {
		// Builds each row through the adapter, so it also finds rows that are not on screen. It
		// throws AssertionError when no row matches, which callers catch while a list reloads.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (title.equals(((TextView) row.findViewById(R.id.egame_gift_item_title_textView)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static void awaitToast(final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Compares only with the latest toast, so an older toast with the same text no
				// longer counts once another toast has appeared.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void aCodeGotOnTheDetailPageIsTheOneCopied() throws Exception {
		// Gift 9 has no codes left but already holds the claim HOT-1, so its button searches (淘号)
		// and should return HOT-1.
		UserGiftApi.addGift(7, "新手礼包", "CODE-A", "CODE-B");
		UserGiftApi.addGift(9, "热门礼包").got.put(99999, "HOT-1");
		Activity center = open(FloatPopupManager.getInstance().leftFunctionButton);
		ListView list = issuedList(center);
		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
		// 领号 on one gift, 淘号 on another: each time the code shown is the code copied
		String[][] gifts = { { "新手礼包", "CODE-A" }, { "热门礼包", "HOT-1" } };
		for (String[] gift : gifts) {
			final String title = gift[0];
			// a claim reloads the list: wait for the gift's row
			await(new Callable<Boolean>() {
				public Boolean call() {
					try {
						return row(list, title) != null;
					} catch (AssertionError reloading) {
						return false;
					}
				}
			});
			// Opens the gift's detail, then waits until the detail shows this title, so a detail
			// left from the previous pass is not read.
			row(list, title).performClick();
			final View detail = center.findViewById(R.id.egame_user_giftdetail);
			final TextView name = (TextView) detail.findViewById(R.id.game_gift_name);
			await(new Callable<Boolean>() {
				public Boolean call() {
					return detail.getVisibility() == View.VISIBLE && title.equals(name.getText().toString());
				}
			});
			// btn_get_num claims or searches from the detail page. The code shown there must be
			// the one the copy button puts on the clipboard.
			detail.findViewById(R.id.btn_get_num).performClick();
			final TextView code = (TextView) detail.findViewById(R.id.tv_activate_code);
			final String expected = gift[1];
			await(new Callable<Boolean>() {
				public Boolean call() {
					return expected.equals(code.getText().toString());
				}
			});
			// Dismisses the result dialog before the copy button is tapped.
			ShadowDialog.getLatestDialog().dismiss();
			detail.findViewById(R.id.btn_copy_activate_code).performClick();
			assertEquals(expected, clipboard.getText().toString());
		}
	}

	@Test
	public void aGiftAnswerReachesItsOwnRowAfterTheListScrolled() throws Exception {
		// Thirty gifts with ids 101 to 130, titled 礼包1 to 礼包30 and one code each, make the list
		// long enough to scroll and recycle rows.
		for (int i = 1; i <= 30; i++) {
			UserGiftApi.addGift(100 + i, "礼包" + i, "C" + i);
		}
		Activity center = open(FloatPopupManager.getInstance().leftFunctionButton);
		ListView list = issuedList(center);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Advances the looper in 100 ms steps until the list has laid out at least one
				// row.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return list.getChildCount() > 0;
			}
		});
		// the first row's gift has run out by the time it is tapped (-14); the list scrolls on before the answer
		View first = list.getChildAt(0);
		String title = ((TextView) first.findViewById(R.id.egame_gift_item_title_textView)).getText().toString();
		// The title's digits give the gift id: 礼包5 gives 105. Emptying that gift's codes makes the
		// claim fail.
		UserGiftApi.gifts.get(100 + Integer.parseInt(title.substring(2))).codes.clear();
		first.findViewById(R.id.egame_gift_item_get_textView).performClick();
		// the rows that scroll out are taken up again by rows further down
		TextView shown = (TextView) first.findViewById(R.id.egame_gift_item_title_textView);
		// Scrolls two positions at a time from position 10, measuring and laying out by hand so
		// the list rebinds its rows. It stops once the first row view is back in the list but
		// bound to another gift, which shows the view was recycled before the answer came.
		for (int position = 10; position < 30 && (first.getParent() != list || title.equals(shown.getText().toString())); position += 2) {
			list.setSelection(position);
			list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
			list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		}
		assertEquals(list, first.getParent());
		assertTrue(!title.equals(shown.getText().toString()));
		// The sold-out answer still raises its toast, even though its row view now shows another
		// gift.
		awaitToast("礼包已领完");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// the row now showing another gift, which has codes left, still offers 领号
		assertEquals("领号", ((TextView) first.findViewById(R.id.egame_gift_item_get_textView)).getText().toString());
	}

	@Test
	public void giftResultCodesShowTheirMessages() throws Exception {
		// Gift 8 is expired, so claiming it should show the -13 message.
		UserGiftApi.addGift(8, "过期礼包", "OLD-1").expired = true;
		UserGiftApi.addGift(9, "热门礼包").got.put(99999, "HOT-1");
		// This time the same gift list is opened from the right function button.
		Activity center = open(FloatPopupManager.getInstance().rightFunctionButton);
		ListView list = issuedList(center);
		// -13: the gift has expired
		row(list, "过期礼包").findViewById(R.id.egame_gift_item_get_textView).performClick();
		awaitToast("礼包已过期");
		// none left: the row offers a search; a second search at once is -12
		View hot = row(list, "热门礼包");
		assertEquals("淘号", ((TextView) hot.findViewById(R.id.egame_gift_item_get_textView)).getText().toString());
		hot.findViewById(R.id.egame_gift_item_get_textView).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.gift_get_dialog_active_code_textView) != null;
			}
		});
		assertEquals("HOT-1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.gift_get_dialog_active_code_textView)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();
		// A second search right after the first should be refused as too frequent.
		hot.findViewById(R.id.egame_gift_item_get_textView).performClick();
		awaitToast("淘号太频繁，请稍后再试");
		// -17: the server no longer knows the token: the session is dropped and the bound-account login offered
		UserApi.tokens.clear();
		row(list, "过期礼包").findViewById(R.id.egame_gift_item_get_textView).performClick();
		awaitToast("登录已失效，请重新登录");
		// After -17 the stored session token must be empty and a relogin dialog must be showing.
		assertTrue(android.text.TextUtils.isEmpty(SessionStore.readSessionToken(activity)));
		final Dialog relogin = ShadowDialog.getLatestDialog();
		assertTrue(relogin.isShowing());
		// the account of the last login logs in again with its password; the tabs are loaded anew
		assertEquals("player1", ((TextView) relogin.findViewById(R.id.egame_tv_account)).getText().toString());
		// With the password field empty, the login is refused with a toast and no token is issued.
		relogin.findViewById(R.id.egame_bt_login).performClick();
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		assertTrue(UserApi.tokens.isEmpty());
		// A gift added before the relogin lets the test see the tabs reloaded, because the list
		// grows to three rows.
		UserGiftApi.addGift(10, "新礼包", "NEW-1");
		((EditText) relogin.findViewById(R.id.egame_et_password)).setText("secret88");
		// Clears result[0] so that the check below reads what this relogin stores, which
		// UserApi.codes maps to "123:10001".
		result[0] = null;
		relogin.findViewById(R.id.egame_bt_login).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Advances the looper in 200 ms steps until the dialog has closed and the reloaded
				// list shows three gifts.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return !relogin.isShowing() && list.getAdapter().getCount() == 3;
			}
		});
		assertEquals("123:10001", UserApi.codes.get(result[0]));
		assertEquals("新礼包", ((TextView) row(list, "新礼包").findViewById(R.id.egame_gift_item_title_textView)).getText().toString());
	}

	@Test
	public void guideListLoadsMorePagesAndOpensAnItemInTheBrowser() throws Exception {
		// Fifteen guides are served. The first page shows twelve of them plus a footer row, and
		// tapping the footer loads the other three.
		for (int i = 1; i <= 15; i++) {
			UserGiftApi.guides.add("{\"id\":\"" + i + "\",\"title\":\"攻略" + i + "\",\"date\":\"2026-12-0" + (i % 9 + 1)
					+ "\",\"description\":\"\",\"url\":\"" + server.url + "/guide/" + i + "\",\"typeImg\":\"\"}");
		}
		// Sends the guide list requests to the test server.
		StrategyPage.cmsHost = server.url.substring("http://".length());
		final Activity center = open(FloatPopupManager.getInstance().leftNewsButton);
		final ListView list = (ListView) center.findViewById(R.id.egame_guide_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 12 + 1;
			}
		});
		// the footer loads the next page
		list.getAdapter().getView(12, null, list).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 15 + 1;
			}
		});
		// The server must have seen two requests for game 123, for pages 0 and 1.
		assertEquals(Arrays.asList("机战王|123|0", "机战王|123|1"), UserGiftApi.guideRequests);
		// Row 13 is the fourteenth guide, so the browser is expected to get /guide/14.
		list.performItemClick(list.getAdapter().getView(13, null, list), 13, 13);
		Intent browser = shadowOf(center).getNextStartedActivity();
		assertEquals(EgameBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(server.url + "/guide/14", browser.getStringExtra("url"));
	}

	@Test
	public void guideWithAPageFromTheServerShowsItInTheWebView() throws Exception {
		UserApi.extInfo.set(1, "{\"id\":833,\"url\":\"guide.portal.example/game/123\"}");
		FloatPopupManager.getInstance().requestStatus();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return StrategyPage.getInstance(activity).url.length() > 0;
			}
		});
		Activity center = open(FloatPopupManager.getInstance().rightNewsButton);
		WebView web = (WebView) center.findViewById(R.id.egame_guide_browser);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.egame_guide_list).getVisibility());
		assertEquals("http://guide.portal.example/game/123", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void forumShowsTheServersPageWithTheJsBridge() throws Exception {
		Activity center = open(FloatPopupManager.getInstance().leftServiceButton);
		assertEquals(View.VISIBLE, center.findViewById(R.id.egame_user_activity_bbs).getVisibility());
		WebView web = (WebView) center.findViewById(R.id.am_webview1);
		assertEquals(server.url + "/bbs", shadowOf(web).getLastLoadedUrl());
		// The forum page must expose the jsCall bridge.
		assertTrue(shadowOf(web).getJavascriptInterface("jsCall") instanceof JsCallAndroid);
		// a file the page asks for comes back to it
		assertEquals("content://media/1", chooseFile(center, web)[0][0].toString());
	}

	/** Lets the page ask for a file and answers the chooser with content://media/1. */
	private static Uri[][] chooseFile(Activity host, WebView web) {
		// A one-element holder lets the anonymous callback pass the array out to the caller.
		final Uri[][] chosen = new Uri[1][];
		shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
			public void onReceiveValue(Uri[] value) {
				chosen[0] = value;
			}
		}, null);
		ShadowActivity.IntentForResult chooser = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(1234, chooser.requestCode);
		shadowOf(host).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		return chosen;
	}

	@Test
	public void onlyTheSdksPagesGetTheJsBridge() throws Exception {
		// a page of another site: no JavaScript, no jsCall
		Intent other = new Intent(activity, EgameBrowserActivity.class).putExtra("url", "http://other.example/a");
		WebView web = (WebView) Robolectric.buildActivity(EgameBrowserActivity.class, other).setup().get().findViewById(R.id.am_webview1);
		assertEquals("http://other.example/a", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(web).getJavascriptInterface("jsCall"));
		assertFalse(web.getSettings().getJavaScriptEnabled());
		// as the SDK ships: its own host over cleartext http gets no jsCall, its default https page does
		ApiUrls.scheme = "https://";
		other.putExtra("url", "http://portal.example/?p=3g");
		web = (WebView) Robolectric.buildActivity(EgameBrowserActivity.class, other).setup().get().findViewById(R.id.am_webview1);
		assertNull(shadowOf(web).getJavascriptInterface("jsCall"));
		web = (WebView) Robolectric.buildActivity(EgameBrowserActivity.class).setup().get().findViewById(R.id.am_webview1);
		assertEquals("https://portal.example/?p=3g", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getJavascriptInterface("jsCall") instanceof JsCallAndroid);
		// Restores the scheme so that later tests see http again.
		ApiUrls.scheme = "http://";
		// the forum's link to another site opens in the system browser
		Activity center = open(FloatPopupManager.getInstance().leftServiceButton);
		WebView forum = (WebView) center.findViewById(R.id.am_webview1);
		// Returning true means the forum WebView does not load the foreign link. It stays on /bbs,
		// and an ACTION_VIEW intent opens the link outside the app.
		assertTrue(shadowOf(forum).getWebViewClient().shouldOverrideUrlLoading(forum, "http://other.example/b"));
		assertEquals(server.url + "/bbs", shadowOf(forum).getLastLoadedUrl());
		Intent view = shadowOf(center).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://other.example/b", view.getDataString());
	}

	@Test
	public void helpShowsTheServiceInfoAndItsLinks() throws Exception {
		Activity center = open(FloatPopupManager.getInstance().leftHelpButton);
		View help = center.findViewById(R.id.egame_user_activity_customer);
		assertEquals(View.VISIBLE, help.getVisibility());
		assertEquals("客服QQ 10000", ((TextView) help.findViewById(R.id.customer_detail_content_first)).getText().toString());
		// Non-zero heights show that the two link rows are laid out, not just present.
		assertTrue(help.findViewById(R.id.customer_detail_pro_ll).getHeight() > 0);
		assertTrue(help.findViewById(R.id.customer_detail_goforum_rl).getHeight() > 0);
		help.findViewById(R.id.customer_detail_pro_ll).performClick();
		Intent view = shadowOf(center).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.url + "/help", view.getDataString());
		// the forum link opens the in-app forum in place of the help page
		help.findViewById(R.id.customer_detail_goforum_rl).performClick();
		assertEquals(View.VISIBLE, center.findViewById(R.id.egame_user_activity_bbs).getVisibility());
		assertEquals(View.GONE, help.getVisibility());
	}

	@Test
	public void goldCenterOpensInTheBrowser() throws Exception {
		// The mission button starts the browser directly with the /gold url from ext info.
		FloatPopupManager.getInstance().leftMissionButton.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Activity browser = Robolectric.buildActivity(EgameBrowserActivity.class, intent).setup().get();
		assertEquals(server.url + "/gold", shadowOf((WebView) browser.findViewById(R.id.am_webview1)).getLastLoadedUrl());
	}

	@Test
	public void browserNavigatesAnswersTheJsBridgeHandsDownloadsOnAndReturnsAChosenFile() throws Exception {
		Intent intent = new Intent(activity, EgameBrowserActivity.class).putExtra("url", server.url + "/a");
		Activity browser = Robolectric.buildActivity(EgameBrowserActivity.class, intent).setup().get();
		final WebView web = (WebView) browser.findViewById(R.id.am_webview1);
		assertEquals(server.url + "/a", shadowOf(web).getLastLoadedUrl());
		// a link in the page loads in place; when it has loaded, back is offered
		shadowOf(web).pushEntryToHistory(server.url + "/a");
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url + "/b");
		shadowOf(web).pushEntryToHistory(server.url + "/b");
		// Runs the posted tasks so the in-place load of /b is carried out.
		idle();
		assertEquals(server.url + "/b", shadowOf(web).getLastLoadedUrl());
		browser.findViewById(R.id.goback).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shadowOf(web).getWebViewClient().onPageFinished(web, server.url + "/a");
		browser.findViewById(R.id.goforwrad).performClick();
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		// After a reload the icon's tag reads stop, and a second tap turns it back to refresh.
		View refresh = browser.findViewById(R.id.ivStopOrRefresh);
		refresh.performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertEquals("stop", refresh.getTag());
		refresh.performClick();
		assertEquals("refresh", refresh.getTag());

		JsCallAndroid js = (JsCallAndroid) shadowOf(web).getJavascriptInterface("jsCall");
		// Each bridge call answers by loading a javascript: url that calls the page's function.
		// pushed reads the JSON argument of that call.
		js.getDeviceParams();
		JSONObject device = new JSONObject(pushed(web, "setDeviceParams")).getJSONObject("device_params");
		assertEquals("460031234567890", device.getString("imsi"));
		assertEquals("A0000012345678", device.getString("meid"));
		js.getUserParams();
		JSONObject user = new JSONObject(pushed(web, "setUserParams")).getJSONObject("user_params");
		assertEquals("10001", user.getString("user_id"));
		assertEquals(UserApi.tokens.keySet().iterator().next(), user.getString("access_token"));

		// A download is handed to another app as ACTION_VIEW on the download's url.
		shadowOf(web).getDownloadListener().onDownloadStart(server.url + "/activity.apk", "", "", "application/vnd.android.package-archive", 1);
		Intent download = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.url + "/activity.apk", download.getDataString());
		assertEquals("content://media/1", chooseFile(browser, web)[0][0].toString());
	}

	/** The JSON argument the page's function was called with. */
	private static String pushed(final WebView web, final String function) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:" + function + "(");
			}
		});
		String call = shadowOf(web).getLastLoadedUrl();
		// Wraps the call's argument as the value of key a so org.json can parse it whatever its
		// JSON type. For setUserParams("{...}") this gives {"a":"{...}"}, and getString returns
		// the inner JSON text.
		return new JSONObject("{\"a\":" + call.substring(call.indexOf('(') + 1, call.length() - 1) + "}").getString("a");
	}

	@Test
	public void eventsReachTheLogServer() throws Exception {
		open(FloatPopupManager.getInstance().leftFunctionButton);
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return events().contains("page_gift");
			}
		});
		List<String> events = events();
		assertTrue(events.toString(), events.containsAll(Arrays.asList("login", "gift_click", "page_gift")));
		// events() keeps the order of LogApi.logs, so the index of page_gift also finds its raw
		// log line.
		Map<String, String> line = LogApi.fields(LogApi.logs.get(events.indexOf("page_gift")));
		assertEquals("user_sdk", line.get("from"));
		assertEquals("243", line.get("app_key"));
	}

	/** A center opened again keeps no page of the first one. */
	@Test
	public void aCenterOpenedAgainBuildsItsOwnPages() throws Exception {
		// Finishes one center and opens another. Every page singleton checked below must now hold
		// the second activity's WindowManager.
		open("account").finish();
		FloatViewActivity again = open("account");
		assertSame(again.getWindowManager(), LoadingPage.getInstance(again).windowManager);
		assertSame(again.getWindowManager(), AccountMessageView.getInstance(again).windowManager);
		assertSame(again.getWindowManager(), ProfilePage.getInstance(again).windowManager);
		assertSame(again.getWindowManager(), GameBottomView.getInstance(again).windowManager);
		assertSame(again.getWindowManager(), GiftDetailView.getInstance(again).windowManager);
	}

	/**
	 * Collects the event_key of each logged line, in log order.
	 */
	private static List<String> events() throws Exception {
		List<String> events = new ArrayList<String>();
		for (String line : LogApi.logs) {
			events.add(LogApi.fields(line).get("event_key"));
		}
		return events;
	}
}
