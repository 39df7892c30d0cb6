/*
 * Extracts the "egame_name" field from the user-name reply and hands it to a SyncCallback; network
 * failures reach the callback as an AuthException carrying the error's message.
 */
package cn.egame.terminal.usersdk.account;

import org.json.JSONException;
import org.json.JSONObject;

final class UserNameCallback implements JsonResponseHandler<String>
{
    final SyncCallback callback;

    UserNameCallback(SyncCallback syncCallback)
    {
        this.callback = syncCallback;
    }

    public String parseUserName(String response) throws JSONException
    {
        // The whole raw response is written to the debug log.
        Logger.logDebug("AccountHelper", "water=" + response);
        JSONObject jo = new JSONObject(response);

        // getJSONObject throws JSONException when "ext" is absent, whereas optString returns ""
        // when the name is absent, so a missing name reaches the callback as an empty string.
        return jo.getJSONObject("ext").optString("egame_name");

    }

    public void onUserName(String username)
    {
        callback.onResult(username);
    }

    @Override
    public void onFailure(RequestError error)
    {
        callback.onError(new AuthException(error.getLocalizedMessage()));
    }

    @Override
    public void handleResponse(String json)
    {
        onUserName(json);
    }

    @Override
    public String parseJson(String json) throws JSONException
    {
        return parseUserName(json);
    }
}
