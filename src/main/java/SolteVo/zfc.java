/*
 * Serves rows that a dib already holds in memory through the JDBC ResultSet interface, moving only
 * forward with next. position counts rows from 1, with 0 before the first row and size+1 after the
 * last; value reads one cell of the current row and records wasNull, and each typed getter
 * converts that cell. Label lookups go through findColumn, metadata comes from the connection, and
 * the statement field is set by agc after executeQuery. Scrolling, streams, binary and structured
 * types, and all updates throw SQLFeatureNotSupportedException.
 */
package SolteVo;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * A forward-only, read-only result set over rows held in memory.
 */
public class zfc implements ResultSet
{
	/**
	 * Kept to reach the schema when getMetaData is called.
	 */
	private final dib source;
	private final rfc connection;
	/**
	 * Read from the source once at construction; columns[i] describes element i of each row.
	 */
	private final tgb[] columns;
	private final List<Object[]> rows;
	/**
	 * position stays 0 until the first next; fetchSize is only stored and reported back.
	 */
	private int position, fetchSize;
	/**
	 * wasNull reflects only the last value read, as JDBC's wasNull requires.
	 */
	private boolean closed, wasNull;
	/**
	 * Package-visible so agc can set it after executeQuery; it stays null when nothing sets it,
	 * and getStatement then returns null.
	 */
	agc statement;

	/**
	 * Starts before the first row; no row can be read until next is called.
	 */
	public zfc(dib source, rfc connection) throws SQLException
	{
		this.source = source;
		this.connection = connection;
		this.columns = source.getColumns();
		this.rows = source.getRows();
	}

	/**
	 * Thrown by the scrolling, streaming, binary and update methods, since rows can only be read
	 * forward and never changed.
	 */
	private static SQLFeatureNotSupportedException nope() { return new SQLFeatureNotSupportedException("Not supported by a forward-only, read-only result set."); }
	/**
	 * Builds the result set's own errors as DataException with code 500.
	 */
	private static DataException error(String message) { return new DataException("500", message); }

	/**
	 * isClosed also reports true once the connection is closed, so every guarded call fails from
	 * then on.
	 */
	private void checkOpen() throws SQLException
	{
		if (isClosed())
			throw error("The result set is closed.");
	}

	/**
	 * Central read path: checks that the set is open, that there is a current row and that the
	 * 1-based column index is in range, then records wasNull. A row shorter than the column list
	 * yields null for the missing cells, so column 3 of a two-element row reads as null.
	 */
	private Object value(int c) throws SQLException
	{
		checkOpen();
		if (this.position < 1 || this.position > this.rows.size())
			throw error("There is no current row.");
		if (c < 1 || c > this.columns.length)
			throw error("Column index " + c + " is out of range 1 to " + this.columns.length + ".");
		Object[] row = this.rows.get(this.position - 1);
		Object v = c <= row.length ? row[c - 1] : null;
		this.wasNull = v == null;
		return v;
	}

	/**
	 * Parses the value's trimmed text, so a string holding 12.5 with spaces around it gives 12.5;
	 * text that is not a number throws an error quoting the value and the column.
	 */
	private static BigDecimal decimal(Object v, int c) throws SQLException
	{
		try
		{
			return new BigDecimal(v.toString().trim());
		}
		catch (NumberFormatException e)
		{
			throw error("The value '" + v + "' of column " + c + " is not a number.");
		}
	}

	/**
	 * Numbers pass through unchanged, Boolean true and false become 1 and 0, and anything else is
	 * parsed as text; null stays null so each caller can return its own default.
	 */
	private Number number(int c) throws SQLException
	{
		Object v = value(c);
		if (v == null || v instanceof Number)
			return (Number) v;
		if (v instanceof Boolean)
			return (Boolean) v ? 1 : 0;
		return decimal(v, c);
	}

	/**
	 * Labels are searched before names, both ignoring case, and the first match gives its 1-based
	 * index; for a column named d with label day, both DAY and d find it, with the label search
	 * tried first. A null label skips both loops and throws.
	 */
	public int findColumn(String label) throws SQLException
	{
		checkOpen();
		for (int i = 0; label != null && i < this.columns.length; i++)
			if (label.equalsIgnoreCase(this.columns[i].getLabel()))
				return i + 1;
		for (int i = 0; label != null && i < this.columns.length; i++)
			if (label.equalsIgnoreCase(this.columns[i].getName()))
				return i + 1;
		throw error("The column '" + label + "' is not in the result set.");
	}

