/*
 * Overrides three protected factory methods of rfc so that the statements, result sets and result
 * metadata made for a connection are this package's types. Each is built around the connection
 * itself.
 */
package cdata.jdbc.adobeanalytics;

import SolteVo.Settings;
import SolteVo.agc;
import SolteVo.dib;
import SolteVo.rfc;
import SolteVo.rmb;
import SolteVo.tgb;
import SolteVo.yfc;
import SolteVo.zfc;

import java.sql.Connection;
import java.sql.SQLException;

public class AdobeAnalyticsConnection extends rfc implements Connection {
	/**
	 * Package-private; the driver creates connections, and this package's wrappers do the rest.
	 */
	AdobeAnalyticsConnection(Settings settings) { super(settings); }

	/**
	 * The new statement receives this connection, so it stays tied to it. Type, concurrency and
	 * holdability are passed through unchanged.
	 */
	@Override
	protected agc newStatement(int type, int concurrency, int holdability) throws SQLException { return new AdobeAnalyticsStatement(this, type, concurrency, holdability); }

	/**
	 * The SELECT tests check that their result sets are AdobeAnalyticsSPResultSet, which comes
	 * from this method.
	 */
	@Override
	protected zfc newResultSet(dib rows) throws SQLException { return new AdobeAnalyticsSPResultSet(rows, this); }

	@Override
	protected yfc newMetaData(tgb[] columns, rmb schema) throws SQLException { return new AdobeAnalyticsResultSetMetaData(this, columns, schema); }
}
