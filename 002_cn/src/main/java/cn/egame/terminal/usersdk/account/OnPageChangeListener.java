package cn.egame.terminal.usersdk.account;

/**
 * 页面切换事件
 * 
 */
public interface OnPageChangeListener
{
	/**
	 * @param position
	 *            当前页面，及你点击滑动的页面
	 */
	void onPageSelected(int position);

}
