/*
 * Implements a JDBC Statement that can only run queries: each execute variant forwards to
 * executeQuery, which passes the SQL and the max-rows setting to the connection and keeps the
 * returned result set as the current one. The executeUpdate, executeLargeUpdate, addBatch and
 * batch execution methods throw a read-only error. Nearly every method calls checkOpen first, so
 * once the statement or its connection is closed they fail. When the connection returns a zfc, the
 * statement links itself into it so that result set's getStatement can return it.
 */
package SolteVo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * A statement that runs read-only queries on its connection.
 */
public class agc implements Statement
{
	/**
	 * Queries run through this connection; a null connection makes isClosed report true, so every
	 * guarded call fails.
	 */
	private final rfc connection;
	/**
	 * Only reported back by the getResultSet getters; nothing else in the statement reads them.
	 */
	private final int type, concurrency, holdability;
	/**
	 * The current result; each executeQuery closes it before replacing it.
	 */
	private ResultSet resultSet;
	/**
	 * maxRows is passed as is to the connection with each query; fetchSize and fetchDirection are
	 * only stored and reported.
	 */
	private int maxRows, fetchSize, fetchDirection = ResultSet.FETCH_FORWARD;
	private boolean closed, poolable, closeOnCompletion;

	/**
	 * Only stores its arguments; no query runs until executeQuery.
	 */
	public agc(rfc connection, int kind, int type, int concurrency, int holdability) throws SQLException
	{
		this.connection = connection;
		this.type = type;
		this.concurrency = concurrency;
		this.holdability = holdability;
	}

	/**
	 * Guard called first by nearly every public method; isClosed also counts a null or closed
	 * connection, so a statement stops working with its connection.
	 */
	private void checkOpen() throws SQLException
	{
		if (isClosed())
			throw new DataException("500", "The statement is closed.");
	}

	/**
	 * Returns rather than throws, so callers write throw readOnly(); on a closed statement
	 * checkOpen throws first, so the closed error wins over the read-only one.
	 */
	private DataException readOnly() throws SQLException
	{
		checkOpen();
		return new DataException("500", "Updates are not supported: no table is writable.");
	}

	private static SQLFeatureNotSupportedException notSupported() { return new SQLFeatureNotSupportedException("Not supported."); }

	/**
	 * Checks that the statement is open and rejects negatives, returning the value so setters can
	 * assign in one expression; setMaxRows(-1), for example, throws naming the maximum number of
	 * rows.
	 */
	private int notNegative(int value, String what) throws SQLException
	{
		checkOpen();
		if (value < 0)
			throw new DataException("500", "The " + what + " must not be negative.");
		return value;
	}

	/**
	 * Closes the current result if there is one, then clears the field so getResultSet no longer
	 * returns the closed set.
	 */
	private void closeResultSet() throws SQLException
	{
		if (this.resultSet != null)
			this.resultSet.close();
		this.resultSet = null;
	}

	public ResultSet executeQuery(String sql) throws SQLException
	{
		checkOpen();
		// Closing the previous result first keeps at most one open result per statement, as JDBC
		// expects.
		closeResultSet();
		ResultSet rs = this.connection.executeQuery(sql, this.maxRows);
		// Back-link so the result set's getStatement returns this statement; any other ResultSet
		// type is returned without the link.
		if (rs instanceof zfc)
			((zfc) rs).statement = this;
		return this.resultSet = rs;
	}

	/**
	 * Every successful query yields a result set, so execute returns true and getUpdateCount
	 * reports -1; the key and column arguments of the overloads below make no difference.
	 */
	public boolean execute(String sql) throws SQLException { executeQuery(sql); return true; }
	public boolean execute(String sql, int keys) throws SQLException { return execute(sql); }
	public boolean execute(String sql, int[] columns) throws SQLException { return execute(sql); }
	public boolean execute(String sql, String[] names) throws SQLException { return execute(sql); }
	public ResultSet getResultSet() throws SQLException { checkOpen(); return this.resultSet; }
	public int getUpdateCount() throws SQLException { checkOpen(); return -1; }
	public long getLargeUpdateCount() throws SQLException { return getUpdateCount(); }
	public boolean getMoreResults() throws SQLException { return getMoreResults(CLOSE_CURRENT_RESULT); }

	/**
	 * There is never a second result, so this returns false; KEEP_CURRENT_RESULT only drops the
	 * reference and leaves the set open, while any other mode closes it.
	 */
	public boolean getMoreResults(int current) throws SQLException
	{
		checkOpen();
		if (current == KEEP_CURRENT_RESULT)
			this.resultSet = null;
		else
			closeResultSet();
		return false;
	}

