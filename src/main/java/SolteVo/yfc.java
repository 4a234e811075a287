/*
 * Answers JDBC metadata questions about a result's columns from a tgb array and the schema. Every
 * per-column method first checks the 1-based index through column, so a bad index throws even
 * where the answer does not depend on the column. The column type drives the class name, sign,
 * display size and precision; the table name comes from the schema title, schema and catalog names
 * are one fixed string, and every column is reported read-only, nullable and searchable.
 */
package SolteVo;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Describes the columns of a result set; every column is read-only.
 */
public class yfc implements ResultSetMetaData
{
	private final tgb[] columns;
	private final rmb schema;

	/**
	 * A null column array becomes empty, so getColumnCount returns 0 and every index is out of
	 * range.
	 */
	public yfc(rfc connection, tgb[] columns, rmb schema) throws SQLException
	{
		this.columns = columns == null ? new tgb[0] : columns;
		this.schema = schema;
	}

	/**
	 * Converts the 1-based JDBC index to an array slot; with three columns, 0 and 4 throw and 3
	 * returns columns[2].
	 */
	private tgb column(int column) throws SQLException
	{
		if (column < 1 || column > this.columns.length)
			throw new DataException("500", "Column index " + column + " is out of range 1 to " + this.columns.length + ".");
		return this.columns[column - 1];
	}

	/**
	 * Numeric types count as signed; every other type is reported unsigned.
	 */
	private static boolean numeric(int type)
	{
		switch (type)
		{
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT: case Types.REAL:
			case Types.FLOAT: case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC:
				return true;
			default:
				return false;
		}
	}

	public int getColumnCount() { return this.columns.length; }
	public String getColumnName(int column) throws SQLException { return column(column).getName(); }
	public String getColumnLabel(int column) throws SQLException { return column(column).getLabel(); }
	public int getColumnType(int column) throws SQLException { return column(column).getType(); }
	public String getColumnTypeName(int column) throws SQLException { return column(column).getTypeName(); }

	/**
	 * Types not listed, such as DATE or DECIMAL, are reported as java.lang.Object.
	 */
	public String getColumnClassName(int column) throws SQLException
	{
		switch (column(column).getType())
		{
			case Types.VARCHAR: return "java.lang.String";
			case Types.INTEGER: return "java.lang.Integer";
			case Types.BIGINT: return "java.lang.Long";
			case Types.DOUBLE: return "java.lang.Double";
			case Types.BOOLEAN: return "java.lang.Boolean";
			case Types.TIMESTAMP: return "java.sql.Timestamp";
			default: return "java.lang.Object";
		}
	}

	public String getTableName(int column) throws SQLException
	{
		column(column);
		// A missing schema or title gives an empty table name rather than null.
		return this.schema == null || this.schema.getName() == null ? "" : this.schema.getName();
	}

	public String getSchemaName(int column) throws SQLException { column(column); return "AdobeAnalytics"; }
	public String getCatalogName(int column) throws SQLException { column(column); return "AdobeAnalytics"; }
	public boolean isReadOnly(int column) throws SQLException { column(column); return true; }
	public boolean isWritable(int column) throws SQLException { column(column); return false; }
	public boolean isDefinitelyWritable(int column) throws SQLException { column(column); return false; }
	public int isNullable(int column) throws SQLException { column(column); return columnNullable; }
	public boolean isAutoIncrement(int column) throws SQLException { column(column); return false; }
	/**
	 * Only VARCHAR columns are case sensitive.
	 */
	public boolean isCaseSensitive(int column) throws SQLException { return column(column).getType() == Types.VARCHAR; }
	public boolean isSearchable(int column) throws SQLException { column(column); return true; }
	public boolean isCurrency(int column) throws SQLException { column(column); return false; }
	public boolean isSigned(int column) throws SQLException { return numeric(column(column).getType()); }

	public int getColumnDisplaySize(int column) throws SQLException
	{
		int type = column(column).getType();
		// BOOLEAN gives 5, enough for false; TIMESTAMP gives 29, the length of yyyy-mm-dd
		// hh:mm:ss.fffffffff; numeric types give 20 and anything else 2000.
		return type == Types.BOOLEAN ? 5 : type == Types.TIMESTAMP ? 29 : numeric(type) ? 20 : 2000;
	}

	/**
	 * INTEGER 10 and BIGINT 19 are their largest decimal digit counts, and DOUBLE 15 its reliable
	 * significant digits; other types fall back to the display size, so VARCHAR gives 2000 and
	 * TIMESTAMP 29.
	 */
	public int getPrecision(int column) throws SQLException
	{
		switch (column(column).getType())
		{
			case Types.INTEGER: return 10;
			case Types.BIGINT: return 19;
			case Types.DOUBLE: return 15;
			case Types.BOOLEAN: return 1;
			default: return getColumnDisplaySize(column);
		}
	}

	public int getScale(int column) throws SQLException { column(column); return 0; }

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		if (iface != null && iface.isInstance(this))
			return iface.cast(this);
		throw new DataException("500", "Not a wrapper for " + iface + ".");
	}

	public boolean isWrapperFor(Class<?> iface) { return iface != null && iface.isInstance(this); }
}
