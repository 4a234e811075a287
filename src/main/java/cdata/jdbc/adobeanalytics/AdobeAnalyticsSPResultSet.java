/*
 * JDBC ResultSet whose behavior is all inherited; the package-private constructor only forwards
 * its source and connection.
 */
package cdata.jdbc.adobeanalytics;

import SolteVo.dib;
import SolteVo.rfc;
import SolteVo.zfc;

import java.sql.ResultSet;
import java.sql.SQLException;

public class AdobeAnalyticsSPResultSet extends zfc implements ResultSet {
	AdobeAnalyticsSPResultSet(dib source, rfc connection) throws SQLException { super(source, connection); }
}
