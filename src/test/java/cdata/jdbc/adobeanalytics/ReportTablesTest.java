/*
 * CreateReport writes a Traffic script into a temp folder once per class. The tests then query it
 * through the driver, with Location pointing at that folder. They check metric sums per page and
 * how dates, search conditions, SegmentId, ORDER BY and LIMIT shape the rows, plus CreateReport's
 * own output and errors. The expected numbers depend on the data the test server loads.
 */
package cdata.jdbc.adobeanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * CreateReport and the report tables it makes, against the stand-in's events.
 */
public class ReportTablesTest extends StandInTestBase
{
	/**
	 * Set once in createReport and read by every test through at().
	 */
	static Path location;

	/**
	 * JUnit runs the superclass's startServer first, so the server is up when CreateReport runs
	 * here.
	 */
	@BeforeClass
	public static void createReport() throws Exception
	{
		location = Files.createTempDirectory("reports");
		List<List<Object>> result = rows("EXEC CreateReport TableName = 'Traffic', DimensionIds = 'variables/page,variables/browser', "
				+ "MetricIds = 'metrics/pageviews,metrics/visits'", at());
		// The first result row holds null, "true" and the written file's path,
		// Location/Traffic.rsd.
		assertEquals(Arrays.asList(null, "true", location.resolve("Traffic.rsd").toString()), result.get(0));
	}

	static String at()
	{
		return "Location=" + location;
	}

	static List<Object> row(Object... values)
	{
		return Arrays.asList(values);
	}

	@Test
	public void createReportWritesOrReturnsTheScript() throws Exception
	{
		assertTrue(Files.readString(location.resolve("Traffic.rsd")).contains("other:internalname=\"metrics/visits\""));
		// With WriteToFile='false' the script text comes back in the first column and Other.rsd is
		// not written.
		List<List<Object>> result = rows("EXEC CreateReport TableName = 'Other', DimensionIds = 'variables/page', MetricIds = 'metrics/visits', WriteToFile = 'false'", at());
		assertTrue(((String) result.get(0).get(0)).contains("other:isdefaultdimension=\"true\""));
		assertFalse(Files.exists(location.resolve("Other.rsd")));
		// Leaving out MetricIds fails, and the message names it.
		EntityTablesTest.expectError("EXEC CreateReport TableName = 'T', DimensionIds = 'variables/page'", at(), "MetricIds");
	}

	@Test
	public void sumsMetricsPerDimensionOverTheDates() throws Exception
	{
		LocalDate today = LocalDate.now(ZoneOffset.UTC);
		// Over the window from ten days ago to yesterday, pageviews are summed per page. The rows
		// come back in descending order of the sum.
		assertEquals(Arrays.asList(row("home", 6.0), row("product-a", 4.0), row("cart", 2.0), row("homepage", 2.0), row("checkout", 1.0)),
				rows("SELECT page, pageviews FROM Traffic WHERE StartDate = '" + today.minusDays(10) + "' AND EndDate = '" + today.minusDays(1) + "'", at()));
	}

	@Test
	public void filtersGoToTheSearchClause() throws Exception
	{
		// With no date condition the default range applies, so home sums to 17 rather than the 6
		// seen in the ten-day window.
		assertEquals(Arrays.asList(row("home", 17.0), row("homepage", 2.0)), rows("SELECT page, pageviews FROM Traffic WHERE page LIKE 'home%'", at()));
		List<List<Object>> cartOrCheckout = Arrays.asList(row("cart", 4.0), row("checkout", 2.0));
		assertEquals(cartOrCheckout, rows("SELECT page, pageviews FROM Traffic WHERE page = 'cart' OR page = 'checkout'", at()));
		// IN returns the same rows as the equivalent OR.
		assertEquals(cartOrCheckout, rows("SELECT page, pageviews FROM Traffic WHERE page IN ('cart', 'checkout')", at()));
		assertEquals(4, rows("SELECT page, pageviews FROM Traffic WHERE page <> 'home'", at()).size());
		// An OR that mixes page conditions with a metric condition still returns rows. homepage,
		// with 1 visit, joins cart and checkout, and ORDER BY page sorts all three.
		assertEquals(Arrays.asList(row("cart", 2.0), row("checkout", 2.0), row("homepage", 1.0)),
				rows("SELECT page, visits FROM Traffic WHERE page = 'cart' OR page = 'checkout' OR visits = '1' ORDER BY page", at()));
	}

	@Test
	public void segmentNarrowsTheRows() throws Exception
	{
		// SegmentId narrows the result to 4 rows and lowers home from 17 to 11 pageviews. The
		// returned StartDate begins with the UTC date two months before today.
		List<List<Object>> result = rows("SELECT page, pageviews, SegmentId, StartDate FROM Traffic WHERE SegmentId = 's300000_1'", at());
		assertEquals(4, result.size());
		assertEquals(row("home", 11.0, "s300000_1"), result.get(0).subList(0, 3));
		assertEquals(LocalDate.now(ZoneOffset.UTC).minusMonths(2).toString(), ((String) result.get(0).get(3)).substring(0, 10));
	}

	@Test
	public void starTotalsAndMissingMetrics() throws Exception
	{
		// SELECT * gives page, pageviews and visits in that order, so home shows 17 and 8.
		assertEquals(row("home", 17.0, 8.0), rows("SELECT * FROM Traffic", at()).get(0));
		// With metrics but no dimension, the result is one total row: 35 pageviews in all.
		assertEquals(Arrays.asList(row(35.0)), rows("SELECT pageviews FROM Traffic", at()));
		EntityTablesTest.expectError("SELECT page FROM Traffic", at(), "The query is missing metrics");
	}

	@Test
	public void limitReachesTheRequestOnlyWithEnhancedSql() throws Exception
	{
		// By default LIMIT 2 keeps the two pages with the most visits. With ORDER BY page it keeps
		// the first two by name instead. With SupportEnhancedSql=false the LIMIT query fails.
		assertEquals(Arrays.asList(row("home", 8.0), row("product-a", 5.0)), rows("SELECT page, visits FROM Traffic LIMIT 2", at()));
		assertEquals(Arrays.asList(row("cart", 2.0), row("checkout", 2.0)), rows("SELECT page, visits FROM Traffic ORDER BY page LIMIT 2", at()));
		EntityTablesTest.expectError("SELECT page, visits FROM Traffic LIMIT 2", at() + ";SupportEnhancedSql=false", "SupportEnhancedSql");
	}
}