	/**
	 * Advances at most to size+1, so calls after the end keep returning false without moving
	 * further; with two rows, successive calls return true, true, false, false.
	 */
	public boolean next() throws SQLException
	{
		checkOpen();
		if (this.position <= this.rows.size())
			this.position++;
		return this.position <= this.rows.size();
	}

	/**
	 * Only sets the flag; every guarded call throws afterwards.
	 */
	public void close() { this.closed = true; }
	public boolean isClosed() throws SQLException { return this.closed || this.connection != null && this.connection.isClosed(); }
	/**
	 * Refers to the last value read through value, whichever getter made the read.
	 */
	public boolean wasNull() throws SQLException { checkOpen(); return this.wasNull; }
	/**
	 * Any non-null value is returned through toString, so numbers and timestamps read as text.
	 */
	public String getString(int c) throws SQLException { Object v = value(c); return v == null ? null : v.toString(); }

	/**
	 * Null reads as false, and a number is true when it is not zero; text is true only for true in
	 * any case or 1 after trimming, so yes reads as false.
	 */
	public boolean getBoolean(int c) throws SQLException
	{
		Object v = value(c);
		if (v == null || v instanceof Boolean)
			return v != null && (Boolean) v;
		if (v instanceof Number)
			return ((Number) v).doubleValue() != 0;
		String s = v.toString().trim();
		return s.equalsIgnoreCase("true") || s.equals("1");
	}

	/**
	 * The primitive getters return 0 for SQL NULL, and callers check wasNull to tell it from a
	 * real 0. Narrowing follows Number's rules, so getByte on 300 gives 44.
	 */
	public byte getByte(int c) throws SQLException { Number n = number(c); return n == null ? 0 : n.byteValue(); }
	public short getShort(int c) throws SQLException { Number n = number(c); return n == null ? 0 : n.shortValue(); }
	public int getInt(int c) throws SQLException { Number n = number(c); return n == null ? 0 : n.intValue(); }
	public long getLong(int c) throws SQLException { Number n = number(c); return n == null ? 0 : n.longValue(); }
	public float getFloat(int c) throws SQLException { Number n = number(c); return n == null ? 0 : n.floatValue(); }
	public double getDouble(int c) throws SQLException { Number n = number(c); return n == null ? 0 : n.doubleValue(); }
	/**
	 * A BigDecimal passes through, while other numbers go through their text, so a Double 0.1
	 * gives exactly 0.1 rather than its binary expansion.
	 */
	public BigDecimal getBigDecimal(int c) throws SQLException { Number n = number(c); return n == null || n instanceof BigDecimal ? (BigDecimal) n : decimal(n, c); }

	@Deprecated
	public BigDecimal getBigDecimal(int c, int scale) throws SQLException
	{
		BigDecimal d = getBigDecimal(c);
		return d == null ? null : d.setScale(scale, RoundingMode.HALF_UP);
	}

	/**
	 * Timestamps pass through, other java.util.Date values are converted by their milliseconds,
	 * and anything else is parsed from trimmed text through DateValue.parse.
	 */
	public Timestamp getTimestamp(int c) throws SQLException
	{
		Object v = value(c);
		if (v == null || v instanceof Timestamp)
			return (Timestamp) v;
		if (v instanceof java.util.Date)
			return new Timestamp(((java.util.Date) v).getTime());
		return DateValue.parse(v.toString().trim()).toTimestamp();
	}

	/**
	 * Date and time take the date part or the time part of the timestamp's local date-time.
	 */
	public Date getDate(int c) throws SQLException { Timestamp t = getTimestamp(c); return t == null ? null : Date.valueOf(t.toLocalDateTime().toLocalDate()); }
	public Time getTime(int c) throws SQLException { Timestamp t = getTimestamp(c); return t == null ? null : Time.valueOf(t.toLocalDateTime().toLocalTime()); }
	/**
	 * Returns the stored object itself, with no conversion.
	 */
	public Object getObject(int c) throws SQLException { return value(c); }

