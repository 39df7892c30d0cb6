/*
 * Turns the account-check JSON into an AccountResult for a ResultCallback: parseJson pulls out the
 * "ext" object, and handleResponse builds the result from it.
 */
package cn.egame.terminal.usersdk.account;

import org.json.JSONObject;

final class CheckAccountCallback implements JsonResponseHandler<JSONObject>
{
    final ResultCallback callback;

    CheckAccountCallback(ResultCallback resultCallback)
    {
        this.callback = resultCallback;
    }

    public JSONObject parseExt(String response)
    {
        JSONObject ext = null;
        try
        {
            JSONObject jo = new JSONObject(response);
            ext = jo.optJSONObject("ext");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A body that is not JSON reports onError here and returns null, so onParsed later
            // does nothing and the callback is not notified twice.
            callback.onError(e);
        }
        return ext;
    }

    public void onParsed(JSONObject ext)
    {
        // When "ext" is absent or null, no callback method is invoked at all.
        if (ext != null)
        {
            try
            {
                AccountResult r = new AccountResult(ext);
                callback.onSuccess(r);
            }
            catch (Exception e)
            {
                callback.onError(e);
            }
        }

    }

    @Override
    public void onFailure(RequestError error)
    {
        callback.onRequestFailed();
        Logger.logDebug("EgameUser", "获取用户状态失败==>" + error.getMessage());
    }

    @Override
    public void handleResponse(JSONObject json)
    {
        onParsed(json);

    }

    @Override
    public JSONObject parseJson(String json)
    {
        return parseExt(json);
    }
}
