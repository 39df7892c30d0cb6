/*
 * Builds the text of an SQL statement that starts with a verb and may add a where clause of quoted
 * comparisons joined by and.
 */
package cn.egame.terminal.usersdk.account;

/**
 * SelectBuilder/DeleteBuilder的条件拼接
 */
public class WhereBuilder {
	protected final StringBuilder sql;
	private final String tableName;
	private boolean hasWhere;
	private boolean hasCompare;

	protected WhereBuilder(String verb, String tableName) {
		this.sql = new StringBuilder(verb);
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * Appends where only once, however many conditions follow.
	 */
	protected void ensureWhere() {
		if (!hasWhere) {
			sql.append(" where ");
			hasWhere = true;
		}
	}

	protected void addCompare(String name, String symbol, String value) {
		// Only the and separator is added here, so subclasses must call ensureWhere before the
		// first compare.
		if (hasCompare) {
			sql.append(" and ");
		}
		// Each value is quoted with its single quotes doubled, so it's becomes 'it''s'.
		sql.append(name).append(' ').append(symbol).append(" '").append(value.replace("'", "''")).append('\'');
		hasCompare = true;
	}

	public String getSql() {
		return sql.toString();
	}
}