	/**
	 * A value already of the requested type is returned as is; otherwise only String, Integer,
	 * Long, Double, Boolean and Timestamp are converted through the matching getter, and any other
	 * type throws. Null is returned as null for every type, so Integer.class on SQL NULL gives
	 * null rather than 0.
	 */
	public <T> T getObject(int c, Class<T> type) throws SQLException
	{
		if (type == null)
			throw error("No type was given for column " + c + ".");
		Object v = value(c);
		if (v == null || type.isInstance(v))
			return type.cast(v);
		if (type == String.class)
			return type.cast(getString(c));
		if (type == Integer.class)
			return type.cast(getInt(c));
		if (type == Long.class)
			return type.cast(getLong(c));
		if (type == Double.class)
			return type.cast(getDouble(c));
		if (type == Boolean.class)
			return type.cast(getBoolean(c));
		if (type == Timestamp.class)
			return type.cast(getTimestamp(c));
		throw error("The value of column " + c + " cannot be read as " + type.getName() + ".");
	}

	/**
	 * Only a null or empty type map is accepted; a non-empty one throws, since custom type mapping
	 * is not supported.
	 */
	public Object getObject(int c, Map<String, Class<?>> map) throws SQLException
	{
		if (map != null && !map.isEmpty())
			throw nope();
		return getObject(c);
	}

	/**
	 * NString reads the same text as getString.
	 */
	public String getNString(int c) throws SQLException { return getString(c); }
	public Date getDate(int c, Calendar cal) throws SQLException { return getDate(c); }
	public Time getTime(int c, Calendar cal) throws SQLException { return getTime(c); }
	public Timestamp getTimestamp(int c, Calendar cal) throws SQLException { return getTimestamp(c); }
	/**
	 * The label overloads resolve the column with findColumn and delegate to the index form, so
	 * they share its conversions and errors.
	 */
	public String getString(String l) throws SQLException { return getString(findColumn(l)); }
	public String getNString(String l) throws SQLException { return getString(findColumn(l)); }
	public boolean getBoolean(String l) throws SQLException { return getBoolean(findColumn(l)); }
	public byte getByte(String l) throws SQLException { return getByte(findColumn(l)); }
	public short getShort(String l) throws SQLException { return getShort(findColumn(l)); }
	public int getInt(String l) throws SQLException { return getInt(findColumn(l)); }
	public long getLong(String l) throws SQLException { return getLong(findColumn(l)); }
	public float getFloat(String l) throws SQLException { return getFloat(findColumn(l)); }
	public double getDouble(String l) throws SQLException { return getDouble(findColumn(l)); }
	public BigDecimal getBigDecimal(String l) throws SQLException { return getBigDecimal(findColumn(l)); }
	@Deprecated
	public BigDecimal getBigDecimal(String l, int scale) throws SQLException { return getBigDecimal(findColumn(l), scale); }
	public Date getDate(String l) throws SQLException { return getDate(findColumn(l)); }
	public Time getTime(String l) throws SQLException { return getTime(findColumn(l)); }
	public Timestamp getTimestamp(String l) throws SQLException { return getTimestamp(findColumn(l)); }
	public Date getDate(String l, Calendar cal) throws SQLException { return getDate(findColumn(l)); }
	public Time getTime(String l, Calendar cal) throws SQLException { return getTime(findColumn(l)); }
	public Timestamp getTimestamp(String l, Calendar cal) throws SQLException { return getTimestamp(findColumn(l)); }
	public Object getObject(String l) throws SQLException { return getObject(findColumn(l)); }
	public <T> T getObject(String l, Class<T> type) throws SQLException { return getObject(findColumn(l), type); }
	public Object getObject(String l, Map<String, Class<?>> map) throws SQLException { return getObject(findColumn(l), map); }