	/**
	 * Each update path throws the read-only error built by readOnly, or the closed error if the
	 * statement is already closed.
	 */
	public int executeUpdate(String sql) throws SQLException { throw readOnly(); }
	public int executeUpdate(String sql, int keys) throws SQLException { throw readOnly(); }
	public int executeUpdate(String sql, int[] columns) throws SQLException { throw readOnly(); }
	public int executeUpdate(String sql, String[] names) throws SQLException { throw readOnly(); }
	public long executeLargeUpdate(String sql) throws SQLException { throw readOnly(); }
	public long executeLargeUpdate(String sql, int keys) throws SQLException { throw readOnly(); }
	public long executeLargeUpdate(String sql, int[] columns) throws SQLException { throw readOnly(); }
	public long executeLargeUpdate(String sql, String[] names) throws SQLException { throw readOnly(); }
	public void addBatch(String sql) throws SQLException { throw readOnly(); }
	/**
	 * addBatch always throws, so the batch stays empty and clearing it only needs the statement to
	 * be open.
	 */
	public void clearBatch() throws SQLException { checkOpen(); }
	public int[] executeBatch() throws SQLException { throw readOnly(); }
	public long[] executeLargeBatch() throws SQLException { throw readOnly(); }

	public int getMaxRows() throws SQLException { checkOpen(); return this.maxRows; }
	public long getLargeMaxRows() throws SQLException { return getMaxRows(); }
	/**
	 * Maps a long limit into int range: above Integer.MAX_VALUE becomes 0, and any negative
	 * becomes -1 so setMaxRows rejects it; 5000000000 gives 0, 100 gives 100.
	 */
	public void setLargeMaxRows(long max) throws SQLException { setMaxRows(max > Integer.MAX_VALUE ? 0 : max < 0 ? -1 : (int) max); }
	public void setMaxRows(int max) throws SQLException { this.maxRows = notNegative(max, "maximum number of rows"); }

	/**
	 * A second close returns at once; the first one also closes the current result.
	 */
	public void close() throws SQLException
	{
		if (this.closed)
			return;
		this.closed = true;
		closeResultSet();
	}

	public boolean isClosed() throws SQLException { return this.closed || this.connection == null || this.connection.isClosed(); }
	public Connection getConnection() throws SQLException { checkOpen(); return this.connection; }
	public int getResultSetType() throws SQLException { checkOpen(); return this.type; }
	public int getResultSetConcurrency() throws SQLException { checkOpen(); return this.concurrency; }
	public int getResultSetHoldability() throws SQLException { checkOpen(); return this.holdability; }
	public int getFetchSize() throws SQLException { checkOpen(); return this.fetchSize; }
	public int getFetchDirection() throws SQLException { checkOpen(); return this.fetchDirection; }
	public void setFetchSize(int rows) throws SQLException { this.fetchSize = notNegative(rows, "fetch size"); }
	public void setFetchDirection(int direction) throws SQLException { checkOpen(); this.fetchDirection = direction; }
	/**
	 * Only validates the timeout; getQueryTimeout reports 0 whatever was set, and setMaxFieldSize
	 * below behaves the same way.
	 */
	public void setQueryTimeout(int seconds) throws SQLException { notNegative(seconds, "query timeout"); }
	public int getQueryTimeout() throws SQLException { checkOpen(); return 0; }
	public SQLWarning getWarnings() throws SQLException { checkOpen(); return null; }
	public void clearWarnings() throws SQLException { checkOpen(); }
	public int getMaxFieldSize() throws SQLException { checkOpen(); return 0; }
	public void setMaxFieldSize(int max) throws SQLException { notNegative(max, "maximum field size"); }
	public void setEscapeProcessing(boolean enable) throws SQLException { checkOpen(); }
	public void setCursorName(String name) throws SQLException { checkOpen(); }
	/**
	 * Cancel and generated keys throw SQLFeatureNotSupportedException rather than the statement's
	 * own DataException.
	 */
	public void cancel() throws SQLException { throw notSupported(); }
	public ResultSet getGeneratedKeys() throws SQLException { throw notSupported(); }
	public void setPoolable(boolean poolable) throws SQLException { checkOpen(); this.poolable = poolable; }
	public boolean isPoolable() throws SQLException { checkOpen(); return this.poolable; }
	public void closeOnCompletion() throws SQLException { checkOpen(); this.closeOnCompletion = true; }
	public boolean isCloseOnCompletion() throws SQLException { checkOpen(); return this.closeOnCompletion; }

	/**
	 * Returns this statement cast to any interface it implements; a null or unrelated interface
	 * throws.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		if (iface != null && iface.isInstance(this))
			return iface.cast(this);
		throw new DataException("500", "Not a wrapper for " + iface + ".");
	}

	public boolean isWrapperFor(Class<?> iface) { return iface != null && iface.isInstance(this); }
}
