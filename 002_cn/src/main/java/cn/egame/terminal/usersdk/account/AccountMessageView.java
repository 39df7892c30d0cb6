/*
 * Shows the player's inbox inside a shared activity: a list of stored messages, and a popup dialog
 * that renders one message as HTML with arrows to step through the others. show() clears the
 * messages and pageViews lists, wires the listeners and starts MessageLoader through a countdown.
 * The loader fills both lists from the local message database, then either shows the list or hands
 * back to the loading page's main view. showMessage(pos) sizes and opens the dialog for one entry,
 * and onClick handles the title, close and arrow taps using currentIndex as the shared position.
 * onViewAttached must run before show or showMessage, because it builds the list, the adapter and
 * the dialog layout.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.usersdk.data.model.Message;
import cn.egame.terminal.usersdk.ui.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class AccountMessageView extends BaseLoginView implements OnClickListener {
	
	private static AccountMessageView instance;
	/**
	 * One instance is kept. It is rebuilt when the activity's window manager is not the one the
	 * cached instance holds, so a new activity gets a fresh view.
	 */
	public static AccountMessageView getInstance(Activity activity) {
		// 共用的activity可能已由其它面板换成新的Activity, 以本面板的窗口判断
		if (instance == null || instance.windowManager != activity.getWindowManager()) {
			instance = new AccountMessageView(activity);
		}
		return instance;
	}

	protected AccountMessageView(Activity activity) {
		super(activity);
	}
	
	CustomListView messageList;
	
	/**
	 * Raw list of Message entries filled by MessageLoader; indexes into it are what currentIndex
	 * and showMessage use.
	 */
	List messages = new ArrayList();
	MessageAdapter adapter;
	
	/**
	 * One ScrollView per message, built by MessageLoader so that page i holds the content of
	 * message i; onShown clears it together with messages.
	 */
	ArrayList pageViews = new ArrayList();
	
	private FrameLayout dialogLayout;
	private CustomDialog dialog;
	
	@Override
	public void onViewAttached(View viewRoot) {
		// Builds the list panel first, then the dialog layout that every dialog made by
		// showMessage reuses.
		initViews(viewRoot);
		createDialog();
	}
	
	public void show() {
		// currentView is set before loading starts, because MessageLoader only makes this panel
		// visible if it is still the current view when loading ends.
		AppConfig.currentView = "GameAccountMessageView";
		onShown();
		setListeners();
	}
	
	@Override
	public void showMain() {
		LoadingPage.getInstance(activity).hide();
		super.makeVisible();
		// The list stays hidden here; MessageLoader shows it only when there is at least one
		// message.
		messageList.setVisibility(View.GONE);
	}
	
	private void initViews(View view) {
		rootView = view;
		closeButton = (ImageView) findViewByName("egame_activity_logo");
		titleView = (TextView) findViewByName("egame_activity_titiletv");
		messageList = (CustomListView) findViewByName("message_list");
		messageList.setVisibility(View.GONE);
		contentView = findViewByName("egame_activity_ttrl");
		logoView = (ImageView) findViewByName("egame_activity_finish");
		
		// Pull-to-refresh and pull-to-load are both switched off for this list.
		messageList.setPullRefreshEnable(false);
		messageList.setPullLoadEnable(false);
		messageList.setFooterProgressBarDrawable(activity.getResources().getDrawable(
				ResourceHelper.getDrawableId("egame_footer_windmill_anim", activity)));
		
		rootView.findViewById(ResourceHelper.getIdId("egame_user_sdk_mesg_loading", activity));
		
		// The adapter is given the messages list; onShown and MessageLoader change that list and
		// then call notifyDataSetChanged.
		adapter = new MessageAdapter(this, messages);
		messageList.setAdapter(adapter);
	}
	
	WebView webView;
	private void setupWebView() {
		// JavaScript is on for the dialog's WebView, and SINGLE_COLUMN lays the message HTML out
		// in one column.
		webView.setWebViewClient(new MessageWebViewClient(this));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}
	
	TextView dialogTitleView;
	private Button dialogCloseButton;
	private ImageView leftArrow;
	private ImageView rightArrow;
	
	
	/**
	 * Inflates the dialog layout once and sizes its WebView for the current screen.
	 */
	private void createDialog(){
		
			dialogLayout = (FrameLayout) LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId("egame_user_sdk_account_mesgdialog", activity), null);
		dialogTitleView = (TextView) dialogLayout.findViewById(ResourceHelper.getIdId("egame_mesgdialog_titletv", activity));
		dialogCloseButton = (Button) dialogLayout.findViewById(ResourceHelper.getIdId("egame_mesgdialog_canclebt", activity));
		webView = (WebView) dialogLayout.findViewById(ResourceHelper.getIdId("egame_mesgdialog_webview", activity));
		
		setupWebView();

		leftArrow = (ImageView) dialogLayout.findViewById(ResourceHelper.getIdId("egame_user_mesgdialog_leftarr", activity));
		rightArrow = (ImageView) dialogLayout.findViewById(ResourceHelper.getIdId("egame_user_mesgdialog_rightarr", activity));
		
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Example: a 1280x720 display passes both checks and gets a 230dp WebView. A 480x800
		// display fails the width check, so it gets 195dp and smaller title and button text, and
		// the portrait check below then raises the height to 406dp.
		if((windowManager.getDefaultDisplay().getWidth()>=500) &&(windowManager.getDefaultDisplay().getHeight()>=500)){
			params.height = dpToPx(230);
		}
		else{
			params.height = dpToPx(195);
			dialogTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(10.7f));
			dialogCloseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(9));
		}
		params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		// Portrait screens override either height chosen above.
		if (windowManager.getDefaultDisplay().getHeight() > windowManager
				.getDefaultDisplay().getWidth()) {
			params.height = dpToPx(406);
		}
		// The WebView sits between the title and the close button, with 28dp margins on the left
		// and right.
		params.addRule(RelativeLayout.ABOVE, dialogCloseButton.getId());
		params.addRule(RelativeLayout.BELOW, dialogTitleView.getId());
		params.setMargins(dpToPx(28), 0, dpToPx(28), 0);
		
		// Only on API level 10 do the title's container and the title get explicit params: a 13dp
		// bottom margin on the container, and a horizontally centred title with 13dp above and
		// below.
		if(Build.VERSION.SDK_INT==Build.VERSION_CODES.GINGERBREAD_MR1){
			RelativeLayout rl=(RelativeLayout) dialogLayout.findViewById(ResourceHelper.
					getIdId("egame_mesg_rl", activity));
			FrameLayout.LayoutParams params2=new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params2.setMargins(0, 0, 0, dpToPx(13));
			rl.setLayoutParams(params2);
			
			RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params3.setMargins(0, dpToPx(13), 0, dpToPx(13));
			params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
			dialogTitleView.setLayoutParams(params3);
		}
		
		webView.setLayoutParams(params);
		
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		
		
	}

	@Override
	public void onShown() {
		messages.clear();
		pageViews.clear();
		
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void setListeners() {
		closeButton.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(ResourceHelper.getStringId("egame_activity_message", activity));
		titleView.setOnClickListener(this);
		logoView.setOnClickListener(this);
		
		messageList.setListViewListener(new MessageLoadMoreListener(this));
		messageList.setOnItemClickListener(new MessageItemClickListener(this));
		
		loadMessages();
	}
	
	private int currentIndex;
	
	/**
	 * Builds a new dialog around the shared dialogLayout on each call and shows message pos, which
	 * must be a valid index into messages.
	 */
	final void showMessage(int pos) {
		dialog =new PopupDialogBuilder(activity).setContentView(dialogLayout).build();
		
		dialog.setOnDismissListener(new MessageDialogDismissListener(this));
		
		WindowManager.LayoutParams pam = dialog.getWindow().getAttributes();
		// Example: 1280x720 gives a 360x360dp window. 480x800 first gets 280x320dp, then, being
		// portrait, a 536dp height at the full display width.
		if((windowManager.getDefaultDisplay().getWidth()>=500)&&(windowManager.getDefaultDisplay().getHeight()>=500)){
			pam.width = dpToPx(360);
			pam.height = dpToPx(360); 
		}
		else{
			pam.width = dpToPx(280);
			pam.height = dpToPx(320);
		}
		if (windowManager.getDefaultDisplay().getHeight() > windowManager
				.getDefaultDisplay().getWidth()) {
			pam.height = dpToPx(536);
			pam.width=windowManager.getDefaultDisplay().getWidth();
		}

		
		// currentIndex must be set before updateArrows, which reads it to choose which arrows to
		// show.
		currentIndex = pos;
		updateArrows();
		
		// Each displayed message is reported, here and again on every arrow step.
		EventReporter.reportNotificationShow(activity, (Message)messages.get(pos));
		dialogTitleView.setText(((Message)messages.get(pos)).message_title);
		
		webView.loadData(((Message)messages.get(pos)).message_content, "text/html;charset=utf-8", "");
		
		dialogCloseButton.setOnClickListener(this);
		
		dialog.getWindow().setAttributes(pam);
		dialog.setCancelable(true);
		dialog.show();
	}
	
	/**
	 * Example with three messages: index 0 hides left and shows right, index 2 hides right and
	 * shows left, index 1 shows both. With a single message, index 0 hides both arrows.
	 */
	private void updateArrows() {
		if (currentIndex == 0) {
			leftArrow.setVisibility(View.GONE);
			
			if (messages.size()>1) {
				rightArrow.setVisibility(View.VISIBLE);
			} else {
				rightArrow.setVisibility(View.GONE);
			}
		} else if (currentIndex == messages.size()-1) {
			rightArrow.setVisibility(View.GONE);
			
			leftArrow.setVisibility(View.VISIBLE);
		} else {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}
	}
	
	final void loadMessages() {
		// MessageLoader reads the database and updates the UI in its onFinish, once the countdown
		// started with 2 ends.
		new CountdownTimer().start(new MessageLoader(this), 2);
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// A title tap returns to the account panel and the bottom bar; a logo tap finishes the
		// activity.
		if (id == titleView.getId()) {
			hide();
			
			AccountView.getInstance(activity).makeVisible();
			
			GameBottomView.getInstance(activity).makeVisible();
		} else if (id == logoView.getId()) {
			activity.finish();
		} else if (id == dialogCloseButton.getId()) {
			dialog.dismiss();
		} else if (id == rightArrow.getId()) {
			// The index is clamped, so a right tap at the last message redraws and reports that
			// same message again.
			if (currentIndex < messages.size()-1) {
				currentIndex ++;
			}
			
			dialogTitleView.setText(((Message)messages.get(currentIndex)).message_title);
			updateArrows();
			EventReporter.reportNotificationShow(activity, (Message)messages.get(currentIndex));
			webView.loadData(((Message)messages.get(currentIndex)).message_content, "text/html;charset=utf-8", "");
		} else if (id == leftArrow.getId()) {
			if (currentIndex > 0) {
				currentIndex --;
			}
			
			dialogTitleView.setText(((Message)messages.get(currentIndex)).message_title);
			updateArrows();
			EventReporter.reportNotificationShow(activity, (Message)messages.get(currentIndex));
			webView.loadData(((Message)messages.get(currentIndex)).message_content, "text/html;charset=utf-8", "");
		}
	}
}
