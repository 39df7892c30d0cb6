/*
 * Builds one member-info request and sends it through the shared NetworkClient, with
 * MemberInfoCallback passing the reply on to the given listener.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;

public class MemberInfoLoader {
    public static void fetchMemberInfo(Context context, MemberInfoListener listener) {
        // The retry count is 0 and the timeout is 10000, and the request body is built by
        // AppConfig from this Context.
        HttpRequest request = new RequestBuilder()
                .setRetryCount(0)
                .setTimeout(10000)
                .setServiceCode("8888018")
                .setBody(AppConfig.buildRequestBody(context))
                .setCacheMode(0)
                .build();
        NetworkClient.getInstance().request(ApiUrls.getUrl(AppConfig.MEMBER_INFO_API), request, new MemberInfoCallback(listener));
    }
}
