/*
 * Describes one column of a sqlite table for schema building. Two columns are equal and hash alike
 * exactly when their names match, and a null name counts as the empty name.
 */
package cn.egame.terminal.usersdk.account;

/**
 * 表字段描述
 */
public class TableColumn {
	public String columnName;
	/** sqlite类型: integer, float, double, varchar(..) */
	public String returnType;
	public String defaultValue;
	public boolean primaryKey;
	public boolean autoIncrement;
	public boolean notNull;
	public boolean unique;
	public boolean unionPrimaryKey;

	@Override
	public String toString() {
		return columnName == null ? "" : columnName;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TableColumn && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
