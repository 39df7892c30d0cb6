/*
 * Turns a table class into SQLite statement text, using TableParser for the table name and column
 * metadata. createTableSql walks the columns once, writing each column definition inline while
 * gathering the composite primary key and UNIQUE column lists in separate buffers, then closes the
 * statement. tableExistsSql builds a count query against sqlite_master.
 */
package cn.egame.terminal.usersdk.account;

import android.text.TextUtils;

import java.util.List;

public class TableSql {

    /**
     * 获取表名
     *
     * @param cl 表结构
     * @return 表名
     */
    public static String getTableName(Class cl) {
        return TableParser.getTableName(cl);
    }

    /**
     * 获取创建表的sql
     *
     * @param cl 表结构
     * @return sql语句
     */
    public static String createTableSql(Class cl) {
        List<TableColumn> columns = TableParser.getColumns(cl);
        // These flags carry constraint state across loop iterations, so the conflict checks below
        // see the columns already visited.
        boolean hasPK = false;
        boolean hasUnionKey = false;
        boolean hasUnique = false;
        StringBuffer createTableSql = new StringBuffer();
        StringBuffer unionKeySql = new StringBuffer();
        StringBuffer uniqueSql = new StringBuffer();
        createTableSql.append("create table " + getTableName(cl) + "(");
        for (TableColumn column : columns) {
            // Columns without a name produce no output at all, not even a comma.
            if (TextUtils.isEmpty(column.columnName)) {
                //空字段直接跳过
                continue;
            }
            createTableSql.append(column.columnName + " ");
            createTableSql.append(column.returnType + " ");
            if (column.primaryKey) {
                // Because the union-key branch also checks hasPK, a mix of single and composite
                // primary keys fails whichever column comes second.
                if (hasUnionKey) {
                    DbLog.getInstance().logError("一张表出现了主键和联合主键");
                    throw sneakyThrow(new TableException("一张表出现了主键和联合主键"));
                }
                createTableSql.append("primary key ");
                hasPK = true;
            }
            if (column.autoIncrement) {
                createTableSql.append("autoincrement ");
            }
            if (column.notNull) {
                createTableSql.append("not null ");
            }
            if (column.unionPrimaryKey) {
                if (hasPK) {
                    DbLog.getInstance().logError("一张表出现了主键和联合主键");
                    throw sneakyThrow(new TableException("一张表出现了主键和联合主键"));
                }
                if (!hasUnionKey) {
                    unionKeySql.append("primary key(");
                    hasUnionKey = true;
                }

                unionKeySql
                        .append(column.columnName + ",");
            }
            if (column.unique) {
                if (hasPK) {
                    DbLog.getInstance().logError("一张表出现了主键和唯一约束");
                    throw sneakyThrow(new TableException("一张表出现了主键和唯一约束"));
                }
                if (!hasUnique) {
                    uniqueSql.append("UNIQUE (");
                    hasUnique = true;
                }
                uniqueSql.append(column.columnName + ",");

            }
            // The default is wrapped in quotes, so it is written as a text literal whatever the
            // column type.
            if (!TextUtils.isEmpty(column.defaultValue)) {
                createTableSql.append("default('" + column.defaultValue + "')");
            }
            // Every column ends with a comma; the closing branches decide whether to keep it for a
            // following constraint or drop it.
            createTableSql.append(",");
        }
        // The trailing comma after the last column is kept here so that the key list follows as a
        // table constraint.
        if (hasUnionKey) {
            createTableSql.append(unionKeySql
                    .substring(0, unionKeySql.length() - 1).toString().trim());
            createTableSql.append(")");
            if (hasUnique) {
                createTableSql.append(uniqueSql
                        .substring(0, uniqueSql.length() - 1).toString().trim());
                createTableSql.append(")");
            }

            // Two union-key columns a and b give 'create table T(a X ,b X ,primary key(a,b)'
            // followed by ');'.
            return createTableSql.substring(0, createTableSql.length())
                    .toString().trim()
                    + ");";

        } else {
            if (hasUnique) {
                createTableSql.append(uniqueSql.substring(0,
                        uniqueSql.length() - 1).toString().trim());
                createTableSql.append(")");
                // One unique column a gives 'create table T(a X ,UNIQUE (a)' followed by ');'.
                return createTableSql.substring(0, createTableSql.length())
                        .toString().trim()
                        + ");";
            } else {
                // With no table constraints, the last character, the trailing comma, is cut off
                // before ');' closes the column list.
                return createTableSql.substring(0,
                        createTableSql.length() - 1).toString().trim()
                        + ");";
            }

        }
    }

    /**
     * 查询是否有表
     *
     * @param cl 表结构
     * @return sql语句
     */
    public static String tableExistsSql(Class cl) {
        // The query returns one row whose column c counts tables with this name: 1 if the table
        // exists, otherwise 0.
        StringBuffer tableSql = new StringBuffer();
        tableSql.append("SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name ='");
        tableSql.append(getTableName(cl) + "';");
        return tableSql.toString();

    }

    /**
     * 抛出受检异常而无需声明
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so a checked TableException leaves
        // without a throws clause, and the return type lets callers write throw so the compiler
        // treats the branch as ending.
        throw (T) thrown;
    }
}
