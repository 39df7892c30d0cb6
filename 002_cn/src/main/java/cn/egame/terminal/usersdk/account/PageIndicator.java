package cn.egame.terminal.usersdk.account;

public interface PageIndicator extends DataMapper {
	public void setCurrentItem(int item);

	public int getCurrentItem();
}
