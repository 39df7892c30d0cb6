package cn.egame.terminal.usersdk.account;

/**
 * 选择卡片
 * 
 */
public interface OnTabSelectedListener
{
	/**
	 * 当选择栏目时回调
	 * 
	 * @param index
	 *            索引位置
	 */
	void onTabSelected(int index);
}
