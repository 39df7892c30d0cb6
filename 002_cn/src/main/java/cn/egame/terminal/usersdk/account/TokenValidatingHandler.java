/*
 * Validates a token-bearing response before handing it to a SyncCallback. parseJson returns the
 * raw string unchanged, and handleResponse checks it with the ApiHost's isTokenValid. Errors are
 * sorted by type into onRequestFailed or onError.
 */
package cn.egame.terminal.usersdk.account;

import org.json.JSONException;
import org.json.JSONObject;

class TokenValidatingHandler implements JsonResponseHandler {

  final ApiHost client;
  final SyncCallback callback;

  TokenValidatingHandler(ApiHost client, SyncCallback callback) {
    this.client = client;
    this.callback = callback;
  }

  public String echo(String response) {
    return response;
  }

  public void verifyToken(String response) {
    JSONObject jsonObj;
    try {
      jsonObj = new JSONObject(response);
    } catch (JSONException e) {
      // Unparseable JSON becomes a type 2 error, which onFailure routes to onError.
      onFailure(new RequestError(e.getLocalizedMessage(), 2));
      return;
    }

    if (client.isTokenValid(jsonObj)) {
      callback.onResult(response);
    } else {
      callback.onTokenInvalid();
      // After onTokenInvalid, the same type 2 path also calls onError.
      onFailure(new RequestError("The token is invalid.", 2));
    }
  }

  @Override
  public void onFailure(RequestError error) {

    switch(error.getType()) {

    // Types 1 and 3 pass only the message; every other type is wrapped in an AuthException.
    case 1:
    case 3:
      callback.onRequestFailed(error.getLocalizedMessage()); 
      break;

    default: 
      callback.onError(new AuthException(error.getLocalizedMessage()));
    }
  }

  @Override
  public void handleResponse(Object result) {
    verifyToken((String) result);
  }

  @Override
  public Object parseJson(String response) {
    return echo(response);
  }
}
