package cn.egame.terminal.usersdk.account;

public interface StringMapper {
	public String map(String s);
}
