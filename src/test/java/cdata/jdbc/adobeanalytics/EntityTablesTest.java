/*
 * Runs SQL over the entity tables through the driver against the local test server, using the base
 * class's connect and rows helpers. It checks result and metadata types, filtering, ordering,
 * limits, functions and error messages, and how SupportEnhancedSql changes which of these succeed.
 * Its expectError helper is reused by the other test classes.
 */
package cdata.jdbc.adobeanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The entity tables through the driver against the stand-in.
 */
public class EntityTablesTest extends StandInTestBase
{
	@Test
	public void selectsMetricsWithTheScriptsColumns() throws Exception
	{
		// With no extra properties the connection uses RSID=rs1 from the base URL.
		try (Connection c = connect(""); ResultSet rs = c.createStatement().executeQuery("SELECT * FROM Metrics"))
		{
			assertTrue(rs instanceof AdobeAnalyticsSPResultSet);
			ResultSetMetaData md = rs.getMetaData();
			assertTrue(md instanceof AdobeAnalyticsResultSetMetaData);
			assertEquals(11, md.getColumnCount());
			assertEquals("RSID", md.getColumnLabel(2));
			assertEquals(Types.BOOLEAN, md.getColumnType(8));
			assertEquals(Types.INTEGER, md.getColumnType(11));
			assertEquals("Metrics", md.getTableName(1));
			assertTrue(rs.next());
			assertEquals("metrics/pageviews", rs.getString("id"));
			// RSID comes back as rs1, the connection's RSID setting.
			assertEquals("rs1", rs.getString("RSID"));
			assertTrue(rs.next());
			assertEquals("Visits", rs.getString("Name"));
		}
	}

	@Test
	public void idFilterGoesIntoThePath() throws Exception
	{
		// An equality on Id returns just that entity: variables/page, named Page.
		assertEquals(Arrays.asList(Arrays.asList("variables/page", "Page")),
				rows("SELECT Id, Name FROM Dimensions WHERE Id = 'variables/page'"));
		assertEquals(1, rows("SELECT Name FROM Segments WHERE Id = 's300000_2'").size());
	}

	@Test
	public void readsEveryEntityTable() throws Exception
	{
		assertEquals(Arrays.asList(Arrays.asList("Chrome users", "Ann Lee", "shared"), Arrays.asList("Firefox users", "Bob Roe", "shared")),
				rows("SELECT Name, OwnerName, Type FROM Segments WHERE Type = 'shared'"));
		assertEquals(Arrays.asList(Arrays.asList("rs2", "Demo App", "reportsuite")),
				rows("SELECT Rsid, Name, Type FROM CollectionSuites WHERE Rsid = 'rs2'"));
		assertEquals(Arrays.asList(Arrays.asList("ann", Timestamp.valueOf("2024-01-15 09:00:00"))), rows("SELECT Login, CreateDate FROM Users"));
		assertEquals(Arrays.asList(Arrays.asList("Pages per visit", "Demo Web")),
				rows("SELECT Name, ReportSuiteName FROM CalculatedMetrics"));
		// A filter that matches nothing gives an empty result, not an error.
		assertEquals(0, rows("SELECT Name FROM CalculatedMetrics WHERE IncludeType = 'no such'").size());
	}

	@Test
	public void filtersSortsAndLimitsOnTheClient() throws Exception
	{
		// These LIKE, OR, IN, <>, ORDER BY and LIMIT queries all run with default settings.
		// withoutEnhancedSqlTheClientDoesNotFinish shows such clauses failing with
		// SupportEnhancedSql=false.
		assertEquals(Arrays.asList(Arrays.asList("variables/page"), Arrays.asList("variables/daterangeday")),
				rows("SELECT Id FROM Dimensions WHERE Name LIKE 'Pa%' OR Id = 'variables/daterangeday'"));
		// DESC puts Page before Day. LIMIT 5 is above the two matches, so both are kept.
		assertEquals(Arrays.asList(Arrays.asList("Page"), Arrays.asList("Day")),
				rows("SELECT Name FROM Dimensions WHERE (Name = 'Day' OR Name = 'Page') ORDER BY Name DESC LIMIT 5"));
		// 'x' matches no row, and the <> 'Day' condition removes nothing more, which leaves
		// Browser.
		assertEquals(Arrays.asList(Arrays.asList("Browser")), rows("SELECT Name FROM Dimensions WHERE Name IN ('Browser', 'x') AND Name <> 'Day'"));
		assertEquals(1, rows("SELECT Name FROM Dimensions ORDER BY Name LIMIT 1").size());
	}

