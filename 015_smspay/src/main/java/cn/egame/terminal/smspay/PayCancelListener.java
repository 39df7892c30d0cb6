/*
 * Handles the cancel button of the pay popup by closing the shared popup, reporting a cancel only
 * while the message view is visible, and then reporting that the window closed.
 */
package cn.egame.terminal.smspay;

import android.view.View;

/**
 * 取消支付按钮事件监听器
 */
final class PayCancelListener implements View.OnClickListener {

    private PayTask payTask;

    PayCancelListener(PayTask task) {
        this.payTask = task;
    }

    @Override
    public final void onClick(View v) {
        // Dismiss errors are swallowed so that the listener callbacks below still run.
        try {
            PayManager.popupWindow.dismiss();
        } catch (Exception e) {
        }
        if (PayManager.dialogView.messageView.getVisibility() == View.VISIBLE) {
            payTask.listener.payCancel(payTask.productCode);
        }

        payTask.listener.payWindowClose();
    }
}
