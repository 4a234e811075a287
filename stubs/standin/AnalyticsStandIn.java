/*
 * Stand-in (replacement) for the Adobe Analytics 2.0 REST API and for the Adobe sign-in service (IMS),
 * for tests and local runs only. Every answer is computed from the data file (data.json) and the request.
 */
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.regex.*;
import org.json.*;

/** Small local HTTP server answering like the Adobe Analytics API and IMS, over a JSON data file. */
public class AnalyticsStandIn
{
	private static final SecureRandom RANDOM = new SecureRandom();
	private JSONObject data;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final Set<String> codes = ConcurrentHashMap.newKeySet();
	private HttpServer server;
	private ExecutorService pool;

	/** An error answer. */
	private static class Fail extends RuntimeException
	{
		final int status;
		final JSONObject body;

		Fail(int status, String codeKey, String code, String descKey, String desc)
		{
			super(desc);
			this.status = status;
			this.body = new JSONObject().put(codeKey, code).put(descKey, desc);
		}
	}

	/** Starts a server on 127.0.0.1 (port 0: a free port) accepting {@code token} (may be null). */
	public static AnalyticsStandIn start(int port, String token, Path dataFile) throws Exception
	{
		AnalyticsStandIn s = new AnalyticsStandIn();
		s.data = new JSONObject(Files.readString(dataFile));
		if (token != null)
			s.tokens.add(token);
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		s.pool = Executors.newFixedThreadPool(4);
		s.server.setExecutor(s.pool);
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	/** The port the server listens on. */
	public int port()
	{
		return server.getAddress().getPort();
	}

	/** Stops the server at once. */
	public void stop()
	{
		server.stop(0);
		pool.shutdownNow();
	}

	/** Runs a server: args = port [token [dataFile]]. */
	public static void main(String[] args) throws Exception
	{
		AnalyticsStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : "standin-token",
			Path.of(args.length > 2 ? args[2] : "stubs/standin/data.json"));
		System.out.println("http://127.0.0.1:" + s.port() + "/");
	}

