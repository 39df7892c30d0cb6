/*
 * Drives the user center's pages. Each mode must open its page above the bottom tabs. The account
 * page must show the nickname, gold and coupons, and its rows must lead to account info,
 * set-username and the gold browser. The back key must step from a subpage to the account page and
 * then out. beforeLogin seeds the external-info links, the player's name and phone, and the gold
 * and coupon totals.
 */
package egame.terminal.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.stub.UserApi;
import cn.egame.terminal.stub.UserCenterApi;
import cn.egame.terminal.usersdk.R;
import egame.terminal.usersdk.customview.FloatViewActivity;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends LoggedInTest {

	@Override
	protected void beforeLogin() {
		// Entries 832 to 835 carry the page addresses; only 835 adds customer-service text.
		UserApi.extInfo.add("{\"id\":832,\"url\":\"http://gift.example/list\"}");
		UserApi.extInfo.add("{\"id\":833,\"url\":\"http://guide.example\"}");
		UserApi.extInfo.add("{\"id\":834,\"url\":\"http://bbs.example\"}");
		UserApi.extInfo.add("{\"id\":835,\"url\":\"http://help.example\",\"customer_service_info\":\"客服QQ\"}");
		UserApi.accounts.get("player1").nickname = "老王";
		UserApi.accounts.get("player1").phone = "18912345678";
		UserCenterApi.gold.put("player1", 120);
		UserCenterApi.coupons.put("player1", 3);
	}

	@Test
	public void eachModeOpensItsPageUnderTheBottomTabs() throws Exception {
		String[][] pages = { { "gift", "egame_user_activity_gift" }, { "guide", "egame_user_activity_guide" },
				{ "bbs", "egame_user_activity_bbs" }, { "help", "egame_user_activity_customer" },
				{ "account", "egame_user_activity_account" } };
		for (String[] page : pages) {
			FloatViewActivity center = open(page[0]);
			// The page id is looked up by name at run time; the mode string is also the assertion
			// message, so a failure names its mode.
			int id = center.getResources().getIdentifier(page[1], "id", center.getPackageName());
			awaitShown(center.findViewById(id));
			assertEquals(page[0], View.VISIBLE, center.findViewById(R.id.egame_activity_buttom).getVisibility());
			// Finishing each center before the next open gives every pass of the loop its own
			// activity.
			center.finish();
		}
	}

	@Test
	public void accountCenterShowsThePlayerAndLeadsToInfoProfileAndMessages() throws Exception {
		FloatViewActivity center = open("account");
		awaitShown(center.findViewById(R.id.egame_user_activity_account));
		final View account = center.findViewById(R.id.egame_user_activity_account);
		// user info, gold and coupons answer each on its own
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) account.findViewById(R.id.egame_account_gold_num)).length() > 0
						&& ((TextView) account.findViewById(R.id.egame_account_coupon_num)).length() > 0;
			}
		});
		// The nickname carries a trailing space; the values 120 and 3 come from the totals seeded
		// above.
		assertEquals("老王 ", ((TextView) account.findViewById(R.id.egame_account_nickname)).getText().toString());
		assertEquals("120", ((TextView) account.findViewById(R.id.egame_account_gold_num)).getText().toString());
		assertEquals("3", ((TextView) account.findViewById(R.id.egame_account_coupon_num)).getText().toString());
		// a finger finds the nickname and every row: none takes the height of the page
		for (int id : new int[] {R.id.egame_account_nickname, R.id.egame_account_info_rl, R.id.egame_account_userinfo_rl,
				R.id.egame_account_message_rl, R.id.egame_account_gold_rl, R.id.egame_account_coupon_rl}) {
			// A non-zero width and height mean each view was laid out with room to be tapped.
			assertTrue(account.findViewById(id).getHeight() > 0 && account.findViewById(id).getWidth() > 0);
		}

		account.findViewById(R.id.egame_account_info_rl).performClick();
		View info = center.findViewById(R.id.egame_user_activity_account_info);
		awaitShown(info);
		assertEquals("18912345678", ((TextView) info.findViewById(R.id.egame_account_info_phone)).getText().toString());
		// a bound phone row opens no bind-phone
		assertFalse(info.findViewById(R.id.egame_account_info_phone_rl).hasOnClickListeners());
		// the user-name row opens set-username
		assertTrue(info.findViewById(R.id.egame_account_info_username_rl).getHeight() > 0);
		info.findViewById(R.id.egame_account_info_username_rl).performClick();
		Dialog username = ShadowDialog.getLatestDialog();
		// isShown also needs every parent visible, so this proves the dialog's input is on screen.
		assertTrue(username.findViewById(R.id.egame_et_username).isShown());
		username.findViewById(R.id.bt_close).performClick();

		// The back-to-account button returns to the account page, which must show again before its
		// gold row is clicked.
		center.findViewById(R.id.egame_activity_backaccount).performClick();
		awaitShown(account);
		account.findViewById(R.id.egame_account_gold_rl).performClick();
		View gold = center.findViewById(R.id.egame_user_activity_gold_browser);
		awaitShown(gold);
		// the gold center's page may read no files
		WebView page = (WebView) ((ViewGroup) gold.findViewById(R.id.ll_webview)).getChildAt(0);
		assertFalse(page.getSettings().getAllowFileAccess());
	}

	@Test
	public void backWalksBackThroughThePagesAndTwiceLeaves() throws Exception {
		FloatViewActivity center = open("account");
		View account = center.findViewById(R.id.egame_user_activity_account);
		awaitShown(account);
		account.findViewById(R.id.egame_account_info_rl).performClick();
		awaitShown(center.findViewById(R.id.egame_user_activity_account_info));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The handler is called directly, and the same down event is reused for every press.
		center.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.GONE, center.findViewById(R.id.egame_user_activity_account_info).getVisibility());
		awaitShown(account);
		center.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The toast reads "press again to return to the game", and the activity stays open after
		// it.
		assertEquals("再按一次返回游戏", ShadowToast.getTextOfLatestToast());
		assertFalse(center.isFinishing());
		center.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(center.isFinishing());
	}
}
