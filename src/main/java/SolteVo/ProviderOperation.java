/*
 * Answers a parsed SELECT on a schema by one of four paths. System tables and procedures take
 * their inputs from the WHERE's equalities and the script's defaults. A table with any column
 * flagged other:ismetric is a report, fetched with one POST per dimension. Any other table is read
 * as entities with one GET. Each path builds a dib whose cells are converted to the column types,
 * and the settings stored by run are read later by resolve, send and the OAuth helpers, so run
 * must store them before any of those is called.
 */
package SolteVo;

import java.awt.Desktop;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The operation every script pushes: reads a table or runs a procedure against the API.
 */
public class ProviderOperation
{
	/**
	 * One client is shared by every API call and by the token exchange.
	 */
	private static final HttpClient CLIENT = HttpClient.newHttpClient();
	/**
	 * How long the APP mode sign-in waits for the browser's redirect.
	 */
	private static final int CODE_TIMEOUT_SECONDS = 300;

	private rfc connection;
	/**
	 * Replaced on every call to run; the SYS_DATA path calls run again with these same settings.
	 */
	private Settings settings;

	public ProviderOperation(rfc connection)
	{
		this.connection = connection;
	}

	/**
	 * Gives the rows of a query on the table or procedure of that schema.
	 */
	public dib run(SelectQuery query, rmb schema, Settings settings) throws Exception
	{
		this.settings = settings;
		// Names are matched upper-cased, so Sys_Tables and SYS_TABLES take the same path; any
		// other name falls through to the metric check.
		switch (schema.getName().toUpperCase())
		{
			case "SYS_TABLES":
			case "SYS_TABLECOLUMNS":
			case "SYS_INDEXES":
			case "SYS_CONNECT":
			case "SYS_DATA":
				return systemTable(query, schema, inputs(query, schema));
			case "CREATEREPORT":
			case "GETOAUTHAUTHORIZATIONURL":
			case "GETOAUTHACCESSTOKEN":
			case "REFRESHOAUTHACCESSTOKEN":
			case "SYS_CLEARMETADATACACHE":
			case "SYS_ACTIVATELICENSE":
			case "SYS_INSTALLTRIALLICENSE":
				return procedure(schema, inputs(query, schema));
		}
		// One metric column is enough to make the whole table a report.
		for (ColumnInfo c : schema.getColumns())
			if (StringUtil.toBoolean(c.getAttribute("other:ismetric"), false))
				return report(query, schema);
		return entities(query, schema);
	}

	/**
	 * A ReportQuery set up from the settings.
	 */
	private ReportQuery handler(SelectQuery query, rmb schema)
	{
		ReportQuery handler = new ReportQuery(query, settings);
		handler.setCatalog(schema);
		handler.setCompanyId(settings.get("GlobalCompanyId"));
		// The report suite id is set unless the script marks it notneeded; an unset RSID gives an
		// empty string, not null.
		if (!"notneeded".equalsIgnoreCase(schema.getAttribute("other:rsid_condition")))
			handler.setReportSuiteId(StringUtil.ifEmpty(settings.get("RSID"), ""));
		handler.setExpansion(schema.getAttribute("other:expansion"));
		handler.setEnhancedSqlSupported(settings.getBoolean("SupportEnhancedSql", true));
		return handler;
	}