	@Test
	public void onlyEqualsGoesIntoTheRequest() throws Exception
	{
		// The same <> query succeeds by default but fails once SupportEnhancedSql=false, with a
		// message asking to set it to true.
		assertEquals(Arrays.asList(Arrays.asList("metrics/pageviews")), rows("SELECT Id FROM Metrics WHERE Id <> 'metrics/visits'"));
		expectError("SELECT Id FROM Metrics WHERE Id <> 'metrics/visits'", "SupportEnhancedSql=false", "Please set SupportEnhancedSql to true");
		// RSID = 'rs2' picks that suite's metrics, and Name = 'Visits' narrows them to one row.
		assertEquals(Arrays.asList(Arrays.asList("metrics/visits", "rs2")), rows("SELECT Id, RSID FROM Metrics WHERE RSID = 'rs2' AND Name = 'Visits'"));
	}

	@Test
	public void computesFunctions() throws Exception
	{
		// RSID=rs2 is passed as a connection property. As getObject returns them, ABS gives the
		// text "2.0", MONTH gives 7, and ISDATE gives 1 for a date and 0 for 'no date'.
		List<List<Object>> rows = rows("SELECT ABS(Precision) AS P, MONTH(Created), ISDATE(Modified), ISDATE('no date') FROM CalculatedMetrics WHERE IncludeType = 'shared'", "RSID=rs2");
		assertEquals(Arrays.asList(Arrays.asList("2.0", 7, 1, 0)), rows);
		// A wrong argument count makes the query fail, with a message naming ABS.
		expectError("SELECT ABS(Precision, 1) FROM CalculatedMetrics", "", "ABS");
	}

	@Test
	public void withoutEnhancedSqlTheClientDoesNotFinish() throws Exception
	{
		String message = "Please set SupportEnhancedSql to true";
		expectError("SELECT Name FROM Dimensions ORDER BY Name", "SupportEnhancedSql=false", message);
		expectError("SELECT Name FROM Dimensions LIMIT 1", "SupportEnhancedSql=false", message);
		expectError("SELECT Name FROM Dimensions WHERE Name = 'Page'", "SupportEnhancedSql=false", message);
		// An Id equality still runs with SupportEnhancedSql=false and returns one row, unlike the
		// Name equality above.
		assertEquals(1, rows("SELECT Name FROM Dimensions WHERE Id = 'browser'", "SupportEnhancedSql=false").size());
	}

	@Test
	public void reportsWhatIsWrong() throws Exception
	{
		// Each message must name what is wrong: the unknown column, the unknown table, status 401
		// for a bad token, or the DELETE verb.
		expectError("SELECT Nope FROM Metrics", "", "Nope");
		expectError("SELECT * FROM Nowhere", "", "Nowhere");
		expectError("SELECT * FROM Metrics", "OAuthAccessToken=forged", "401");
		expectError("DELETE FROM Metrics", "", "DELETE");
	}

	/**
	 * Only SQLException is caught, so fail's AssertionError, thrown when the query returns without
	 * error, still ends the test.
	 */
	static void expectError(String sql, String extra, String part)
	{
		try
		{
			rows(sql, extra);
			fail("no error for " + sql);
		}
		catch (SQLException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains(part));
		}
	}
}
