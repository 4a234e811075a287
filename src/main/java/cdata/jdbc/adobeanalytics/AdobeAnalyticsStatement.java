/*
 * Public JDBC Statement whose behavior is inherited; the constructor only forwards the connection
 * and result-set settings.
 */
package cdata.jdbc.adobeanalytics;

import SolteVo.agc;
import SolteVo.rfc;

import java.sql.SQLException;
import java.sql.Statement;

public class AdobeAnalyticsStatement extends agc implements Statement {
  

    public AdobeAnalyticsStatement(rfc connection, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        // A fixed 2 goes to the base constructor ahead of the type, concurrency and holdability
        // values, which are passed through unchanged.
        super(connection, 2, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

 
  
}
