/*
 * Handles the response to a profile save: the JSON is passed through unchanged, then a toast is
 * picked by its code, and the page usually exits.
 */
package cn.egame.terminal.usersdk.account;

import org.json.JSONObject;

class SaveCallback implements ResponseCallback<JSONObject>{
	final ProfilePage owner;
	SaveCallback(ProfilePage owner){
		this.owner=owner;
	}
	 @Override
	 public JSONObject parse(JSONObject object){
		 return object;
	 }
		@Override
		public void onSuccess(JSONObject response) {
			// optInt returns 0 when "code" is absent, so such a response counts as a success.
			int code = response.optInt("code");
			// Code -5 shows only a notice and leaves the page open, while 0 and every other code
			// exit after their toast.
			if (code == -5) {
				ToastUtil.showShortResource(ResourceHelper.getStringId("egame_save_notice", ProfilePage.activity));
			} else if (code == 0) {
				ToastUtil.showShortResource(ResourceHelper.getStringId("egame_myinfo_save_success", ProfilePage.activity));
				owner.exit();
			} else {
				ToastUtil.showShortResource(ResourceHelper.getStringId("egame_myinfo_save_failed", ProfilePage.activity));
				owner.exit();
			}
		}

		@Override
		public void onError(RequestError error) {
			// The page is not exited on a request error.
			ToastUtil.showShortResource(ResourceHelper.getStringId("egame_name_network_error", ProfilePage.activity));
			
		}
		
}
