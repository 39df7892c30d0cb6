/*
 * Turns user-SDK actions into analytics events: notification delivery and display, registration,
 * phone binding, logins, page views, fast login and failed up registration. Each public reporter
 * builds an optional HashMap of string parameters and hands it, with a fixed event id, to
 * sendEvent. sendEvent forwards everything to EgameAgent.onEvent, tagged with "user_sdk" and the
 * SDK version. The three login reporters share reportLogin, so every "login" event carries
 * sdk_version and a process type. The class keeps no state, so its calls need no particular order.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.egame.terminal.usersdk.data.model.Message;

import java.util.HashMap;
import java.util.List;

public class EventReporter {

    public static void reportNotificationPass(Context context, List<Message> messages) {
        sendEvent(context, "notification_pass", buildMessagesParams(messages));
    }

    public static void reportNotificationShow(Context context, Message message) {
        sendEvent(context, "notification_show", buildMessageParams(message));
    }

    /**
     * Wraps a single id as "id;" and keeps the trailing semicolon, unlike the list form. For
     * example, id 42 gives msg_id "42;".
     */
    private static HashMap buildMessageParams(Message message) {
        HashMap params = new HashMap();
        StringBuilder messageIds = new StringBuilder();
        messageIds.append(message.message_id).append(";");
        params.put("msg_id", messageIds.toString());
        return params;
    }

    /**
     * Joins the ids with semicolons and then removes the last one, so ids 3 and 7 give "3;7;" and
     * then "3;7". An empty list leaves the builder empty, so lastIndexOf returns -1 and
     * deleteCharAt throws StringIndexOutOfBoundsException.
     */
    private static HashMap buildMessagesParams(List<Message> messages) {
        HashMap params = new HashMap();
        StringBuilder messageIds = new StringBuilder();
        for (Message message : messages) {
            messageIds.append(message.message_id).append(";");
        }
        // drop the trailing separator
        messageIds.deleteCharAt(messageIds.lastIndexOf(";"));
        String msgIds = messageIds.toString();
        params.put("msg_id", msgIds);
        return params;
    }

    /**
     * 记录注册动作
     */
    public static void reportRegist(Context context, String identifier) {
        // The caller's identifier goes into registType unchanged.
        HashMap params = new HashMap();
        params.put("registType", identifier);
        sendEvent(context, "regist", params);
    }

    public static void reportBindUpSuccess(Context context) {
        // The map is null, so this event and the one below carry no parameters.
        sendEvent(context, "BindUpSuccess", null);
    }

    public static void reportBindDownSuccess(Context context) {
        sendEvent(context, "BindDownSuccess", null);
    }

    public static void reportOauthLogin(Context context) {
        reportLogin(context, "oauth");
    }

    public static void reportSsoLogin(Context context) {
        reportLogin(context, "sso");
    }

    public static void reportManualLoginSuccess(Context context) {
        reportLogin(context, "loginManualSuccess");
    }

    /**
     * Shared by the oauth, sso and manual-success login reporters; only the process value differs
     * between them.
     */
    private static void reportLogin(Context context, String processType) {
        HashMap params = new HashMap();
        params.put("sdk_version", String.valueOf(AppConfig.SDK_VERSION_NAME));
        params.put("process", processType);
        sendEvent(context, "login", params);
    }

    public static void reportShowView(Context context, String page) {
        HashMap map = new HashMap();
        map.put("page", page);
        sendEvent(context, "showView", map);
    }

    public static void reportFastLogin(Context context, String loginId) {
        HashMap map = new HashMap();
        map.put("fastLoginType", loginId);
        sendEvent(context, "fastLogin", map);
    }

    /**
     * Generic entry point for keys such as those in ClickEvents; no parameters are attached.
     */
    public static void reportEvent(Context context, String key) {
        sendEvent(context, key, null);
    }

    public static void reportUpRegistFail(Context context, String errorCode) {
        HashMap map = new HashMap();
        map.put("errorCode", errorCode);
        sendEvent(context, "upRgstFail", map);
    }

    /**
     * Package-private, so other classes in this package can send events directly.
     */
    static void sendEvent(Context context, String eventId, HashMap map) {
        // Appending "" turns SDK_VERSION_NAME into a String whatever its type, and the last
        // argument is always null here.
        EgameAgent.onEvent(
                context,
                eventId,
                map,
                "user_sdk",
                AppConfig.SDK_VERSION_NAME + "",
                null);
    }
}
