/*
 * Builds a SQLite delete statement for the table mapped from a class: where adds each condition
 * through the inherited comparison logic, and toSql joins them onto the stored head.
 */
package cn.egame.terminal.usersdk.account;

public class DeleteBuilder extends WhereBuilder {
    StringBuffer deleteSql;

    private DeleteBuilder(String tableName) {
        super("", tableName);
        deleteSql = new StringBuffer();
        deleteSql.append("Delete from " + tableName);
    }

    public static DeleteBuilder forTable(Class cl) {
        return new DeleteBuilder(TableParser.getTableName(cl));
    }

    public DeleteBuilder where(String s, String conditionSymbol, Object columnValue) {
        addCompare(s, conditionSymbol, columnValue.toString());
        return this;
    }

    public String getWhere() {
        return super.getSql();
    }

    /**
     * Appends to the same buffer each time it runs, giving for example 'Delete from T where '
     * followed by the text of getWhere().
     */
    public String toSql() {
        deleteSql.append(" where ");
        deleteSql.append(getWhere());
        return deleteSql.toString();
    }

    @Override
    public String getTableName() {
        return super.getTableName();
    }
}
