/*
 * Immutable pair of a field name and a value of any type.
 */
package cn.egame.terminal.usersdk.account;

/**
 * 字段名与值
 */
public class FieldValue {
	public final String name;
	public final Object value;

	public FieldValue(String name, Object value) {
		this.name = name;
		this.value = value;
	}
}