	/**
	 * The connection builds new metadata from this set's columns and the source's schema on each
	 * call.
	 */
	public ResultSetMetaData getMetaData() throws SQLException { checkOpen(); return this.connection.newMetaData(this.columns, this.source.getSchema()); }
	/**
	 * Null unless agc linked itself after executeQuery.
	 */
	public Statement getStatement() throws SQLException { checkOpen(); return this.statement; }
	public SQLWarning getWarnings() throws SQLException { checkOpen(); return null; }
	public void clearWarnings() throws SQLException { checkOpen(); }
	/**
	 * Returns 0 before the first row and after the last, otherwise the 1-based number of the
	 * current row.
	 */
	public int getRow() throws SQLException { checkOpen(); return this.position <= this.rows.size() ? this.position : 0; }
	/**
	 * An empty set is never before the first or after the last row, as JDBC specifies for a set
	 * with no rows.
	 */
	public boolean isBeforeFirst() throws SQLException { checkOpen(); return this.position == 0 && !this.rows.isEmpty(); }
	public boolean isAfterLast() throws SQLException { checkOpen(); return this.position > this.rows.size() && !this.rows.isEmpty(); }
	public boolean isFirst() throws SQLException { checkOpen(); return this.position == 1 && !this.rows.isEmpty(); }
	/**
	 * True only on the final row; the position check stops an empty set, where 0 equals the size,
	 * from reporting last.
	 */
	public boolean isLast() throws SQLException { checkOpen(); return this.position == this.rows.size() && this.position > 0; }
	/**
	 * Type, concurrency and fetch direction are fixed constants, whatever the statement stored.
	 */
	public int getType() throws SQLException { checkOpen(); return TYPE_FORWARD_ONLY; }
	public int getConcurrency() throws SQLException { checkOpen(); return CONCUR_READ_ONLY; }
	public int getHoldability() throws SQLException { checkOpen(); return HOLD_CURSORS_OVER_COMMIT; }
	public int getFetchDirection() throws SQLException { checkOpen(); return FETCH_FORWARD; }
	public int getFetchSize() throws SQLException { checkOpen(); return this.fetchSize; }
	/**
	 * No row is ever changed, so these three report false on an open set.
	 */
	public boolean rowUpdated() throws SQLException { checkOpen(); return false; }
	public boolean rowInserted() throws SQLException { checkOpen(); return false; }
	public boolean rowDeleted() throws SQLException { checkOpen(); return false; }

	/**
	 * Only FETCH_FORWARD is accepted, since next is the only way to move.
	 */
	public void setFetchDirection(int direction) throws SQLException
	{
		checkOpen();
		if (direction != FETCH_FORWARD)
			throw error("The result set is forward-only.");
	}

	/**
	 * The stored size only feeds getFetchSize; all rows are already in memory.
	 */
	public void setFetchSize(int rows) throws SQLException
	{
		checkOpen();
		if (rows < 0)
			throw error("The fetch size must not be negative.");
		this.fetchSize = rows;
	}

