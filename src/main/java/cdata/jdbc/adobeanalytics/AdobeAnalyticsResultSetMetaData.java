/*
 * Exposes column metadata through the JDBC ResultSetMetaData interface by passing the connection,
 * column array and schema to the inherited base class unchanged.
 */
package cdata.jdbc.adobeanalytics;

import SolteVo.rfc;
import SolteVo.rmb;
import SolteVo.tgb;
import SolteVo.yfc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class AdobeAnalyticsResultSetMetaData extends yfc implements ResultSetMetaData {
	/**
	 * The constructor is package-private, so only this package can create instances.
	 */
	AdobeAnalyticsResultSetMetaData(rfc connection, tgb[] columns, 
			rmb schema)
			throws SQLException { 
		super(connection, columns, schema);
	}
}
