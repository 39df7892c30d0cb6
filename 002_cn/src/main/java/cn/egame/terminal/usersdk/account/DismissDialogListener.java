/*
 * Dialog action that only closes the dialog it is given.
 */
package cn.egame.terminal.usersdk.account;

class DismissDialogListener implements PopupCallback {
	@Override
	public void onAction(CustomDialog dialog) {
		dialog.dismiss();
	}
}