	/**
	 * Returns this set cast to any interface it implements; anything else, null included, throws.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		if (iface != null && iface.isInstance(this))
			return iface.cast(this);
		throw error("Not a wrapper for " + iface + ".");
	}

	public boolean isWrapperFor(Class<?> iface) { return iface != null && iface.isInstance(this); }

	/**
	 * From here on every method throws nope(): there is no cursor name and no way to move except
	 * next.
	 */
	public String getCursorName() throws SQLException { throw nope(); }
	public boolean absolute(int row) throws SQLException { throw nope(); }
	public boolean relative(int rows) throws SQLException { throw nope(); }
	public boolean previous() throws SQLException { throw nope(); }
	public boolean first() throws SQLException { throw nope(); }
	public boolean last() throws SQLException { throw nope(); }
	public void beforeFirst() throws SQLException { throw nope(); }
	public void afterLast() throws SQLException { throw nope(); }
	public void moveToInsertRow() throws SQLException { throw nope(); }
	public void moveToCurrentRow() throws SQLException { throw nope(); }
	public void insertRow() throws SQLException { throw nope(); }
	public void updateRow() throws SQLException { throw nope(); }
	public void deleteRow() throws SQLException { throw nope(); }
	public void refreshRow() throws SQLException { throw nope(); }
	public void cancelRowUpdates() throws SQLException { throw nope(); }
	/**
	 * Binary and stream getters throw even when the cell holds text; such values can be read with
	 * getString instead.
	 */
	public byte[] getBytes(int c) throws SQLException { throw nope(); }
	public byte[] getBytes(String l) throws SQLException { throw nope(); }
	public InputStream getAsciiStream(int c) throws SQLException { throw nope(); }
	public InputStream getAsciiStream(String l) throws SQLException { throw nope(); }
	@Deprecated
	public InputStream getUnicodeStream(int c) throws SQLException { throw nope(); }
	@Deprecated
	public InputStream getUnicodeStream(String l) throws SQLException { throw nope(); }
	public InputStream getBinaryStream(int c) throws SQLException { throw nope(); }
	public InputStream getBinaryStream(String l) throws SQLException { throw nope(); }
	public Reader getCharacterStream(int c) throws SQLException { throw nope(); }
	public Reader getCharacterStream(String l) throws SQLException { throw nope(); }
	public Reader getNCharacterStream(int c) throws SQLException { throw nope(); }
	public Reader getNCharacterStream(String l) throws SQLException { throw nope(); }
	/**
	 * Ref, Blob, Clob, NClob, Array, URL, RowId and SQLXML values cannot be read in either form.
	 */
	public Ref getRef(int c) throws SQLException { throw nope(); }
	public Ref getRef(String l) throws SQLException { throw nope(); }
	public Blob getBlob(int c) throws SQLException { throw nope(); }
	public Blob getBlob(String l) throws SQLException { throw nope(); }
	public Clob getClob(int c) throws SQLException { throw nope(); }
	public Clob getClob(String l) throws SQLException { throw nope(); }
	public NClob getNClob(int c) throws SQLException { throw nope(); }
	public NClob getNClob(String l) throws SQLException { throw nope(); }
	public Array getArray(int c) throws SQLException { throw nope(); }
	public Array getArray(String l) throws SQLException { throw nope(); }
	public URL getURL(int c) throws SQLException { throw nope(); }
	public URL getURL(String l) throws SQLException { throw nope(); }
	public RowId getRowId(int c) throws SQLException { throw nope(); }
	public RowId getRowId(String l) throws SQLException { throw nope(); }
	public SQLXML getSQLXML(int c) throws SQLException { throw nope(); }
	public SQLXML getSQLXML(String l) throws SQLException { throw nope(); }
	/**
	 * Every update method throws whatever the column or value, without first checking whether the
	 * set is open.
	 */
	public void updateNull(int c) throws SQLException { throw nope(); }
	public void updateNull(String l) throws SQLException { throw nope(); }
	public void updateBoolean(int c, boolean x) throws SQLException { throw nope(); }
	public void updateBoolean(String l, boolean x) throws SQLException { throw nope(); }
	public void updateByte(int c, byte x) throws SQLException { throw nope(); }
	public void updateByte(String l, byte x) throws SQLException { throw nope(); }
	public void updateShort(int c, short x) throws SQLException { throw nope(); }
	public void updateShort(String l, short x) throws SQLException { throw nope(); }
	public void updateInt(int c, int x) throws SQLException { throw nope(); }
	public void updateInt(String l, int x) throws SQLException { throw nope(); }
	public void updateLong(int c, long x) throws SQLException { throw nope(); }
	public void updateLong(String l, long x) throws SQLException { throw nope(); }
	public void updateFloat(int c, float x) throws SQLException { throw nope(); }
	public void updateFloat(String l, float x) throws SQLException { throw nope(); }
	public void updateDouble(int c, double x) throws SQLException { throw nope(); }
	public void updateDouble(String l, double x) throws SQLException { throw nope(); }
	public void updateBigDecimal(int c, BigDecimal x) throws SQLException { throw nope(); }
	public void updateBigDecimal(String l, BigDecimal x) throws SQLException { throw nope(); }
	public void updateString(int c, String x) throws SQLException { throw nope(); }
	public void updateString(String l, String x) throws SQLException { throw nope(); }
	public void updateNString(int c, String x) throws SQLException { throw nope(); }
	public void updateNString(String l, String x) throws SQLException { throw nope(); }
	public void updateBytes(int c, byte[] x) throws SQLException { throw nope(); }
	public void updateBytes(String l, byte[] x) throws SQLException { throw nope(); }
	public void updateDate(int c, Date x) throws SQLException { throw nope(); }
	public void updateDate(String l, Date x) throws SQLException { throw nope(); }
	public void updateTime(int c, Time x) throws SQLException { throw nope(); }
	public void updateTime(String l, Time x) throws SQLException { throw nope(); }
	public void updateTimestamp(int c, Timestamp x) throws SQLException { throw nope(); }
	public void updateTimestamp(String l, Timestamp x) throws SQLException { throw nope(); }
	/**
	 * The updateObject overloads with a type or a length fail the same way as the plain one.
	 */
	public void updateObject(int c, Object x) throws SQLException { throw nope(); }
	public void updateObject(String l, Object x) throws SQLException { throw nope(); }
	public void updateObject(int c, Object x, int n) throws SQLException { throw nope(); }
	public void updateObject(String l, Object x, int n) throws SQLException { throw nope(); }
	public void updateObject(int c, Object x, SQLType t) throws SQLException { throw nope(); }
	public void updateObject(String l, Object x, SQLType t) throws SQLException { throw nope(); }
	public void updateObject(int c, Object x, SQLType t, int n) throws SQLException { throw nope(); }
	public void updateObject(String l, Object x, SQLType t, int n) throws SQLException { throw nope(); }
	public void updateRef(int c, Ref x) throws SQLException { throw nope(); }
	public void updateRef(String l, Ref x) throws SQLException { throw nope(); }
	public void updateArray(int c, Array x) throws SQLException { throw nope(); }
	public void updateArray(String l, Array x) throws SQLException { throw nope(); }
	public void updateRowId(int c, RowId x) throws SQLException { throw nope(); }
	public void updateRowId(String l, RowId x) throws SQLException { throw nope(); }
	public void updateSQLXML(int c, SQLXML x) throws SQLException { throw nope(); }
	public void updateSQLXML(String l, SQLXML x) throws SQLException { throw nope(); }
	public void updateBlob(int c, Blob x) throws SQLException { throw nope(); }
	public void updateBlob(String l, Blob x) throws SQLException { throw nope(); }
	/**
	 * The stream and reader update overloads with int or long lengths behave the same as those
	 * without one.
	 */
	public void updateBlob(int c, InputStream x) throws SQLException { throw nope(); }
	public void updateBlob(String l, InputStream x) throws SQLException { throw nope(); }
	public void updateBlob(int c, InputStream x, long n) throws SQLException { throw nope(); }
	public void updateBlob(String l, InputStream x, long n) throws SQLException { throw nope(); }
	public void updateClob(int c, Clob x) throws SQLException { throw nope(); }
	public void updateClob(String l, Clob x) throws SQLException { throw nope(); }
	public void updateClob(int c, Reader x) throws SQLException { throw nope(); }
	public void updateClob(String l, Reader x) throws SQLException { throw nope(); }
	public void updateClob(int c, Reader x, long n) throws SQLException { throw nope(); }
	public void updateClob(String l, Reader x, long n) throws SQLException { throw nope(); }
	public void updateNClob(int c, NClob x) throws SQLException { throw nope(); }
	public void updateNClob(String l, NClob x) throws SQLException { throw nope(); }
	public void updateNClob(int c, Reader x) throws SQLException { throw nope(); }
	public void updateNClob(String l, Reader x) throws SQLException { throw nope(); }
	public void updateNClob(int c, Reader x, long n) throws SQLException { throw nope(); }
	public void updateNClob(String l, Reader x, long n) throws SQLException { throw nope(); }
	/**
	 * Ascii, binary and character stream updates all throw in each of their length forms.
	 */
	public void updateAsciiStream(int c, InputStream x) throws SQLException { throw nope(); }
	public void updateAsciiStream(String l, InputStream x) throws SQLException { throw nope(); }
	public void updateAsciiStream(int c, InputStream x, int n) throws SQLException { throw nope(); }
	public void updateAsciiStream(String l, InputStream x, int n) throws SQLException { throw nope(); }
	public void updateAsciiStream(int c, InputStream x, long n) throws SQLException { throw nope(); }
	public void updateAsciiStream(String l, InputStream x, long n) throws SQLException { throw nope(); }
	public void updateBinaryStream(int c, InputStream x) throws SQLException { throw nope(); }
	public void updateBinaryStream(String l, InputStream x) throws SQLException { throw nope(); }
	public void updateBinaryStream(int c, InputStream x, int n) throws SQLException { throw nope(); }
	public void updateBinaryStream(String l, InputStream x, int n) throws SQLException { throw nope(); }
	public void updateBinaryStream(int c, InputStream x, long n) throws SQLException { throw nope(); }
	public void updateBinaryStream(String l, InputStream x, long n) throws SQLException { throw nope(); }
	public void updateCharacterStream(int c, Reader x) throws SQLException { throw nope(); }
	public void updateCharacterStream(String l, Reader x) throws SQLException { throw nope(); }
	public void updateCharacterStream(int c, Reader x, int n) throws SQLException { throw nope(); }
	public void updateCharacterStream(String l, Reader x, int n) throws SQLException { throw nope(); }
	public void updateCharacterStream(int c, Reader x, long n) throws SQLException { throw nope(); }
	public void updateCharacterStream(String l, Reader x, long n) throws SQLException { throw nope(); }
	public void updateNCharacterStream(int c, Reader x) throws SQLException { throw nope(); }
	public void updateNCharacterStream(String l, Reader x) throws SQLException { throw nope(); }
	public void updateNCharacterStream(int c, Reader x, long n) throws SQLException { throw nope(); }
	public void updateNCharacterStream(String l, Reader x, long n) throws SQLException { throw nope(); }
}
