/*
 * Runs ReportQuery directly on parsed SELECTs against an inline script for a Traffic report, with
 * page as the default dimension. It checks the JSON search clause built from WHERE, the date
 * parameters and the choice of endpoint template.
 */
package SolteVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;

import org.junit.Test;

/**
 * The rules ReportQuery builds report requests by: search clauses, date ranges and endpoints.
 */
public class ReportQueryRulesTest
{
	/**
	 * getJsonParams is looked up by the internalname variables/page, not by the column name page.
	 * StartDate and EndDate are declared as inputs.
	 */
	private static final String SCRIPT = "<rsb:script><rsb:info title=\"Traffic\">"
			+ "<attr name=\"page\" other:isdimension=\"true\" other:isdefaultdimension=\"true\" other:internalname=\"variables/page\"/>"
			+ "<attr name=\"browser\" other:isdimension=\"true\" other:internalname=\"variables/browser\"/>"
			+ "<attr name=\"visits\" other:ismetric=\"true\" other:internalname=\"metrics/visits\"/>"
			+ "<input name=\"StartDate\"/><input name=\"EndDate\"/></rsb:info></rsb:script>";

	private static ReportQuery report(String where) throws Exception
	{
		// The catalog, report mode, company, suite and an empty row limit are all set before
		// execute builds the request from the parsed WHERE.
		ReportQuery handler = new ReportQuery(SqlParser.parse("SELECT page, visits FROM Traffic WHERE " + where), new Settings("", null));
		handler.setCatalog(new rmb(SCRIPT));
		handler.setReportMode(true);
		handler.setCompanyId("c");
		handler.setReportSuiteId("rs1");
		handler.setRowLimit("");
		handler.execute();
		return handler;
	}

	private static String clause(String where) throws Exception
	{
		ReportQuery handler = report(where);
		String clause = handler.getJsonParams("variables/page").get("/JSON/search/clause");
		// filterTaken has to agree with the clause: it is true exactly when a search clause was
		// built.
		assertEquals(clause != null, handler.filterTaken);
		return clause;
	}

	@Test
	public void translatesConditionsIntoSearchClauses() throws Exception
	{
		assertEquals("ENDS-WITH 'abc'", clause("page LIKE '%abc'"));
		assertEquals("CONTAINS 'abc'", clause("page LIKE '%abc%'"));
		// A pattern with _ yields no clause. A leading % gives ENDS-WITH, and % on both sides
		// gives CONTAINS.
		assertNull(clause("page LIKE 'a_c%'"));
		assertEquals("(MATCH 'a' AND NOT MATCH 'b')", clause("page = 'a' AND page <> 'b'"));
		assertEquals("(MATCH 'a' OR MATCH 'b')", clause("page = 'a' OR page = 'b'"));
		// An OR that mixes page and browser yields no clause for page. An OR of page conditions
		// alone is joined inside parentheses.
		assertNull(clause("page = 'a' OR browser = 'b'"));
		assertEquals("MATCH 'a'", clause("(page = 'a')"));
	}

	@Test
	public void buildsTheDateRangeFromEitherDate() throws Exception
	{
		String today = LocalDate.now(ZoneOffset.UTC).toString();
		// StartDate keeps midnight of its own day, while EndDate 2026-01-10 becomes
		// 2026-01-11T00:00:00.000, one day later.
		assertEquals("2026-01-05T00:00:00.000/2026-01-11T00:00:00.000",
				report("StartDate = '2026-01-05' AND EndDate = '2026-01-10'").getDateParams().get("StartDate") + "/"
						+ report("StartDate = '2026-01-05' AND EndDate = '2026-01-10'").getDateParams().get("EndDate"));
		// With only StartDate given, EndDate starts from today's UTC date.
		assertTrue(((String) report("StartDate = '2026-01-05'").getDateParams().get("EndDate")).startsWith(today));
		// With only EndDate given, StartDate becomes 2025-11-10, two months before 2026-01-10.
		assertEquals("2025-11-10T00:00:00.000", report("EndDate = '2026-01-10'").getDateParams().get("StartDate"));
		try
		{
			report("StartDate = 'soon'");
			fail();
		}
		catch (DataException e)
		{
			assertFalse(e.getMessage().isEmpty());
		}
	}

	@Test
	public void choosesTheFirstEndpointWhosePlaceholdersAreFilled() throws Exception
	{
		String[] templates = { "api/{globalCompanyId}/metrics/{id}", "api/{globalCompanyId}/metrics" };
		// Placeholder names match regardless of case, so GLOBALCOMPANYID fills {globalCompanyId].
		// Values are percent-encoded: a space becomes %20 and / becomes %2F.
		assertEquals("api/c%201/metrics/a%2Fb", FilterHelper.formatEndpoint(List.of(new Substitution("GLOBALCOMPANYID", "c 1"),
				new Substitution("id", "a/b")), templates));
		// With no id value the first template cannot be filled, so the second one is chosen.
		assertEquals("api/c/metrics", FilterHelper.formatEndpoint(List.of(new Substitution("globalCompanyId", "c")), templates));
		try
		{
			// When no template can be filled, the DataException names the missing placeholder.
			FilterHelper.formatEndpoint(List.of(), templates);
			fail();
		}
		catch (DataException e)
		{
			assertTrue(e.getMessage().contains("globalCompanyId"));
		}
	}
}