	private static tgb[] columnsOf(List<ColumnInfo> columns)
	{
		tgb[] result = new tgb[columns.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = new tgb(columns.get(i).getName(), columns.get(i).getName(), tgb.typeOf(columns.get(i).getAttribute("xs:type")));
		return result;
	}

	/**
	 * An entity table: one GET of the handler's URL.
	 */
	private dib entities(SelectQuery query, rmb schema) throws Exception
	{
		ReportQuery handler = handler(query, schema);
		handler.execute();
		Object answer = send(HttpRequest.newBuilder(resolve(handler.getUrl())).GET());
		JSONArray items;
		// An object is unwrapped to its content array only when the script's repeat path is
		// /json/content; an array is used as it is, and any other answer becomes a one-item array,
		// so a single object yields one row.
		if (answer instanceof JSONObject && ((JSONObject) answer).has("content")
				&& "/json/content".equalsIgnoreCase(schema.getAttribute("other:repeatelementxpath")))
			items = ((JSONObject) answer).getJSONArray("content");
		else
			items = answer instanceof JSONArray ? (JSONArray) answer : new JSONArray().put(answer);
		tgb[] columns = columnsOf(schema.getColumns());
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int r = 0; r < items.length(); r++)
		{
			JSONObject item = items.getJSONObject(r);
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++)
			{
				ColumnInfo c = schema.getColumns().get(i);
				// The JSON pointer is other:internalname, or else the name with its first letter
				// lower-cased, so AccountName is read at /accountName; optQuery gives null when
				// the path is absent.
				String path = StringUtil.ifEmpty(c.getAttribute("other:internalname"),
						Character.toLowerCase(c.getName().charAt(0)) + c.getName().substring(1));
				Object value = item.optQuery("/" + path);
				// A mirror column that the answer lacks repeats the filter value the handler sent,
				// found under other:filtername or else the lower-cased column name.
				if (value == null && StringUtil.toBoolean(c.getAttribute("other:mirror"), false))
				{
					RequestParameter p = handler.parameters.get(StringUtil.ifEmpty(c.getAttribute("other:filtername"), c.getName().toLowerCase()));
					value = p == null ? null : p.getValue();
				}
				row[i] = convert(value, columns[i].getType());
			}
			rows.add(row);
		}
		dib result = new dib(columns, schema, rows);
		result.filterTaken = handler.filterTaken;
		return result;
	}

	/**
	 * A report table: one POST a selected dimension, or one for the totals when none is selected.
	 */
	private dib report(SelectQuery query, rmb schema) throws Exception
	{
		// Only plain column references are checked here, so an unknown name fails before any
		// request is sent.
		for (SelectNode item : query.getColumns())
			if (item instanceof ColumnNode && schema.getColumn(item.getName()) == null)
				throw dib.unknownColumn(item.getName(), schema);
		ReportQuery handler = handler(query, schema);
		handler.setReportMode(true);
		// The handler runs with no row limit; the limit is set afterwards only under the condition
		// below.
		handler.setRowLimit("");
		handler.execute();
		// The server may cut the rows only when the client neither filters nor sorts them afterwards.
		if (query.getLimit() != null && handler.filterTaken && query.getOrderBy().isEmpty())
			handler.setRowLimit(query.getLimit().toString());
		tgb[] columns = columnsOf(schema.getColumns());
		List<String> star = new ArrayList<String>();
		List<DimensionInfo> dimensions = new ArrayList<DimensionInfo>();
		// The LinkedHashSet drops repeated names but keeps their first order, so [page, day, page]
		// requests page and then day, each once.
		for (String name : new LinkedHashSet<String>(handler.getDimensionNames()))
			dimensions.add(handler.getDimensions().get(name));
		// With no dimension selected, one request is made for totals, using the first column
		// flagged other:isdefaultdimension; the isEmpty check stops after that first one, and with
		// none flagged no request is sent and there are no rows.
		boolean totals = dimensions.isEmpty();
		if (totals)
			for (ColumnInfo c : schema.getColumns())
				if (dimensions.isEmpty() && StringUtil.toBoolean(c.getAttribute("other:isdefaultdimension"), false))
					dimensions.add(new DimensionInfo(c));
		// In totals mode the default dimension is left out, so * lists only the metrics.
		for (DimensionInfo d : totals ? new ArrayList<DimensionInfo>() : dimensions)
			star.add(d.getName());
		for (MetricInfo m : handler.getMetrics())
			star.add(m.getName());
		List<Object[]> rows = new ArrayList<Object[]>();
		for (DimensionInfo d : dimensions)
		{
			JSONObject answer = (JSONObject) send(HttpRequest.newBuilder(resolve(handler.getUrl()))
					.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body(handler, d).toString())));
			// The totals array is wrapped as a single result with a data field, so the loop below
			// reads it like one row.
			JSONArray results = totals ? new JSONArray().put(new JSONObject().put("data", answer.getJSONObject("summaryData").getJSONArray("totals")))
					: answer.getJSONArray("rows");
			for (int r = 0; r < results.length(); r++)
			{
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++)
				{
					String name = columns[i].getName();
					// A cell starts from the date parameter of the same name, or null; the
					// dimension's column then takes the row's value, and a metric column takes the
					// data entry at that metric's index, which matches the columnId given in body.
					Object value = handler.getDateParams().get(name);
					if (!totals && name.equals(d.getName()))
						value = results.getJSONObject(r).opt("value");
					for (int m = 0; m < handler.getMetrics().size(); m++)
						if (name.equals(handler.getMetrics().get(m).getName()))
							value = results.getJSONObject(r).getJSONArray("data").opt(m);
					row[i] = convert(value, columns[i].getType());
				}
				rows.add(row);
			}
		}
		dib result = new dib(columns, schema, rows);
		result.filterTaken = handler.filterTaken;
		result.star = star;
		return result;
	}

	/**
	 * The report request of one dimension, built from the handler's parameters.
	 */
	private static JSONObject body(ReportQuery handler, DimensionInfo dimension)
	{
		JSONObject body = new JSONObject();
		for (Map.Entry<String, String> e : handler.getJsonParams(dimension.getId()).entrySet())
		{
			if (StringUtil.isEmpty(e.getValue()))
				continue;
			// Segments from index 2 up to the second to last become nested objects made on demand,
			// and the last one names the value: segments [p0, p1, a, b] put the value at a.b.
			String[] path = StringUtil.split(e.getKey(), "/");
			JSONObject at = body;
			for (int i = 2; i < path.length - 1; i++)
			{
				if (!at.has(path[i]))
					at.put(path[i], new JSONObject());
				at = at.getJSONObject(path[i]);
			}
			at.put(path[path.length - 1], e.getValue());
		}
		body.put("dimension", dimension.getId());
		JSONArray metrics = new JSONArray();
		for (MetricInfo m : handler.getMetrics())
			metrics.put(new JSONObject().put("columnId", String.valueOf(metrics.length())).put("id", m.getId()));
		body.put("metricContainer", new JSONObject().put("metrics", metrics));
		JSONArray filters = new JSONArray();
		for (ReportParameter p : handler.getParams())
		{
			// A dateRange parameter becomes a date filter carrying its value; any other type
			// becomes a segment filter by id.
			if ("dateRange".equals(p.getType()))
				filters.put(new JSONObject().put("type", "dateRange").put("dateRange", p.getValue()));
			else
				filters.put(new JSONObject().put("type", "segment").put("segmentId", p.getId()));
		}
		return body.put("globalFilters", filters);
	}

	/**
	 * A JSON value as a value of the column's type.
	 */
	private static Object convert(Object value, int type) throws DataException
	{
		// Both a missing value and JSON null give SQL null.
		if (value == null || value == JSONObject.NULL)
			return null;
		String text = value.toString();
		switch (type)
		{
			case Types.INTEGER:
				// Numbers are narrowed directly, so 3.9 gives 3; text is parsed, and text that is
				// not a number throws NumberFormatException.
				return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
			case Types.DOUBLE:
				return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
			case Types.BOOLEAN:
				// Boolean.valueOf gives true only for "true" in any case; everything else is
				// false.
				return Boolean.valueOf(text);
			case Types.TIMESTAMP:
				// Zoned text is moved to UTC by DateValue.parse, and text it cannot read is a
				// DataException with code 22007.
				return DateValue.parse(text).toTimestamp();
			default:
				return text;
		}
	}

	/**
	 * An API address resolved against the URL setting.
	 */
	private URI resolve(String relative)
	{
		String base = StringUtil.ifEmpty(settings.get("URL"), "https://analytics.adobe.io/");
		return URI.create(base.endsWith("/") ? base : base + "/").resolve(relative);
	}

	/**
	 * Sends an authenticated API request and gives its JSON answer; an error answer is a DataException.
	 */
	private Object send(HttpRequest.Builder request) throws Exception
	{
		// The bearer header is sent on every request, with an empty token when none is set; the
		// other two headers are added only when their settings are non-empty.
		request.header("Authorization", "Bearer " + StringUtil.ifEmpty(settings.get("OAuthAccessToken"), ""));
		if (!StringUtil.isEmpty(settings.get("OAuthClientId")))
			request.header("x-api-key", settings.get("OAuthClientId"));
		if (!StringUtil.isEmpty(settings.get("GlobalCompanyId")))
			request.header("x-proxy-global-company-id", settings.get("GlobalCompanyId"));
		return answer(CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString()));
	}

	private static Object answer(HttpResponse<String> response) throws DataException
	{
		// Any status outside 200 to 299 becomes a DataException whose SQL state is the status, so
		// a 404 gives state "404" and the body in the message.
		if (response.statusCode() / 100 != 2)
			throw ErrorFactory.create(String.valueOf(response.statusCode()), "The server answered {0}: {1}",
					new Object[] { String.valueOf(response.statusCode()), response.body() });
		// nextValue gives a JSONObject, a JSONArray or a scalar, hence the Object result.
		return new JSONTokener(response.body()).nextValue();
	}

	/**
	 * The inputs of a procedure or system table: its WHERE's equalities, then the script's defaults; a required
	 * input that is missing is an error naming it.
	 */
	private static Map<String, String> inputs(SelectQuery query, rmb schema) throws DataException
	{
		// Keys ignore case, so an input written TableName or tablename is the same entry.
		Map<String, String> inputs = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		List<Expression> pending = new ArrayList<Expression>();
		if (query.getWhere() != null)
			pending.add(query.getWhere());
		// Parentheses are unwrapped, AND is split into its two sides, and EQUAL comparisons are
		// recorded; OR branches and other operators add nothing, so WHERE (A = '1' AND B = '2') OR
		// C = '3' gives no inputs, and a repeated column keeps the last value visited.
		while (!pending.isEmpty())
		{
			Expression e = pending.remove(0);
			if (e instanceof WrappedExpression)
				pending.add(((WrappedExpression) e).getInner());
			else if (e instanceof BinaryExpression && ((BinaryExpression) e).getOperator() == LogicalOperator.And)
				pending.addAll(List.of(((BinaryExpression) e).getLeft(), ((BinaryExpression) e).getRight()));
			else if (e instanceof ComparisonExpression && ((ComparisonExpression) e).getOperator() == Operator.EQUAL)
				inputs.put(((ComparisonExpression) e).getColumn(), ((ComparisonExpression) e).getValue());
		}
		for (ColumnInfo c : schema.getColumns())
		{
			// Only columns with an isPseudoColumn attribute are inputs; one the WHERE already set
			// keeps its value rather than the default.
			if (c.getAttribute("isPseudoColumn") == null || inputs.containsKey(c.getName()))
				continue;
			if (c.getAttribute("default") != null)
				inputs.put(c.getName(), c.getAttribute("default"));
			else if (StringUtil.toBoolean(c.getAttribute("required"), false))
				throw ErrorFactory.create("500", "The input {0} is required.", new Object[] { c.getName() });
		}
		return inputs;
	}

	/**
	 * A system table: the tables, their columns and keys, a connection test, or another table's data.
	 */
	private dib systemTable(SelectQuery query, rmb schema, Map<String, String> inputs) throws Exception
	{
		tgb[] columns = columnsOf(schema.getColumns());
		List<Object[]> rows = new ArrayList<Object[]>();
		String name = schema.getName().toUpperCase();
		if (name.equals("SYS_DATA"))
		{
			// Table is removed so that it does not become a condition of the inner query.
			rmb table = connection.schemaOf(inputs.remove("Table"));
			SelectQuery inner = new SelectQuery();
			inner.setTableRef(new TableName(table.getName()));
			inner.getColumns().add(new AllColumnsNode());
			// The map iterates in case-insensitive name order, so inputs A=1 and B=2 give WHERE A
			// = '1' AND B = '2', nested to the left.
			for (Map.Entry<String, String> e : inputs.entrySet())
			{
				Expression condition = new ComparisonExpression(e.getKey(), Operator.EQUAL, e.getValue(), List.of(e.getValue()));
				inner.setWhere(inner.getWhere() == null ? condition : new BinaryExpression(inner.getWhere(), LogicalOperator.And, condition));
			}
			// The inner table goes through run again, and its result is then marked as already
			// filtered with * as every column.
			return finished(run(inner, table, settings).finish(inner));
		}
		if (name.equals("SYS_CONNECT"))
			entities(SqlParser.parse("SELECT * FROM CollectionSuites"), connection.schemaOf("CollectionSuites"));
		else if (name.equals("SYS_TABLES") || inputs.get("TableName") == null)
		{
			List<String> names = new ArrayList<String>();
			// Names come from the bundled .RSD resources and from the location files, each with
			// its last four characters cut off; tables flagged other:isinternal are skipped, and
			// the rest are sorted ignoring case.
			for (String resource : AdobeAnalyticsSchemaRegistry.getAdobeAnalytics().getResourceNames())
				if (resource.endsWith(".RSD"))
					names.add(resource.substring(0, resource.length() - 4));
			for (File f : connection.locationFiles())
				names.add(f.getName().substring(0, f.getName().length() - 4));
			List<rmb> tables = new ArrayList<rmb>();
			for (String table : names)
			{
				rmb t = connection.schemaOf(table);
				if (!StringUtil.toBoolean(t.getAttribute("other:isinternal"), false))
					tables.add(t);
			}
			tables.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
			for (rmb t : tables)
			{
				// A name starting with SYS_ is reported as a system table.
				String type = t.getName().toUpperCase().startsWith("SYS_") ? "SYSTEM TABLE" : "TABLE";
				if (name.equals("SYS_TABLES"))
					rows.add(new Object[] { t.getName(), "AdobeAnalytics", "AdobeAnalytics", type, t.getName(), type });
				else
					rows.addAll(columnsAndKeys(name, t));
			}
		}
		else
			rows.addAll(columnsAndKeys(name, connection.schemaOf(inputs.get("TableName"))));
		return new dib(columns, schema, rows);
	}

	/**
	 * The rows of Sys_TableColumns or Sys_Indexes for one table.
	 */
	private static List<Object[]> columnsAndKeys(String name, rmb t)
	{
		List<Object[]> rows = new ArrayList<Object[]>();
		for (ColumnInfo c : t.getColumns())
		{
			boolean key = StringUtil.toBoolean(c.getAttribute("key"), false);
			// Sys_TableColumns gets a row for every column, with key columns reported as not
			// nullable; Sys_Indexes gets a PrimaryKey row only for key columns.
			if (name.equals("SYS_TABLECOLUMNS"))
				rows.add(new Object[] { c.getName(), key, StringUtil.ifEmpty(c.getAttribute("xs:type"), "string"), true, !key,
						"false", c.getAttribute("desc"), t.getName() });
			else if (key)
				rows.add(new Object[] { "PrimaryKey", c.getName(), "AdobeAnalytics", "AdobeAnalytics", t.getName(), true, true,
						null, null, t.getName() });
		}
		return rows;
	}

	/**
	 * A procedure: one row of its outputs.
	 */
	private dib procedure(rmb schema, Map<String, String> inputs) throws Exception
	{
		Map<String, String> outputs = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		String name = schema.getName().toUpperCase();
		if (name.equals("CREATEREPORT"))
		{
			String location = settings.get("Location");
			StringBuilder script = new StringBuilder("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">\n  <rsb:info title=\"")
					.append(escape(inputs.get("TableName"))).append("\" description=\"")
					.append(escape(StringUtil.ifEmpty(inputs.get("Description"), ""))).append("\">\n");
			// The first dimension id is also marked as the default dimension, which report uses
			// for totals.
			String[] dimensions = StringUtil.split(inputs.get("DimensionIds"), ",");
			for (int i = 0; i < dimensions.length; i++)
				script.append(attr(dimensions[i], "string", "other:isdimension", i == 0 ? " other:isdefaultdimension=\"true\"" : ""));
			for (String metric : StringUtil.split(inputs.get("MetricIds"), ","))
				script.append(attr(metric, "double", "other:ismetric", ""));
			for (String input : new String[] { "StartDate", "EndDate", "SegmentId" })
				script.append("    <input name=\"").append(input).append("\" xs:type=\"string\"/>\n");
			script.append("  </rsb:info>\n  <rsb:script method=\"GET\">\n    <rsb:push op=\"adobeanalyticsadoProviderOperationCaller\"/>\n")
					.append("  </rsb:script>\n</rsb:script>\n");
			// WriteToFile defaults to true; false gives the script text as FileData, and true
			// needs Location and writes TableName.rsd there, creating the folders first.
			if (!StringUtil.toBoolean(inputs.get("WriteToFile"), true))
				outputs.put("FileData", script.toString());
			else if (StringUtil.isEmpty(location))
				throw ErrorFactory.create("500", "Set Location to the folder the report schema is written to.", null);
			else
			{
				Path file = Paths.get(location, inputs.get("TableName") + ".rsd");
				Files.createDirectories(file.getParent());
				Files.writeString(file, script);
				outputs.put("SchemaFile", file.toString());
			}
			outputs.put("Success", "true");
		}
		else if (name.equals("GETOAUTHAUTHORIZATIONURL"))
			outputs.put("URL", authorizationUrl(inputs));
		else if (name.equals("GETOAUTHACCESSTOKEN") || name.equals("REFRESHOAUTHACCESSTOKEN"))
			outputs = accessToken(name.equals("GETOAUTHACCESSTOKEN") ? inputs : inputs(new SelectQuery(),
					connection.schemaOf("GetOAuthAccessToken")));
		else if (name.equals("SYS_CLEARMETADATACACHE"))
		{
			connection.clearSchemas(inputs.get("Name"));
			return new dib(new tgb[0], schema, new ArrayList<Object[]>());
		}
		else
			throw ErrorFactory.create("500", "No licence server is reachable: the licence was not installed.", null);
		tgb[] columns = columnsOf(schema.getOutputs());
		Object[] row = new Object[columns.length];
		// Outputs are looked up by column name ignoring case, and an output that was never set is
		// null.
		for (int i = 0; i < row.length; i++)
			row[i] = outputs.get(columns[i].getName());
		return finished(new dib(columns, schema, new ArrayList<Object[]>(List.<Object[]>of(row))));
	}

	/**
	 * Rows the client only sorts, limits and projects: the WHERE is done and * is every column.
	 */
	private static dib finished(dib result)
	{
		result.filterTaken = true;
		result.star = new ArrayList<String>();
		for (tgb c : result.getColumns())
			result.star.add(c.getName());
		return result;
	}

	private static String attr(String id, String type, String flag, String extra)
	{
		// The name is the text after the last slash, so "variables/page" gives page, while
		// other:internalname keeps the whole trimmed id.
		String name = id.substring(id.lastIndexOf('/') + 1).trim();
		return "    <attr name=\"" + escape(name) + "\" xs:type=\"" + type + "\" " + flag + "=\"true\" other:internalname=\""
				+ escape(id.trim()) + "\"" + extra + "/>\n";
	}

	private static String escape(String text)
	{
		// The ampersand is replaced first so the entities added next are not escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	private static String encode(String text)
	{
		// Spaces become +, as form bodies and query strings expect.
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	private String callback(Map<String, String> inputs)
	{
		return StringUtil.ifEmpty(inputs.get("CallbackUrl"), StringUtil.ifEmpty(settings.get("CallbackURL"), "http://localhost:33333"));
	}

	private String authorizationUrl(Map<String, String> inputs)
	{
		String url = StringUtil.ifEmpty(settings.get("OAuthAuthorizationURL"), "https://ims-na1.adobelogin.com/ims/authorize/v2")
				+ "?client_id=" + encode(StringUtil.ifEmpty(settings.get("OAuthClientId"), "")) + "&redirect_uri="
				+ encode(callback(inputs)) + "&scope=" + encode(StringUtil.ifEmpty(inputs.get("Scopes"), ""));
		// state is added only when given, and response_type=code always comes last.
		if (!StringUtil.isEmpty(inputs.get("State")))
			url += "&state=" + encode(inputs.get("State"));
		return url + "&response_type=code";
	}

	/**
	 * Exchanges a verifier for a token; in APP mode without one, first waits on the callback's port for the
	 * redirect that carries it.
	 */
	private Map<String, String> accessToken(Map<String, String> inputs) throws Exception
	{
		String code = inputs.get("Verifier");
		// A Verifier input always wins; only APP mode without one waits for the browser.
		if (StringUtil.isEmpty(code) && "APP".equalsIgnoreCase(inputs.get("AuthMode")))
			code = awaitCode(inputs);
		if (StringUtil.isEmpty(code))
			throw ErrorFactory.create("500", "The input Verifier is required in WEB mode.", null);
		String form = "grant_type=authorization_code&code=" + encode(code) + "&client_id="
				+ encode(StringUtil.ifEmpty(settings.get("OAuthClientId"), "")) + "&client_secret="
				+ encode(StringUtil.ifEmpty(settings.get("OAuthClientSecret"), ""));
		JSONObject answer = (JSONObject) answer(CLIENT.send(HttpRequest.newBuilder(URI.create(StringUtil.ifEmpty(settings.get("OAuthAccessTokenURL"),
				"https://ims-na1.adobelogin.com/ims/token/v3"))).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString()));
		Map<String, String> outputs = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		outputs.put("OAuthAccessToken", answer.optString("access_token", null));
		outputs.put("OAuthRefreshToken", answer.optString("refresh_token", null));
		// expires_in is turned into text whatever its JSON type, and missing fields give null
		// outputs.
		outputs.put("ExpiresIn", answer.opt("expires_in") == null ? null : answer.get("expires_in").toString());
		return outputs;
	}

	/**
	 * Opens the authorization URL and waits for the redirect to the callback URL; gives its code.
	 */
	private String awaitCode(Map<String, String> inputs) throws Exception
	{
		URI callback = URI.create(callback(inputs));
		CompletableFuture<String> code = new CompletableFuture<String>();
		// The server binds the callback's host and port, or port 80 when the URL has none; a
		// backlog of 0 leaves the system default.
		HttpServer server = HttpServer.create(
				new InetSocketAddress(callback.getHost(), callback.getPort() < 0 ? 80 : callback.getPort()), 0);
		server.createContext("/", exchange -> {
			String query = StringUtil.ifEmpty(exchange.getRequestURI().getRawQuery(), "");
			// Only the first code= value completes the future, since later complete calls do
			// nothing; a request that has brought no code yet is answered 400.
			for (String pair : StringUtil.split(query, "&"))
				if (pair.startsWith("code="))
					code.complete(URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8));
			byte[] page = "You may close this window.".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(code.isDone() ? 200 : 400, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		try
		{
			String url = authorizationUrl(inputs);
			// The browser is opened when the desktop supports it; otherwise the URL is printed to
			// standard error for the user.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(URI.create(url));
			else
				System.err.println("Open this URL to authorize the driver: " + url);
			// Waits up to CODE_TIMEOUT_SECONDS, and the finally block stops the server on success,
			// on timeout and on any other failure.
			return code.get(CODE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
		}
		catch (TimeoutException e)
		{
			throw ErrorFactory.create("500", "No authorization arrived at {0} in time.", new Object[] { callback });
		}
		finally
		{
			server.stop(0);
		}
	}
}
