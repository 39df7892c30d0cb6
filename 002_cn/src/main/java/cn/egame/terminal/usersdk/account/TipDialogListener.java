package cn.egame.terminal.usersdk.account;

/**
 * Callbacks for the two buttons of a confirm/cancel tip.
 */
public interface TipDialogListener {

	void onConfirm();

	void onCancel();
}
