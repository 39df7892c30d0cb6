/*
 * Builds a select statement for the table mapped from a class; selectAll must come before where so
 * the text reads 'Select * from T' before any condition.
 */
package cn.egame.terminal.usersdk.account;

public class SelectBuilder extends WhereBuilder {
    private SelectBuilder(String tableName) {
        super("Select ", tableName);
    }

    public static SelectBuilder forTable(Class table) {
        return new SelectBuilder(TableParser.getTableName(table));

    }

    public SelectBuilder selectAll() {
        sql.append("* from " + getTableName());
        return this;
    }

    public SelectBuilder where(String name, String conditionSymbol, Object columnValue) {
        ensureWhere();
        // A null value is passed on as an empty string, so it does not fail on toString.
        addCompare(name, conditionSymbol, columnValue == null ? "" : columnValue.toString());
        return this;
    }

    public String toSql() {
        return getSql();
    }
}
