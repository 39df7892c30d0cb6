/*
 * Shows pushed messages or bulletins in a popup with a title, a WebView for the HTML content and
 * left/right arrows to page. A single instance is cached per activity. showDialog must run before
 * showMessages, since it inflates dialogView, finds the views and creates the dialog that
 * showMessages fills or dismisses. messages holds every message in display order and index points
 * at the one on screen. unreadMessages starts as the list minus the first and shrinks as the user
 * pages; the cancel handlers then report from these lists. fetchMessages issues the network
 * request whose result reaches a MessageListListener through MessageFetchCallback.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.usersdk.data.model.Message;

import java.util.ArrayList;
import java.util.List;

public class MessagePushDialog extends BaseLoginView implements View.OnClickListener {
    /**
     * Cached dialog, replaced when a different activity asks for it.
     */
    private static MessagePushDialog instance;
    private LinearLayout dialogView;
    private TextView messageTitle;
    private Button cancelButton;
    private Button secondCancelButton;
    CheckBox checkBox;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private RelativeLayout messageLayout;
    CustomDialog dialog;
    private WebView webView;
    /**
     * Messages not yet brought on screen. MessagePushCancelListener reports these when the
     * checkbox is unchecked.
     */
    List unreadMessages = new ArrayList();
    List messages = new ArrayList();
    /**
     * Position in messages of the message currently shown. It stays between 0 and messages.size()
     * - 1 while paging.
     */
    private int index = 0;

    private MessagePushDialog(Activity activity) {
        super(activity);
    }

    public static MessagePushDialog getInstance(Activity activity) {
        // Builds a new instance when none exists or the stored activity differs from the caller's,
        // so views and windows come from the caller's activity.
        if (MessagePushDialog.activity != activity || instance == null) {
            instance = new MessagePushDialog(activity);
        }
        return instance;
    }

    @Override
    public void onViewAttached(View view) {

    }

    private void initWebView() {
        // Links tapped inside a message go through MessagePushWebViewClient. JavaScript is on, and
        // single-column layout fits the HTML to the dialog width.
        webView.setWebViewClient(new MessagePushWebViewClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * Finds each view by resource name in the inflated layout, wires the arrows to this class's
     * onClick, and sizes the message area for the screen. bShowGotIt swaps the checkbox and cancel
     * button for the second cancel button.
     */
    private void initViews(boolean bShowGotIt) {
        this.messageTitle = dialogView.findViewById(ResourceHelper
                .getIdId("egame_mesgpush_titletv", activity));
        this.cancelButton = dialogView.findViewById(ResourceHelper
                .getIdId("egame_mesgpush_canclebt", activity));
        secondCancelButton = dialogView.findViewById(ResourceHelper.getIdId("egame_mesgpush_canclebt2", activity));
        this.checkBox = dialogView
                .findViewById(ResourceHelper.getIdId("egame_mesgpush_cb", activity));
        webView = dialogView.findViewById(ResourceHelper
                .getIdId("egamge_mesgpush_webview", activity));
        initWebView();
        this.leftArrow = dialogView.findViewById(ResourceHelper.getIdId(
                "egame_user_mesgpush_leftarr", activity));
        this.rightArrow = dialogView.findViewById(ResourceHelper
                .getIdId("egame_user_mesgpush_rightarr", activity));
        this.messageLayout = dialogView.findViewById(ResourceHelper
                .getIdId("egame_mesgpush_msg", activity));
        rightArrow.setOnClickListener(this);
        leftArrow.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

        // Screens at least 500 px in both dimensions get a 230 dp message area. Smaller screens
        // get 180 dp and smaller text. For example, 480x320 takes the small branch.
        if (windowManager.getDefaultDisplay().getWidth() >= 500 && windowManager
                .getDefaultDisplay().getHeight() >= 500) {
            layoutParams.height = dpToPx(230.0f);
        } else {
            layoutParams.height = dpToPx(180.0f);
            messageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(10.7f));
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(7.7f));
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(9.0f));
            secondCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(9.0f));
        }
        // Portrait overrides the height back to 230 dp. A 480x800 screen first gets 180 dp and the
        // smaller text, then 230 dp here, and the smaller text stays.
        if (windowManager.getDefaultDisplay().getHeight() > windowManager
                .getDefaultDisplay().getWidth()) {
            layoutParams.height = dpToPx(230.0f);
        }
        // Build.VERSION.SDK is a string, so it is parsed. Below API 17 the checkbox gets 20 dp of
        // left padding.
        if (Integer.valueOf(Build.VERSION.SDK).intValue() < 17) {
            checkBox.setPadding(dpToPx(20.0f), 0, 0, 0);
        }
        messageLayout.setLayoutParams(layoutParams);
        checkBox.setSelected(false);

        if (bShowGotIt) {
            checkBox.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            secondCancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the floating view as showing, shows a loading progress, and builds the popup. Its
     * content stays invisible until showMessages calls showViews. The dismiss listener receives
     * bShowGotIt.
     */
    public void showDialog(String title, boolean bShowGotIt) {
        ViewManager.isFloatShowing = true;
        ViewManager.getInstance().showProgress(activity, 10001, "", "数据加载中");
        this.dialogView = (LinearLayout) activity.getLayoutInflater().inflate(
                ResourceHelper.getLayoutId("egame_user_sdk_messagepush", activity), null);
        initViews(bShowGotIt);
        hideViews();
        if (dialog != null) {
            dialog = null;
        }
        dialog = new PopupDialogBuilder(activity).setContentView(dialogView).build();
        dialog.setOnDismissListener(new MessageDismissListener(this, bShowGotIt));
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

        // Both branches give 360 dp, so screen size does not change the width here. Only portrait
        // does, setting the width to the full screen width in pixels.
        if (windowManager.getDefaultDisplay().getWidth() >= 500 && windowManager
                .getDefaultDisplay().getHeight() >= 500) {
            layoutParams.width = dpToPx(360.0f);
        } else {
            layoutParams.width = dpToPx(360.0f);
        }

        if (windowManager.getDefaultDisplay().getHeight() > windowManager
                .getDefaultDisplay().getWidth()) {
            layoutParams.width = windowManager.getDefaultDisplay().getWidth();
        }

        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Branches are tested in order, so index 0 always takes the first branch. The last index hides
     * the right arrow, and any index in between shows both arrows.
     */
    private void updateArrows() {
        if (index == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        } else if (index == messages.size() - 1) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        } else if (index > 0 && index < messages.size() - 1) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves requestTime as the last timestamp, resets paging to the first message, and closes the
     * progress dialog. An empty list dismisses the popup. Otherwise the first message is loaded
     * and reported as shown. The list is added to both messages and unreadMessages, minus the
     * first message, which is now seen. For example, A,B,C leaves unread B,C with the right arrow
     * visible.
     */
    public void showMessages(List userMsessages, String requestTime) {
        AccountHelper.setLastTimeStamp(activity, requestTime);
        index = 0;
        ViewManager.getInstance().dismissProgressDialog();
        if (userMsessages.size() == 0) {
            dialog.dismiss();
            return;
        }
        webView.loadData(((Message) userMsessages.get(0)).message_content,
                "text/html;charset=utf-8", "UTF-8");
        Logger.logDebug("qiuquan", "scale:" + webView.getScale());
        checkBox.setChecked(false);
        leftArrow.setVisibility(View.INVISIBLE);
        EventReporter.reportNotificationShow(activity, (Message) userMsessages.get(0));
        unreadMessages.addAll(userMsessages);
        messages.addAll(userMsessages);
        unreadMessages.remove(userMsessages.get(0));
        showViews();

        messageTitle.setText(((Message) userMsessages.get(0)).message_title);
        checkBox.setOnClickListener(new CheckAllListener(this, userMsessages));
        cancelButton.setOnClickListener(new MessagePushCancelListener(this));
        secondCancelButton.setOnClickListener(new DismissClickListener(this));
        // The right arrow appears only when there is a second message to page to.
        if (userMsessages.size() == 1) {
            rightArrow.setVisibility(View.INVISIBLE);
        } else if (userMsessages.size() > 1) {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a GET with cache mode 0, a 10 s timeout and no retries. bNotice picks the bulletin URL
     * for vcode, or the message URL for vcode and the current AppConfig.uid. MessageFetchCallback
     * gets the same flag, so it reads the matching JSON array.
     */
    public static void fetchMessages(int msgType, String vcode,
                                     MessageListListener listener, Context context, boolean bNotice) {
        HttpRequest httpRequest = new RequestBuilder().setCacheMode(0).setTimeout(10000).setRetryCount(0)
                .build();

        String url = bNotice ? ApiUrls.getBulletinUrl(vcode) : ApiUrls.getMessageUrl(vcode, AppConfig.uid + "");

        Logger.logDebug("消息推送地址", url);
        NetworkClient.getInstance().request(url, httpRequest, new MessageFetchCallback(bNotice, context, listener));
    }

    /**
     * INVISIBLE keeps the layout space. This differs from hide(), which uses GONE and is what
     * isShowing checks.
     */
    public void hideViews() {
        messageTitle.setVisibility(View.INVISIBLE);
        messageLayout.setVisibility(View.INVISIBLE);
        dialogView.setVisibility(View.INVISIBLE);
    }

    public void showViews() {
        messageTitle.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.VISIBLE);
        dialogView.setVisibility(View.VISIBLE);
    }

    @Override
    public void makeVisible() {
        if(dialogView != null){
            dialogView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if(dialogView != null){
            dialogView.setVisibility(View.GONE);
        }
    }

    /**
     * True unless dialogView is missing or GONE. Views made INVISIBLE by hideViews still count as
     * showing.
     */
    public boolean isShowing() {
        if(dialogView != null){
            return dialogView.getVisibility() !=(View.GONE);
        }
        return false;
    }

    /**
     * The right arrow moves forward and stops at the last message; the left arrow moves back and
     * stops at 0. Each click reloads the title and content for the new index and reports it shown.
     * It then takes the message out of unreadMessages and refreshes the arrows.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == rightArrow.getId()) {
            if (index < messages.size() - 1) {
                index++;
            }
            messageTitle.setText(((Message) messages.get(index)).message_title);
            webView.loadData(((Message) messages.get(index)).message_content,
                    "text/html;charset=utf-8", "");
            EventReporter.reportNotificationShow(activity, (Message) messages.get(index));
            // The inner remove call is what takes the shown message out of unreadMessages.
            if (unreadMessages.contains(unreadMessages.remove(messages.get(index)))) {
                unreadMessages.remove(messages.get(index));
            }
            Logger.logDebug("qiuquan", "scale:" + webView.getScale());
            updateArrows();
        } else if (id == leftArrow.getId()) {
            if (index > 0) {
                index--;
            }
            messageTitle.setText(((Message) messages.get(index)).message_title);
            webView.loadData(((Message) messages.get(index)).message_content,
                    "text/html;charset=utf-8", "");
            Logger.logDebug("qiuquan", "scale:" + webView.getScale());
            EventReporter.reportNotificationShow(activity, (Message) messages.get(index));
            if (unreadMessages.contains(unreadMessages.remove(messages.get(index)))) {
                unreadMessages.remove(messages.get(index));
            }
            updateArrows();
        }
    }

    /**
     * Drops the cached instance, so the next getInstance builds a new dialog.
     */
    public void clearInstance() {
        instance = null;
    }
}
