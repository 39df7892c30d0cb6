/*
 * Runtime-visible field annotation describing a table column. Every attribute is a String, so
 * flags are written as "true" or "false" text, and the column type defaults to varchar(80).
 */
package egame.terminal.dbutils.annotation.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 属性注释
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	
	
	public String ColumnType() default "varchar(80)";
	
	public String AutoIncrememt() default "false";
	
	public String PrimaryKey() default "false";
	
	public String DefaultValue() default "";
	
	public String NotNull() default "false";

	public String UNIQUE() default "false";
	
	public String UnionPrumaryKey() default "false";
}
