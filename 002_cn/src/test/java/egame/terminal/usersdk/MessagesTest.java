/*
 * Checks the account center's message inbox and the message-list fetch. beforeLogin seeds two
 * messages before the player logs in. The first test opens the inbox from the account page, reads
 * a row, opens that message's dialog and steps back with the left arrow. The second test adds an
 * unreadable entry, calls the fetch directly and waits on the listener.
 */
package egame.terminal.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.egame.terminal.stub.UserApi;
import cn.egame.terminal.usersdk.R;
import cn.egame.terminal.usersdk.account.MessageListListener;
import cn.egame.terminal.usersdk.account.MessagePushDialog;
import egame.terminal.usersdk.customview.FloatViewActivity;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends LoggedInTest {

	@Override
	protected void beforeLogin() {
		// Order matters: id 7 lands at position 0 and id 8 at position 1, and the row and arrow
		// checks below rely on that.
		UserApi.messages.add("{\"message_id\":7,\"message_title\":\"停服公告\",\"message_content\":\"<p>周二维护</p>\",\"message_from\":\"爱游戏\",\"start_time\":\"2026-12-01\"}");
		UserApi.messages.add("{\"message_id\":8,\"message_title\":\"新区开启\",\"message_content\":\"<p>新区今日开启</p>\",\"message_from\":\"爱游戏\",\"start_time\":\"2026-12-02\"}");
	}

	/** The account center's inbox entry. */
	private ListView openInbox() throws Exception {
		FloatViewActivity center = open("account");
		View account = center.findViewById(R.id.egame_user_activity_account);
		// The inbox row is clicked only once the account page shows, and the list is then waited
		// for in turn.
		awaitShown(account);
		account.findViewById(R.id.egame_account_message_rl).performClick();
		final ListView list = (ListView) center.findViewById(R.id.message_list);
		awaitShown(list);
		return list;
	}

	@Test
	public void inboxListsTheMessagesAndOpensOne() throws Exception {
		ListView list = openInbox();
		// The adapter also counts footer rows, so they are subtracted to leave just the two seeded
		// messages.
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("新区开启", ((TextView) row.findViewById(R.id.egame_messagelist_title)).getText().toString());
		assertEquals("爱游戏", ((TextView) row.findViewById(R.id.egame_messagelist_comefrom)).getText().toString());

		// Position 1 opens message 8, which is the last of the two, in a dialog holding a title
		// view and a web view.
		list.performItemClick(row, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("新区开启", ((TextView) dialog.findViewById(R.id.egame_mesgdialog_titletv)).getText().toString());
		WebView page = (WebView) dialog.findViewById(R.id.egame_mesgdialog_webview);
		// The content reaches the web view as raw data, so the check reads what loadData last
		// received.
		assertEquals("<p>新区今日开启</p>", shadowOf(page).getLastLoadData().data);
		// the last message: only the arrow back to the first
		assertEquals(View.GONE, dialog.findViewById(R.id.egame_user_mesgdialog_rightarr).getVisibility());
		dialog.findViewById(R.id.egame_user_mesgdialog_leftarr).performClick();
		assertEquals("停服公告", ((TextView) dialog.findViewById(R.id.egame_mesgdialog_titletv)).getText().toString());
		dialog.findViewById(R.id.egame_mesgdialog_canclebt).performClick();
		assertTrue(!dialog.isShowing());
	}
	@Test
	public void aMessageListThatCannotBeReadIsAFailedLoad() throws Exception {
		UserApi.messages.add("null");
		// A one-slot array lets the anonymous listener write back; null means neither callback has
		// run yet.
		final String[] heard = new String[1];
		MessagePushDialog.fetchMessages(123, "0", new MessageListListener() {
			public void onMessagesLoaded(List messages, String time) {
				heard[0] = "loaded";
			}

			public void onLoadFailed() {
				heard[0] = "failed";
			}
		}, activity, false);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return heard[0] != null;
			}
		});
		// An unreadable list must end in onLoadFailed, not in onMessagesLoaded.
		assertEquals("failed", heard[0]);
	}

}
