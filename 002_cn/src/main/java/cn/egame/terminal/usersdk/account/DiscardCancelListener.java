/*
 * Popup action that dismisses the dialog, toggles the owner's editing flag, then exits the profile
 * page.
 */
package cn.egame.terminal.usersdk.account;

class DiscardCancelListener implements PopupCallback{
	final ProfilePage owner;
	DiscardCancelListener(ProfilePage owner){
		this.owner=owner;		
	}
	@Override
	public void onAction(CustomDialog dialog) {
		dialog.dismiss();
		owner.editing=!owner.editing;
		owner.exit();
	}
}
