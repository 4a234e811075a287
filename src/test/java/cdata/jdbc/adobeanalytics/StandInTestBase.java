/*
 * Runs one local HTTP server per test class, on a free loopback port, accepting the token
 * test-token and serving data read from a file. Subclasses get connect, which builds a driver URL
 * aimed at that server, and rows, which runs a query and copies out every value.
 */
package cdata.jdbc.adobeanalytics;

import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import standin.AnalyticsStandIn;

/**
 * Starts the stand-in server on a free loopback port and runs SQL through DriverManager.
 */
public abstract class StandInTestBase
{
	protected static AnalyticsStandIn server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Port 0 lets the server pick a free port, which server.port() reports when URLs are
		// built.
		server = AnalyticsStandIn.start(0, "test-token", Paths.get("stubs/standin/data.json"));
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop();
	}

	protected static String base()
	{
		return "http://127.0.0.1:" + server.port() + "/";
	}

	protected static Connection connect(String extra) throws SQLException
	{
		// extra is appended last, so it either adds properties or repeats one such as RSID or
		// OAuthAccessToken. The tests rely on the repeated value overriding the earlier one.
		return DriverManager.getConnection("jdbc:adobeanalytics:URL=" + base() + ";GlobalCompanyId=democo;RSID=rs1;"
				+ "OAuthAccessToken=test-token;OAuthClientId=client1;OAuthClientSecret=secret1;OAuthAuthorizationURL=" + base()
				+ "ims/authorize;OAuthAccessTokenURL=" + base() + "ims/token;" + extra);
	}

	/**
	 * The rows of a query, each value as getObject gives it.
	 */
	protected static List<List<Object>> rows(String sql, String extra) throws SQLException
	{
		// Connection, statement and result set all close before this returns, so each call opens a
		// fresh connection and all values are copied out first.
		try (Connection c = connect(extra); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql))
		{
			List<List<Object>> rows = new ArrayList<List<Object>>();
			while (rs.next())
			{
				List<Object> row = new ArrayList<Object>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.add(rs.getObject(i));
				rows.add(row);
			}
			return rows;
		}
	}

	protected static List<List<Object>> rows(String sql) throws SQLException
	{
		return rows(sql, "");
	}
}
