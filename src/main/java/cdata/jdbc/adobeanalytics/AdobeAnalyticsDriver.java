/*
 * Registers a driver instance with DriverManager when the class loads. It turns URLs that start
 * with jdbc:adobeanalytics:, in any letter case, into connections. Each connection gets Settings
 * built from the rest of the URL plus the given properties.
 */
package cdata.jdbc.adobeanalytics;

import SolteVo.Settings;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The driver's start: takes URLs of the form jdbc:adobeanalytics:Key=Value;...
 */
public class AdobeAnalyticsDriver implements Driver
{
	private static final String PREFIX = "jdbc:adobeanalytics:";

	/**
	 * A failed registration becomes ExceptionInInitializerError, so the class fails to load
	 * instead of staying unregistered.
	 */
	static
	{
		try
		{
			DriverManager.registerDriver(new AdobeAnalyticsDriver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException
	{
		// For a URL it does not accept, the Driver contract is to return null rather than throw,
		// so DriverManager can try its other drivers.
		if (!acceptsURL(url))
			return null;
		// acceptsURL ignores letter case, so the prefix is cut by its length, not by matching
		// text. For example, "JDBC:AdobeAnalytics:RSID=rs1" leaves "RSID=rs1".
		return new AdobeAnalyticsConnection(new Settings(url.substring(PREFIX.length()), info));
	}

	@Override
	public boolean acceptsURL(String url)
	{
		return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion()
	{
		return 1;
	}

	@Override
	public int getMinorVersion()
	{
		return 0;
	}

	@Override
	public boolean jdbcCompliant()
	{
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
