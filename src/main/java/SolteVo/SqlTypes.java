package SolteVo;

import java.sql.JDBCType;
import java.sql.Types;

/**
 * Maps java.sql.Types codes to SQL type names.
 */
public class SqlTypes
{
	/**
	 * The SQL type of a column; unknown codes give their JDBC name, invalid ones VARCHAR.
	 */
	public static String toSqlType(int type, int size, int scale)
	{
		String varchar = size > 0 ? "VARCHAR(" + size + ")" : "VARCHAR";
		switch (type)
		{
			case Types.VARCHAR, Types.NVARCHAR, Types.LONGVARCHAR, Types.LONGNVARCHAR, Types.CLOB:
				return varchar;
			case Types.INTEGER, Types.SMALLINT, Types.TINYINT:
				return "INTEGER";
			case Types.BIGINT:
				return "BIGINT";
			case Types.DOUBLE, Types.FLOAT, Types.REAL:
				return "DOUBLE";
			case Types.DECIMAL, Types.NUMERIC:
				return "DECIMAL(" + size + "," + scale + ")";
			case Types.BOOLEAN, Types.BIT:
				return "BOOLEAN";
			case Types.DATE:
				return "DATE";
			case Types.TIMESTAMP, Types.TIMESTAMP_WITH_TIMEZONE:
				return "TIMESTAMP";
		}
		try
		{
			return JDBCType.valueOf(type).getName();
		}
		catch (IllegalArgumentException e)
		{
			return varchar;
		}
	}
}