	private void handle(HttpExchange ex) throws IOException
	{
		int status = 200;
		Object body;
		try
		{
			String[] p = Arrays.stream(ex.getRequestURI().getPath().split("/")).filter(x -> !x.isEmpty()).toArray(String[]::new);
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			String m = ex.getRequestMethod();
			if (p.length == 2 && p[0].equals("ims") && p[1].equals("authorize") && m.equals("GET"))
			{
				authorize(ex, q);
				return;
			}
			if (p.length == 2 && p[0].equals("ims") && p[1].equals("token") && m.equals("POST"))
				body = token(params(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
			else if (p.length >= 3 && p[0].equals("api"))
				body = api(ex, m, p, q);
			else
				throw fail(404, "not_found", "No such resource");
		}
		catch (RuntimeException e)
		{
			Fail f = e instanceof Fail ? (Fail) e : fail(400, "invalid_request", String.valueOf(e));
			status = f.status;
			body = f.body;
		}
		byte[] b = body.toString().getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(status, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	private void authorize(HttpExchange ex, Map<String, String> q) throws IOException
	{
		String uri = q.get("redirect_uri"), state = q.get("state");
		if (q.get("client_id") == null || uri == null)
			throw new Fail(400, "error", "invalid_request", "error_description", "client_id and redirect_uri are required");
		String code = random();
		codes.add(code);
		uri += (uri.contains("?") ? "&" : "?") + "code=" + code + (state == null ? "" : "&state=" + URLEncoder.encode(state, UTF_8));
		ex.getResponseHeaders().set("Location", uri);
		ex.sendResponseHeaders(302, -1);
		ex.close();
	}

	private JSONObject token(Map<String, String> f)
	{
		String code = f.get("code");
		// Only the authorization_code grant is accepted, so the refresh token returned below can
		// never be redeemed here, whereas Adobe IMS also accepts the refresh_token grant.
		if (!"authorization_code".equals(f.get("grant_type")) || code == null || !codes.remove(code))
			throw new Fail(400, "error", "invalid_grant", "error_description", "Unknown or used code");
		String access = random();
		tokens.add(access);
		return new JSONObject().put("access_token", access).put("refresh_token", random()).put("token_type", "bearer").put("expires_in", 86399);
	}

	private Object api(HttpExchange ex, String method, String[] p, Map<String, String> q) throws IOException
	{
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		// Only the bearer token is checked here, and issued tokens never expire; the real
		// Analytics 2.0 API also requires an x-api-key header, which this stub neither needs nor
		// reads.
		if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7).trim()))
			throw fail(401, "unauthorized", "Missing or invalid access token");
		if (!p[1].equals(data.getString("companyId")))
			throw fail(404, "company_not_found", "Unknown company " + p[1]);
		String what = p[2], id = p.length > 3 ? String.join("/", Arrays.copyOfRange(p, 3, p.length)) : null;
		if (method.equals("POST") && what.equals("reports") && id == null)
			return report(new JSONObject(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
		if (!method.equals("GET"))
			throw fail(404, "not_found", "No such resource");
		switch (what)
		{
			case "collections":
				if (p.length > 3 && p.length < 6 && p[3].equals("suites"))
					return p.length == 4 ? new JSONObject().put("content", data.getJSONArray("suites")) : find("suites", "rsid", p[4], 404);
				break;
			case "dimensions":
			case "metrics":
				String rsid = q.get("rsid");
				if (rsid == null || rsid.isEmpty())
					throw fail(400, "missing_rsid", "The rsid parameter is required");
				find("suites", "rsid", rsid, 404);
				if (id == null)
					return data.getJSONArray(what);
				String prefix = what.equals("dimensions") ? "variables/" : "metrics/";
				return find(what, "id", id.startsWith(prefix) ? id : prefix + id, 404);
			case "segments":
			case "calculatedmetrics":
				return components(what.equals("segments") ? "segments" : "calculatedMetrics", id, q);
			case "users":
				if (id == null)
					return new JSONObject().put("content", data.getJSONArray("users"));
				break;
			default:
		}
		throw fail(404, "not_found", "No such resource");
	}

	/** Lists segments or calculated metrics, or gives one of them. */
	private Object components(String list, String id, Map<String, String> q)
	{
		Set<String> exp = set(q.get("expansion")), types = set(q.getOrDefault("includeType", "owned")), rsids = set(q.get("rsid"));
		if (id != null)
			return strip(find(list, "id", id, 404), exp);
		JSONArray out = new JSONArray();
		for (Object o : data.getJSONArray(list))
		{
			JSONObject c = (JSONObject) o;
			if ((rsids.isEmpty() || rsids.contains(c.optString("rsid"))) && (types.contains("all") || c.getJSONArray("tags").toList().stream().anyMatch(types::contains)))
				out.put(strip(c, exp));
		}
		return new JSONObject().put("content", out);
	}

	private static JSONObject strip(JSONObject c, Set<String> exp)
	{
		JSONObject r = new JSONObject(c, JSONObject.getNames(c));
		r.remove("tags");
		for (String f : new String[] {"reportSuiteName", "modified"})
			if (!exp.contains(f))
				r.remove(f);
		return r;
	}

	/** Computes a ranked report from the events. */
	private JSONObject report(JSONObject req)
	{
		String rsid = req.optString("rsid"), dim = req.optString("dimension");
		if (rsid.isEmpty())
			throw fail(400, "missing_rsid", "The rsid is required");
		find("suites", "rsid", rsid, 404);
		find("dimensions", "id", dim, 400);
		List<String> ids = new ArrayList<>();
		JSONArray cols = new JSONArray();
		JSONObject mc = req.optJSONObject("metricContainer");
		JSONArray ms = mc == null ? null : mc.optJSONArray("metrics");
		for (int i = 0; ms != null && i < ms.length(); i++)
		{
			ids.add(find("metrics", "id", ms.getJSONObject(i).getString("id"), 400).getString("id"));
			cols.put(ms.getJSONObject(i).optString("columnId", String.valueOf(i)));
		}
		List<Predicate<JSONObject>> filters = new ArrayList<>();
		filters.add(e -> rsid.equals(e.getString("rsid")));
		JSONArray gf = req.optJSONArray("globalFilters");
		for (int i = 0; gf != null && i < gf.length(); i++)
		{
			JSONObject f = gf.getJSONObject(i);
			if (f.optString("type").equals("dateRange"))
			{
				String[] r = f.getString("dateRange").split("/");
				LocalDateTime from = LocalDateTime.parse(r[0].trim()), to = LocalDateTime.parse(r[1].trim());
				filters.add(e -> !date(e).atStartOfDay().isBefore(from) && date(e).atStartOfDay().isBefore(to));
			}
			else if (f.optString("type").equals("segment"))
			{
				JSONObject rule = find("segments", "id", f.optString("segmentId"), 404).getJSONObject("rule");
				// A segment filters by one dimension-equals-value rule taken from the data file;
				// real segment definitions, with containers and nested logic, are not evaluated.
				filters.add(e -> rule.getString("value").equals(e.getJSONObject("dimensions").optString(rule.getString("dimension"), null)));
			}
		}
		JSONObject search = req.optJSONObject("search");
		Predicate<String> match = new Clause(search == null ? "" : search.optString("clause")).parse();
		Map<String, double[]> groups = new HashMap<>();
		Map<String, String> itemIds = new HashMap<>();
		double[] totals = new double[ids.size()];
		for (Object o : data.getJSONArray("events"))
		{
			JSONObject e = (JSONObject) o;
			String v = e.getJSONObject("dimensions").optString(dim, null);
			LocalDate d = date(e);
			if (v == null && dim.equals("variables/daterangeday"))
			{
				v = d.format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US));
				itemIds.put(v, String.valueOf((d.getYear() - 1900) * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth()));
			}
			if (v == null || !filters.stream().allMatch(f -> f.test(e)) || (match != null && !match.test(v.toLowerCase(Locale.ROOT))))
				continue;
			double[] sums = groups.computeIfAbsent(v, k -> new double[ids.size()]);
			for (int i = 0; i < ids.size(); i++)
			{
				double x = e.getJSONObject("metrics").optDouble(ids.get(i), 0);
				sums[i] += x;
				totals[i] += x;
			}
		}
		List<String> keys = new ArrayList<>(groups.keySet());
		keys.sort(Comparator.<String>comparingDouble(k -> ids.isEmpty() ? 0 : -groups.get(k)[0]).thenComparing(Comparator.naturalOrder()));
		JSONObject settings = req.optJSONObject("settings");
		Object limit = settings == null ? null : settings.opt("limit");
		JSONArray rows = new JSONArray();
		for (String k : keys.subList(0, Math.min(keys.size(), limit == null ? 50 : Integer.parseInt(limit.toString().trim()))))
			rows.put(new JSONObject().put("itemId", itemIds.getOrDefault(k, String.valueOf(k.hashCode() & 0x7fffffff))).put("value", k).put("data", new JSONArray(groups.get(k))));
		// Every report is a single page: totalPages is fixed at 1 and settings.page is ignored,
		// unlike the real API, which splits rows into pages by the limit.
		return new JSONObject().put("totalPages", 1).put("numberOfElements", rows.length())
			.put("columns", new JSONObject().put("dimension", new JSONObject().put("id", dim)).put("columnIds", cols)).put("rows", rows)
			.put("summaryData", new JSONObject().put("totals", new JSONArray(totals)));
	}

	/** Parser of report search clauses; an empty part parses to null (no condition). */
	private static class Clause
	{
		private static final Pattern TOKEN = Pattern.compile("\\s*(?:'((?:[^']|'')*)'|([()])|([^\\s()']+))");
		private final List<String> toks = new ArrayList<>();
		private int pos;

		Clause(String s)
		{
			Matcher m = TOKEN.matcher(s);
			for (int at = 0; !s.substring(at).isBlank(); at = m.end())
			{
				if (!m.region(at, s.length()).lookingAt())
					throw bad("Cannot parse " + s.substring(at));
				toks.add(m.group(1) != null ? "'" + m.group(1).replace("''", "'") : m.group(2) != null ? m.group(2) : m.group(3).toUpperCase(Locale.ROOT));
			}
		}

		Predicate<String> parse()
		{
			Predicate<String> p = or();
			if (pos < toks.size())
				throw bad("Unexpected " + toks.get(pos));
			return p;
		}

		private Predicate<String> or()
		{
			Predicate<String> p = and();
			while (accept("OR"))
				p = join(p, and(), false);
			return p;
		}

		private Predicate<String> and()
		{
			Predicate<String> p = term();
			while (accept("AND"))
				p = join(p, term(), true);
			return p;
		}

		private Predicate<String> term()
		{
			String t = pos < toks.size() ? toks.get(pos) : ")";
			if (t.equals(")") || t.equals("AND") || t.equals("OR"))
				return null;
			pos++;
			if (t.equals("("))
			{
				Predicate<String> p = or();
				if (!accept(")"))
					throw bad("Missing )");
				return p;
			}
			boolean not = t.equals("NOT");
			String op = not ? next() : t, arg = next();
			if (!arg.startsWith("'"))
				throw bad("Expected a quoted string after " + op);
			String x = arg.substring(1).toLowerCase(Locale.ROOT);
			Predicate<String> p;
			switch (op)
			{
				case "MATCH": p = v -> v.equals(x); break;
				case "CONTAINS": p = v -> v.contains(x); break;
				case "BEGINS-WITH": p = v -> v.startsWith(x); break;
				case "ENDS-WITH": p = v -> v.endsWith(x); break;
				default: throw bad("Unknown operator " + op);
			}
			return not ? p.negate() : p;
		}

		private boolean accept(String t)
		{
			boolean ok = pos < toks.size() && toks.get(pos).equals(t);
			if (ok)
				pos++;
			return ok;
		}

		private String next()
		{
			if (pos >= toks.size())
				throw bad("Unexpected end of clause");
			return toks.get(pos++);
		}

		private static Predicate<String> join(Predicate<String> a, Predicate<String> b, boolean and)
		{
			return a == null ? b : b == null ? a : and ? a.and(b) : a.or(b);
		}

		private static Fail bad(String msg)
		{
			return fail(400, "invalid_search_clause", msg);
		}
	}

	/** The item of data list {@code list} whose {@code key} is {@code value}; else fails with {@code status}. */
	private JSONObject find(String list, String key, String value, int status)
	{
		for (Object o : data.getJSONArray(list))
			if (((JSONObject) o).optString(key).equals(value))
				return (JSONObject) o;
		throw fail(status, list + "_not_found", "Unknown " + key + " " + value + " in " + list);
	}

	private static LocalDate date(JSONObject event)
	{
		return LocalDate.now(ZoneOffset.UTC).minusDays(event.getInt("daysAgo"));
	}

	private static Set<String> set(String s)
	{
		Set<String> r = new HashSet<>();
		for (String x : s == null ? new String[0] : s.split(","))
			if (!x.isBlank())
				r.add(x.trim());
		return r;
	}

	private static Map<String, String> params(String raw)
	{
		Map<String, String> m = new HashMap<>();
		for (String kv : raw == null ? new String[0] : raw.split("&"))
		{
			int i = kv.indexOf('=');
			if (!kv.isEmpty())
				m.putIfAbsent(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		return m;
	}

	private static String random()
	{
		byte[] b = new byte[24];
		RANDOM.nextBytes(b);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
	}

	private static Fail fail(int status, String code, String description)
	{
		return new Fail(status, "errorCode", code, "errorDescription", description);
	}
}
