/*
 * Maps annotated entity classes to SQLite column descriptions and converts entities and cursor
 * rows into lists of name/value pairs. getColumns reflects over a class's fields once, turning
 * each Column-annotated field into a TableColumn via parseColumn and getColumnType, and caches the
 * list by table name in tableCache. entityToColumns reuses that list to read each value through
 * its get-method, dropping values that shouldSkip rejects. cursorToColumns reads the current
 * cursor row as strings. Validation failures are thrown as TableException or SqlSyntaxException
 * through sneakyThrow, so callers see them unchecked.
 */
package cn.egame.terminal.usersdk.account;

import android.annotation.TargetApi;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteCursor;
import android.os.Build;
import android.text.TextUtils;

import egame.terminal.dbutils.annotation.table.Column;
import egame.terminal.dbutils.annotation.table.Table;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class TableParser {
    /**
     * Keyed by table name rather than by class, so two classes that resolve to the same table name
     * share one column list.
     */
    public static volatile HashMap tableCache;

    static {
        tableCache = new HashMap();
    }

    /**
     * 获取表名
     *
     * @param table 表结构
     * @return 表名
     */
    public static String getTableName(Class table) {
        Table tab = (Table) table
                .getAnnotation(Table.class);
        if (tab == null) {
            DbLog.getInstance().logError("表没有注解");
            throw sneakyThrow(new TableException("传入的表类型错误"));
        }

        // Uses the annotation's TableName when it is non-empty, otherwise the simple class name;
        // e.g. a class UserInfo with no TableName maps to "UserInfo".
        return TextUtils.isEmpty(tab.TableName()) ? table
                .getSimpleName() : tab.TableName();
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static List cursorToColumns(Cursor cursor) {
        List<FieldValue> list_col = new ArrayList<FieldValue>();
        try {
            // The cursor must already sit on a row. This branch also requires an SQLiteCursor, and
            // the cast fails otherwise.
            if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB_MR1) {
                // 低版本没有Cursor.getType()，通过CursorWindow判断字段类型
                SQLiteCursor sqLiteCursor = (SQLiteCursor) cursor;
                CursorWrapper cursorWrapper = new CursorWrapper(sqLiteCursor);
                // Reads CursorWrapper's private mCursor field by reflection to get the wrapped
                // cursor back as an AbstractWindowedCursor, whose window offers per-cell type
                // checks. If the field is missing, the NoSuchFieldException catch returns the
                // still-empty list.
                Field mField = cursorWrapper.getClass().getDeclaredField("mCursor");
                mField.setAccessible(true);
                AbstractWindowedCursor mWindowedCursor = (AbstractWindowedCursor) mField.get(cursorWrapper);
                CursorWindow window = mWindowedCursor.getWindow();
                int position = mWindowedCursor.getPosition();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String name = cursor.getColumnName(i);
                    String value = null;
                    // This branch leaves null and blob cells out of the result entirely. The
                    // branch below adds them with a null value instead.
                    if (!window.isNull(position, i)) {
                        if (window.isLong(position, i)) {
                            value = cursor.getString(i);
                        } else if (window.isFloat(position, i)) {
                            value = cursor.getString(i);
                        } else if (window.isString(position, i)) {
                            value = cursor.getString(i);
                        } else if (window.isBlob(position, i)) {
                            cursor.getBlob(i);
                            continue;
                        }
                        list_col.add(new FieldValue(name, value));

                    }
                }
            } else {
                int column_count = cursor.getColumnCount();
                for (int i = 0; i < column_count; i++) {
                    String name = cursor.getColumnName(i);
                    String value = null;
                    int type = cursor.getType(i);
                    switch (type) {
                        case Cursor.FIELD_TYPE_BLOB:
                            cursor.getBlob(i);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                        case Cursor.FIELD_TYPE_INTEGER:
                        case Cursor.FIELD_TYPE_STRING:
                            // Integers and floats are also fetched with getString, so every
                            // non-null value in the list is a String.
                            value = cursor.getString(i);
                            break;

                    }
                    list_col.add(new FieldValue(name, value));

                }


            }

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reflection failures above are printed and swallowed, so the list returned may be empty
        // or partial instead of an exception reaching the caller.
        return list_col;
    }


    /**
     * 获取类字段属性和值
     *
     * @param entity 表实例
     * @return 表字段属性
     */
    public static List entityToColumns(Object entity) {
        if (entity.getClass().getAnnotation(Table.class) == null) {
            DbLog.getInstance().logError("表没有注解");
            throw sneakyThrow(new TableException("传入的表类型错误"));
        }
        // Column names are the Java field names, so each value is read by calling "get" plus the
        // capitalized name; e.g. field userName needs getUserName(). A missing or failing getter
        // aborts with TableException.
        List<TableColumn> columns = getColumns(entity.getClass());
        List list_col = new LinkedList();
        for (TableColumn col : columns) {
            // Skips columns without a name, which parseColumn produces for fields lacking the
            // Column annotation.
            if (TextUtils.isEmpty(col.columnName)) {
                continue;
            }
            try {
                Object obj_value = entity.getClass()
                        .getMethod(
                                "get"
                                        + TableParser.capitalize(col.columnName))
                        .invoke(entity);
                if (shouldSkip(col, obj_value)) {
                    continue;
                }
                list_col.add(new FieldValue(col.columnName, obj_value));
            } catch (NoSuchMethodException e) {
                throw sneakyThrow(new TableException("没有设置对应的get方法或者方法申明有误"));
            } catch (IllegalAccessException e) {
                throw sneakyThrow(new TableException("没有设置对应的get方法或者方法申明有误"));
            } catch (IllegalArgumentException e) {
                throw sneakyThrow(new TableException("没有设置对应的get方法或者方法申明有误"));
            } catch (InvocationTargetException e) {
                throw sneakyThrow(new TableException("没有设置对应的get方法或者方法申明有误"));
            }


        }
        // If every value was skipped (e.g. an auto-increment id of 0 was the only column), the
        // entity is rejected instead of an empty list being returned.
        if (list_col.size() == 0) {
            DbLog.getInstance().logError("没有设置对应的get方法或者方法申明有误");
            throw sneakyThrow(new TableException("没有设置对应的get方法或者方法申明有误"));
        }
        return list_col;
    }

    /**
     * 将类转化为表字段
     *
     * @param table 表结构
     * @return 列属性
     */
    public static List getColumns(Class table) {
        // Everything thrown inside, including the TableExceptions here and the SqlSyntaxException
        // from parseColumn, is rethrown unchanged through sneakyThrow in the catch below.
        try {
            if (table.getAnnotation(Table.class) == null) {
                DbLog.getInstance().logError("表没有注解");
                throw new TableException("传入的表类型错误");
            }
            // A cache hit returns the stored list itself, so a caller's changes to it would show
            // in later lookups.
            List cols = (List) tableCache.get(TableParser.getTableName(table));
            if (cols == null) {
                cols = new ArrayList();
                for (Field field : table.getDeclaredFields()) {
                    field.setAccessible(true);
                    TableColumn tableCol = TableParser.parseColumn(field);
                    // A field is kept only when its TableColumn's toString() is non-empty and no
                    // equal column is already listed.
                    if (!TextUtils.isEmpty(tableCol.toString())
                            && (!cols.contains(tableCol))) {
                        cols.add(tableCol);
                    }
                }
                // A class with no usable columns is not cached, so the check and exception repeat
                // on every call.
                if (cols.size() == 0) {
                    DbLog.getInstance().logError("表字段没有注解");
                    throw new TableException("表字段没有注解");
                }
                TableParser.tableCache.put(TableParser.getTableName(table), cols);


            }
            return cols;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }


    /**
     * Upper-cases only the first character, so "userName" becomes "UserName" and "URL" is returned
     * unchanged. An empty name throws from charAt(0).
     */
    public static String capitalize(String name) {
        if (Character.isUpperCase(name.charAt(0))) {
            return name;
        }
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }


    /**
     * 将字段转换为表字段格式
     *
     * @param column 类字段
     * @return 字段属性
     * @throws SqlSyntaxException
     */
    private static TableColumn parseColumn(Field column)
            throws SqlSyntaxException {
        // Fields without the Column annotation return this TableColumn with none of its properties
        // assigned here.
        TableColumn tableCol = new TableColumn();
        Column col = column.getAnnotation(Column.class);
        if (col != null) {
            tableCol.columnName = column.getName();
            tableCol.returnType = getColumnType(column, Column.class);
            tableCol.defaultValue = col.DefaultValue();
            //设置主键
            if ("true".equals(col.PrimaryKey())) {
                tableCol.primaryKey = true;
            }
            //设置自增，非法时抛出异常
            if ("true".equals(col.AutoIncrememt())) {
                // Auto-increment is accepted only for int fields (typed "integer"). The next check
                // rejects only a PrimaryKey of the literal "false", so any other value passes
                // without setting primaryKey.
                if (!"integer".equals(tableCol.returnType)) {
                    DbLog.getInstance().logError(
                            "SQL语句非法，自增主键类型必须是int"
                                    + column.getName());
                    throw new SqlSyntaxException("Sql语句非法，自增主键类型必须是int");
                }
                tableCol.autoIncrement = true;
                if ("false".equals(col.PrimaryKey())) {
                    DbLog.getInstance().logError(
                            "SQL语句非法，id自增矛盾,自增必须依赖主键"
                                    + column.getName());
                    throw new SqlSyntaxException(
                            "SQL语句非法，id自增矛盾,自增必须依赖主键，但未设置主键，故手动改为非自增");
                }
            }
            //设置联合主键
            if ("true".equals(col.UnionPrumaryKey())) {
                tableCol.unionPrimaryKey = true;
            }
            if ("true".equals(col.NotNull())) {
                tableCol.notNull = true;
            }

            if ("true".equals(col.UNIQUE())) {
                tableCol.unique = true;
            }
            // A primary key may not also be marked as union primary key or unique; either
            // combination raises SqlSyntaxException.
            if (tableCol.primaryKey
                    && (tableCol.unionPrimaryKey || tableCol.unique)) {
                DbLog.getInstance().logError(
                        "SQL语句非法，字段是" + column.getName());
                throw new SqlSyntaxException("Sql语句非法，主键和联合主键不能共存");
            }

        }
        return tableCol;
    }

    /**
     * 获取变量类型
     *
     * @param field 类字段
     * @param cla 注解类型
     * @return 字段类型
     * @throws SqlSyntaxException
     */
    private static String getColumnType(Field field, Class cla)
            throws SqlSyntaxException {
        // Takes the generic type text after its last dot: "class java.lang.String" gives "String",
        // while primitive "int" has no dot and stays "int".
        String type = field.getGenericType().toString();
        String returnType = type.substring(type.lastIndexOf(".") + 1,
                type.length());
        //对string类型做特殊处理
        if (("String".equals(returnType)) && cla == Column.class) {
            Column col = (Column) field.getAnnotation(cla);
            // String fields must declare ColumnType as "text" (any case) or as lower-case
            // char/varchar with a one- or two-digit length. "varchar(32)" passes, but
            // "varchar(255)" throws. The declared text becomes the column type as written.
            String regex = "(var)?char\\([0-9]{1,2}\\)";
            if ("text"
                    .equalsIgnoreCase(col.ColumnType())) {

                returnType = col.ColumnType();
            } else if (Pattern.compile(regex).matcher(col.ColumnType())
                    .matches()) {
                returnType = col.ColumnType();
            } else {
                throw new SqlSyntaxException("Sql语句非法，字段类型申明错误，错误字段："
                        + field.getName());
            }

        }
        // Only int is renamed, to "integer"; long, float and double keep their names, and
        // timestamp and date are only lower-cased, so a Date field yields "date". A boxed Integer
        // keeps "Integer", which shouldSkip's comparisons do not match.
        if ("int".equals(returnType)) {
            returnType = "integer";
        }

        if ("long".equals(returnType)) {
            returnType = "long";
        }
        if ("float".equals(returnType)) {
            returnType = "float";
        }
        if ("double".equals(returnType)) {
            returnType = "double";
        }
        if (("timestamp".equalsIgnoreCase(returnType))) {
            returnType = "timestamp";
        }
        if ("date"
                .equalsIgnoreCase(returnType)) {
            returnType = "date";

        }


        return returnType;
    }

    /**
     * 是否跳过
     *
     * @param col 表字段
     * @param obj_value 字段值
     * @return 是否跳过该字段
     */
    private static boolean shouldSkip(TableColumn col,
                                      Object obj_value) {
        // 被跳过的值：主键自增或非空字段的空值
        if ((col.primaryKey && col.autoIncrement) || col.notNull) {
            // Numeric columns are skipped when null, and auto-increment ones also when the value
            // prints as "0"; e.g. an int id of 0 on an auto-increment key is left out of the pair
            // list.
            if (col.returnType.equals("integer")
                    || (col.returnType.equals("float") || (col.returnType
                    .equals("double")))) {
                if (obj_value == null
                        || (col.autoIncrement && obj_value.toString().equals("0"))) {
                    return true;
                }
            }
            // Columns typed char or varchar are skipped when null or empty. A "text" column
            // contains no "char" and is never skipped here.
            if (col.returnType.contains("char")) {
                if ((obj_value == null)
                        || (obj_value != null && TextUtils
                        .isEmpty(obj_value.toString())))
                    return true;
            }
        }
        return false;
    }

    /**
     * 抛出受检异常而无需声明
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Through generic erasure the unchecked cast to T is never enforced, so any Throwable,
        // checked ones included, propagates unchanged. The method never returns; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
