/*
 * Handles the response of a member-info request on behalf of a MemberInfoListener. parse logs the
 * raw JSON and returns it unchanged, and onSuccess then passes it to handleMemberInfo. On code 0
 * the member level read from ext goes to listener.onLevelParsed. A non-zero code, a missing or
 * mistyped field, or a request error all end in listener.onFailure.
 */
package cn.egame.terminal.usersdk.account;

import org.json.JSONObject;

final class MemberInfoCallback implements ResponseCallback<JSONObject> {

    final MemberInfoListener listener;

    MemberInfoCallback(MemberInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public JSONObject parse(JSONObject serverRetJson) {
        Logger.logDebug("devuser", "getConsumerInfo===" + serverRetJson.toString());
        return serverRetJson;
    }

    @Override
    public void onError(RequestError error) {
        // A failed request is never parsed; the listener just hears onFailure.
        error.printStackTrace();
        listener.onFailure();
    }

    public void handleMemberInfo(JSONObject retObj) {
        // optInt returns 0 when "code" is absent, so a reply without a code takes the success
        // branch and then depends on ext being present.
        int res = retObj.optInt("code");
        if (res == 0) {
            try {
                JSONObject extData = retObj.getJSONObject("ext");
                int memberstatus = extData.getInt("memberstatus");
                // non-members are reported with a negated level
                int level = memberstatus == 1 ? extData.getInt("memberLevel") : extData.getInt("memberLevel") * -1;
                // With memberstatus 1 and memberLevel 3 the listener gets 3, while any other
                // status with level 3 gives -3. Level 0 reads the same either way.
                listener.onLevelParsed(level);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFailure();
            }

        } else {
            listener.onFailure();
        }

    }

    @Override
    public void onSuccess(JSONObject response) {
        handleMemberInfo(response);
    }
}
