/*
 * This member-info listener only logs under the FastLoginView tag: on success it logs the shared
 * ViewManager user info, ignoring resp, and on failure it logs a fixed message.
 */
package cn.egame.terminal.usersdk.account;

final class FastLoginInfoCallback implements MemberInfoListener
{

    @Override
    public void onLevelParsed(Object resp)
    {
        // 获取用户信息成功
        Logger.logDebug("FastLoginView", "initUserInfo=" + ViewManager.getInstance().userInfo.toString());

    }

    @Override
    public void onFailure()
    {
        Logger.logDebug("FastLoginView", "initUserInfo获取用户信息失败！");

    }

}
