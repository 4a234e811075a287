/*
 * Checks the system tables, the OAuth sign-in procedures in web and app mode,
 * SYS_CLEARMETADATACACHE and the licence procedures, through the driver against the base class's
 * server. Some tests create report scripts in temp folders and pass those folders as Location.
 */
package cdata.jdbc.adobeanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;

/**
 * The system tables and the registry's other procedures.
 */
public class SystemTablesAndProceduresTest extends StandInTestBase
{
	@Test
	public void listsTablesColumnsAndKeys() throws Exception
	{
		Path location = Files.createTempDirectory("tables");
		rows("EXEC CreateReport TableName = 'Visits', DimensionIds = 'variables/page', MetricIds = 'metrics/visits'", "Location=" + location);
		// The Visits report shows up as a table when the connection is given the same Location it
		// was created in.
		List<List<Object>> tables = rows("SELECT TableName, Type FROM Sys_Tables", "Location=" + location);
		assertTrue(tables.contains(Arrays.asList("Metrics", "TABLE")));
		assertTrue(tables.contains(Arrays.asList("Sys_Tables", "SYSTEM TABLE")));
		assertTrue(tables.contains(Arrays.asList("Visits", "TABLE")));
		// Sys_Tables lists entity, system and report tables, but not sys_extensionColumns.
		assertFalse(tables.toString().contains("sys_extensionColumns"));
		List<List<Object>> columns = rows("SELECT ColumnName, IsKey, SystemDataType FROM Sys_TableColumns WHERE TableName = 'Metrics'");
		assertEquals(11, columns.size());
		// Id is the first Metrics column, a key of system type string. It is also the table's only
		// index row, marked as primary.
		assertEquals(Arrays.asList("Id", true, "string"), columns.get(0));
		assertEquals(Arrays.asList(Arrays.asList("Id", true)), rows("SELECT ColumnName, IsPrimary FROM Sys_Indexes WHERE TableName = 'Metrics'"));
		assertEquals(9, rows("SELECT * FROM Sys_Indexes WHERE TableName = 'Metrics'").get(0).size());
		List<List<Object>> all = rows("SELECT TableName, ColumnName FROM Sys_TableColumns", "Location=" + location);
		assertTrue(all.contains(Arrays.asList("Visits", "page")) && all.contains(Arrays.asList("Metrics", "Id")));
		assertTrue(rows("SELECT TableName, ColumnName FROM Sys_Indexes").contains(Arrays.asList("Segments", "Id")));
	}

	@Test
	public void testsTheConnectionAndReadsAnyTable() throws Exception
	{
		// Sys_Connect returns no rows when the connection succeeds and fails with 401 for a bad
		// token.
		assertEquals(0, rows("SELECT * FROM Sys_Connect").size());
		EntityTablesTest.expectError("SELECT * FROM Sys_Connect", "OAuthAccessToken=forged", "401");
		// Sys_Data reads whichever table its Table condition names, here Users.
		assertEquals("ann", rows("SELECT Login FROM Sys_Data WHERE Table = 'Users'").get(0).get(0));
	}

	@Test
	public void signsInWithAVerifier() throws Exception
	{
		// In web mode the authorization URL carries client_id, the encoded redirect_uri, the scope
		// and the state.
		String url = (String) rows("EXEC GetOAuthAuthorizationURL CallbackUrl = 'http://127.0.0.1:1/cb', State = 'xyz'").get(0).get(0);
		assertTrue(url, url.startsWith(base() + "ims/authorize?client_id=client1&redirect_uri=http%3A%2F%2F127.0.0.1%3A1%2Fcb&scope=openid"));
		assertTrue(url.contains("&state=xyz"));
		// The default HttpClient does not follow redirects, so the response's Location header
		// holds the code=, which is used as the verifier.
		String redirect = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.discarding())
				.headers().firstValue("Location").get();
		String code = redirect.replaceAll(".*code=([^&]*).*", "$1");
		// The verifier is exchanged for a token that the next query uses instead of test-token. A
		// verifier that was never issued gets 400.
		String token = (String) rows("EXEC GetOAuthAccessToken AuthMode = 'WEB', Verifier = '" + code + "'").get(0).get(0);
		assertEquals(2, rows("SELECT * FROM Metrics", "OAuthAccessToken=" + token).size());
		EntityTablesTest.expectError("EXEC GetOAuthAccessToken AuthMode = 'WEB', Verifier = 'never-issued'", "", "400");
	}

	@Test
	public void appModeListensForTheRedirect() throws Exception
	{
		// In app mode no Verifier is given, and both procedures take the code from the browser
		// redirect to CallbackURL.
		for (String sql : new String[] { "EXEC GetOAuthAccessToken", "EXEC RefreshOAuthAccessToken" })
		{
			int port;
			try (ServerSocket s = new ServerSocket(0))
			{
				// Binding port 0 and then closing the socket yields a free port number for the
				// callback URL.
				port = s.getLocalPort();
			}
			String callback = "CallbackURL=http://127.0.0.1:" + port + "/cb";
			// The procedure runs on another thread because it waits for the redirect before
			// returning.
			CompletableFuture<List<List<Object>>> result = CompletableFuture.supplyAsync(() -> {
				try
				{
					return rows(sql, callback);
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			});
			String url = (String) rows("EXEC GetOAuthAuthorizationURL", callback).get(0).get(0);
			HttpClient browser = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.ALWAYS).build();
			// This browser follows redirects through to the callback. A failed send waits 100 ms,
			// and the loop stops after 100 tries or once the procedure has finished.
			for (int i = 0; i < 100 && !result.isDone(); i++)
			{
				try
				{
					browser.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.discarding());
				}
				catch (java.io.IOException e)
				{
					Thread.sleep(100);
				}
			}
			// result.get() waits for the token, which is then checked by reading Metrics with it.
			String token = (String) result.get().get(0).get(0);
			assertEquals(2, rows("SELECT * FROM Metrics", "OAuthAccessToken=" + token).size());
		}
	}

	@Test
	public void clearsTheSchemaCacheAndRefusesLicences() throws Exception
	{
		Path location = Files.createTempDirectory("cache");
		String create = "EXEC CreateReport TableName = 'Cached', DimensionIds = 'variables/page', MetricIds = ";
		try (Connection c = connect("Location=" + location))
		{
			c.createStatement().executeQuery(create + "'metrics/visits'");
			assertEquals("visits", columnTwo(c));
			// CreateReport rewrites Cached.rsd with pageviews, but this connection keeps reporting
			// visits until SYS_CLEARMETADATACACHE runs.
			c.createStatement().executeQuery(create + "'metrics/pageviews'");
			assertEquals("visits", columnTwo(c));
			c.createStatement().executeQuery("EXEC SYS_CLEARMETADATACACHE");
			assertEquals("pageviews", columnTwo(c));
		}
		Path licence = location.resolve("licence");
		// Both licence procedures fail with a message mentioning licence, and neither writes a
		// file at FileLocation.
		EntityTablesTest.expectError("EXEC SYS_ACTIVATELICENSE ProductKey = 'KEY', FileLocation = '" + licence + "'", "", "licence");
		EntityTablesTest.expectError("EXEC SYS_INSTALLTRIALLICENSE Name = 'a', Email = 'a@b.c', FileLocation = '" + licence + "'", "", "licence");
		assertFalse(Files.exists(licence));
	}

	private static String columnTwo(Connection c) throws Exception
	{
		// Label 2 is the metric column that follows the page dimension.
		try (ResultSet rs = c.createStatement().executeQuery("SELECT * FROM Cached"))
		{
			return rs.getMetaData().getColumnLabel(2);
		}
	}
}
