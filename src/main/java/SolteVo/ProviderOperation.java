package SolteVo;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The operation every script pushes: reads a table or runs a procedure against the API.
 */
public class ProviderOperation
{
	private static final HttpClient CLIENT = HttpClient.newHttpClient();

	private rfc connection;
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
				String path = StringUtil.ifEmpty(c.getAttribute("other:internalname"),
						Character.toLowerCase(c.getName().charAt(0)) + c.getName().substring(1));
				Object value = item.optQuery("/" + path);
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
		ReportQuery handler = handler(query, schema);
		handler.setReportMode(true);
		handler.setRowLimit(query.getLimit() == null ? "" : query.getLimit().toString());
		handler.execute();
		tgb[] columns = columnsOf(schema.getColumns());
		List<String> star = new ArrayList<String>();
		List<DimensionInfo> dimensions = new ArrayList<DimensionInfo>();
		for (String name : handler.getDimensionNames())
			dimensions.add(handler.getDimensions().get(name));
		boolean totals = dimensions.isEmpty();
		if (totals)
			for (ColumnInfo c : schema.getColumns())
				if (dimensions.isEmpty() && StringUtil.toBoolean(c.getAttribute("other:isdefaultdimension"), false))
					dimensions.add(new DimensionInfo(c));
		for (DimensionInfo d : totals ? new ArrayList<DimensionInfo>() : dimensions)
			star.add(d.getName());
		for (MetricInfo m : handler.getMetrics())
			star.add(m.getName());
		List<Object[]> rows = new ArrayList<Object[]>();
		for (DimensionInfo d : dimensions)
		{
			JSONObject answer = (JSONObject) send(HttpRequest.newBuilder(resolve(handler.getUrl()))
					.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body(handler, d).toString())));
			JSONArray results = totals ? new JSONArray().put(new JSONObject().put("data", answer.getJSONObject("summaryData").getJSONArray("totals")))
					: answer.getJSONArray("rows");
			for (int r = 0; r < results.length(); r++)
			{
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++)
				{
					String name = columns[i].getName();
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
		if (value == null || value == JSONObject.NULL)
			return null;
		String text = value.toString();
		switch (type)
		{
			case java.sql.Types.INTEGER:
				return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
			case java.sql.Types.DOUBLE:
				return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
			case java.sql.Types.BOOLEAN:
				return Boolean.valueOf(text);
			case java.sql.Types.TIMESTAMP:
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
		request.header("Authorization", "Bearer " + StringUtil.ifEmpty(settings.get("OAuthAccessToken"), ""));
		if (!StringUtil.isEmpty(settings.get("OAuthClientId")))
			request.header("x-api-key", settings.get("OAuthClientId"));
		if (!StringUtil.isEmpty(settings.get("GlobalCompanyId")))
			request.header("x-proxy-global-company-id", settings.get("GlobalCompanyId"));
		return answer(CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString()));
	}

	private static Object answer(HttpResponse<String> response) throws DataException
	{
		if (response.statusCode() / 100 != 2)
			throw ErrorFactory.create(String.valueOf(response.statusCode()), "The server answered {0}: {1}",
					new Object[] { String.valueOf(response.statusCode()), response.body() });
		return new JSONTokener(response.body()).nextValue();
	}
}
