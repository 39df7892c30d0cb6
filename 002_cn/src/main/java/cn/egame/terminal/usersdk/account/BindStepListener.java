/*
 * On reset, this sends the held pop view back to step 3 through showStep.
 */
package cn.egame.terminal.usersdk.account;

class BindStepListener implements BindPhoneListener{
    final NoBackPopView popView;

    BindStepListener(NoBackPopView popView
    ) {
        this.popView = popView;
    }


    @Override
    public void onReset() {
        popView.showStep(3);
    }
}
