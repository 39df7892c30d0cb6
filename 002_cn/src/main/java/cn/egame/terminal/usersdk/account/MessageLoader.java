/*
 * Countdown listener that, when the countdown ends, reads every stored Message from the local
 * database into the inbox's list and updates the inbox UI; ticks are ignored. It builds one
 * ScrollView page per new message, and it shows the list only if the inbox is still the current
 * view. If there are no messages, it hides the inbox and switches the loading page to its main
 * view.
 */
package cn.egame.terminal.usersdk.account;

import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.egame.terminal.usersdk.data.model.Message;

import java.util.List;

class MessageLoader implements CountdownListener {
	private final AccountMessageView messageView;
	
	MessageLoader(AccountMessageView messageView) {
		this.messageView = messageView;
	}
	
	public void onTick(int value) {
	}

	public void onFinish() {
		try {
			DatabaseManager dbManager = null;
			
			// Uses the existing message store when there is one, and otherwise asks AccountHelper
			// to create the manager.
			if (AccountHelper.messageStore == null) {
				dbManager = AccountHelper.createMessageManager(AccountMessageView.activity);
			} else {
				dbManager = DatabaseManager.getInstance(AccountHelper.messageStore);
			}

			List messages = dbManager.query(Message.class,
					SelectBuilder.forTable(Message.class).selectAll());

			System.currentTimeMillis();

			// Only rows the list does not already contain are appended, so repeated loads do not
			// add entries that contains already finds.
			for (int i = 0; i < messages.size(); i++) {
				if (!this.messageView.messages.contains(messages.get(i))) {
					this.messageView.messages.add(messages.get(i));
				} 
			}
		} catch (DbException e) {
			// A database error is logged, and the UI update below still runs with whatever the
			// list already holds.
			e.printStackTrace();
		}
		
			
		if (this.messageView.messages.size() > 0) {
			// Example: 3 messages and 1 existing page give a diff of 2, and the loop builds pages
			// for indexes 1 and 2, because pageViews.size() grows by one on each pass.
			int diff = this.messageView.messages.size() - this.messageView.pageViews.size();
			for (int i = 0; i < diff; i++) {
				TextView tv = new TextView(AccountMessageView.activity);
				tv.setTextColor(ResourceHelper.getColorId("mesgpush_other", AccountMessageView.activity));
				
				ScrollView sv = new ScrollView(AccountMessageView.activity);
				// Screens under 500 pixels in either dimension get 8.3dp text.
				if ((messageView.windowManager.getDefaultDisplay().getHeight()<500)
						||(messageView.windowManager.getDefaultDisplay().getWidth()<500)) {
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageView.dpToPx(8.3f));
				}
				tv.setText(((Message)this.messageView.messages.get(this.messageView.pageViews.size())).message_content);
				sv.addView(tv);
				
				this.messageView.pageViews.add(sv);
			}
			
			// A single message also sets the dialog title.
			if (this.messageView.messages.size() == 1) {
				messageView.dialogTitleView.setText(((Message)this.messageView.messages.get(0)).message_title);
			}
			
			messageView.adapter.notifyDataSetChanged();
			
			if (AppConfig.currentView.equals("GameAccountMessageView")) {
				messageView.makeVisible();
				
				messageView.messageList.setVisibility(View.VISIBLE);
				
				LoadingPage.getInstance(AccountMessageView.activity).hide();
			}
		} else {
			// With no messages, the inbox hides and the loading page switches to its main view.
			messageView.messageList.setVisibility(View.GONE);
			messageView.hide();
			
			LoadingPage.getInstance(AccountMessageView.activity).showMain();
		}
		
		// Ends the load-more footer in every case.
		messageView.messageList.stopLoadMore();
	}
	
}
