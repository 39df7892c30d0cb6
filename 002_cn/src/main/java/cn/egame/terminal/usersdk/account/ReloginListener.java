package cn.egame.terminal.usersdk.account;

/**
 * 本机归属别的游戏账号，并提示是否使用改账号登录，若选择登录则返回到该接口，进行登录
 */
public interface ReloginListener
{
	/**
	 * 使用绑定的账号登录
	 * 
	 */
	void onCompleted();
}
