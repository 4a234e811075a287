/*
 * Holds a result's column descriptions, its schema and its rows, and finish turns raw rows into
 * the final result of a SelectQuery. finish filters with the WHERE unless filterTaken says the
 * source already applied it, sorts by the ORDER BY keys, applies LIMIT, and then maps each select
 * item to output columns: * expands to schema or star columns, a function is evaluated per row
 * through the FUNCTIONS table, and a plain name copies a source column. Column lookups ignore case
 * and fail with an error naming the column and the schema title.
 */
package SolteVo;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The rows of a result, and the steps the client finishes them with.
 */
public class dib
{
	/**
	 * Only these three function names are supported; lookups upper-case the name first, so abs and
	 * Abs also match.
	 */
	private static final Map<String, Class<? extends ScalarFunction>> FUNCTIONS = Map.of("ABS", AbsFunction.class,
			"ISDATE", IsDateFunction.class, "MONTH", MonthFunction.class);

	/**
	 * Parallel to each row: columns[i] describes row[i], which indexOf relies on.
	 */
	private tgb[] columns;
	private rmb schema;
	private List<Object[]> rows;
	/**
	 * Whether the data source took the whole WHERE.
	 */
	boolean filterTaken;
	/**
	 * The columns of *; null for the schema's columns that are not pseudo columns.
	 */
	List<String> star;

	public dib(tgb[] columns, rmb schema, List<Object[]> rows)
	{
		this.columns = columns;
		this.schema = schema;
		this.rows = rows;
	}

	public tgb[] getColumns()
	{
		return columns;
	}

	public rmb getSchema()
	{
		return schema;
	}

	public List<Object[]> getRows()
	{
		return rows;
	}

	/**
	 * The index of a column in any case; an unknown column is an error naming it.
	 */
	private int indexOf(String name) throws DataException
	{
		for (int i = 0; i < columns.length; i++)
			if (columns[i].getName().equalsIgnoreCase(name))
				return i;
		throw unknownColumn(name, schema);
	}

	static DataException unknownColumn(String name, rmb schema)
	{
		return ErrorFactory.create("500", "The column {0} does not exist in {1}.", new Object[] { name, schema.getName() });
	}

	/**
	 * Applies the WHERE the source did not take, ORDER BY, LIMIT and the select list.
	 */
	public dib finish(SelectQuery query) throws Exception
	{
		// A row is kept when the source took the filter, when there is no WHERE, or when matches
		// accepts it.
		List<Object[]> kept = new ArrayList<Object[]>();
		for (Object[] row : rows)
			if (filterTaken || query.getWhere() == null || matches(query.getWhere(), row))
				kept.add(row);
		// Sorts once per key, from the last key to the first; List.sort is stable, so earlier keys
		// dominate. ORDER BY a, b sorts by b, then by a, leaving ties on a in b order.
		for (int i = query.getOrderBy().size() - 1; i >= 0; i--)
		{
			int at = indexOf(query.getOrderBy().get(i)[0]);
			// Nulls sort first when ascending and, because reversed flips the whole comparator,
			// last for DESC; the values in a sorted column must be mutually Comparable or the sort
			// throws.
			Comparator<Object[]> order = Comparator.comparing(r -> (Comparable) r[at],
					Comparator.nullsFirst(Comparator.naturalOrder()));
			// Each ORDER BY entry is a name and a direction; only the exact string DESC reverses.
			kept.sort("DESC".equals(query.getOrderBy().get(i)[1]) ? order.reversed() : order);
		}
		// subList is a view of the sorted list; with LIMIT 2 and five kept rows only the first two
		// go on.
		if (query.getLimit() != null && kept.size() > query.getLimit())
			kept = kept.subList(0, query.getLimit());
		List<tgb> outColumns = new ArrayList<tgb>();
		// Runs parallel to outColumns: an Integer is an index into the source row, a FunctionNode
		// is evaluated for each row.
		List<Object> sources = new ArrayList<Object>();
		for (int i = 0; i < query.getColumns().size(); i++)
		{
			SelectNode item = (SelectNode) query.getColumns().getElement(i);
			if (item instanceof AllColumnsNode)
			{
				for (int c = 0; c < columns.length; c++)
				{
					// With star null, each schema column without the isPseudoColumn attribute is
					// shown, matched to columns by the same position c; otherwise only the names
					// listed in star are shown.
					if (star == null ? schema.getColumns().get(c).getAttribute("isPseudoColumn") == null
							: star.contains(columns[c].getName()))
					{
						outColumns.add(columns[c]);
						sources.add(c);
					}
				}
			}
			else if (item instanceof FunctionNode)
			{
				ScalarFunction f = function(item.getName());
				// A SqlFunction declares its own result type; any other function is typed VARCHAR.
				int type = f instanceof SqlFunction ? ((SqlFunction) f).getResultType() : Types.VARCHAR;
				// Without an alias the label is the upper-cased function name, so month(d) is
				// labelled MONTH.
				String label = StringUtil.ifEmpty(item.getAlias(), item.getName().toUpperCase());
				outColumns.add(new tgb(label, label, type));
				sources.add(item);
			}
			else
			{
				// A plain column keeps its source name and type; only the label takes the alias.
				int c = indexOf(item.getName());
				outColumns.add(new tgb(columns[c].getName(), StringUtil.ifEmpty(item.getAlias(), columns[c].getName()),
						columns[c].getType()));
				sources.add(c);
			}
		}
		List<Object[]> outRows = new ArrayList<Object[]>();
		for (Object[] row : kept)
		{
			Object[] out = new Object[sources.size()];
			for (int i = 0; i < out.length; i++)
				out[i] = sources.get(i) instanceof Integer ? row[(Integer) sources.get(i)]
						: evaluate((FunctionNode) sources.get(i), row);
			outRows.add(out);
		}
		// The new dib starts with filterTaken false and star null, because neither is passed on.
		return new dib(outColumns.toArray(new tgb[0]), schema, outRows);
	}

	/**
	 * Builds a new instance on each call through the no-argument constructor; an unknown name
	 * throws an error naming it.
	 */
	private static ScalarFunction function(String name) throws Exception
	{
		Class<? extends ScalarFunction> f = FUNCTIONS.get(name.toUpperCase());
		if (f == null)
			throw ErrorFactory.create("500", "The function {0} is not supported.", new Object[] { name });
		return f.getDeclaredConstructor().newInstance();
	}

	private Object evaluate(FunctionNode node, Object[] row) throws Exception
	{
		ScalarFunction f = function(node.getName());
		Object[] args = new Object[node.getArguments().size()];
		for (int i = 0; i < args.length; i++)
		{
			Object arg = node.getArguments().get(i);
			// A ColumnNode argument reads that column of the row; any other argument passes
			// through as a literal.
			args[i] = arg instanceof ColumnNode ? row[indexOf(((ColumnNode) arg).getName())] : arg;
		}
		// A StringFunction gets every argument as text, with null kept as null; otherwise the
		// function is cast to SqlFunction and also receives every column value by name in an
		// EvalContext.
		if (f instanceof StringFunction)
		{
			String[] values = new String[args.length];
			for (int i = 0; i < args.length; i++)
				values[i] = args[i] == null ? null : String.valueOf(args[i]);
			return ((StringFunction) f).evaluate(values);
		}
		Map<String, Object> values = new HashMap<String, Object>();
		for (int i = 0; i < columns.length; i++)
			values.put(columns[i].getName(), row[i]);
		return ((SqlFunction) f).evaluate(new EvalContext(values), args);
	}

	/**
	 * Evaluates a condition on a row; a condition on a pseudo column counts as true.
	 */
	private boolean matches(Expression e, Object[] row) throws DataException
	{
		if (e instanceof WrappedExpression)
			return matches(((WrappedExpression) e).getInner(), row);
		if (e instanceof BinaryExpression)
		{
			BinaryExpression b = (BinaryExpression) e;
			// Or short-circuits on the left side; any other operator is treated as And.
			return b.getOperator() == LogicalOperator.Or ? matches(b.getLeft(), row) || matches(b.getRight(), row)
					: matches(b.getLeft(), row) && matches(b.getRight(), row);
		}
		// Anything that is neither wrapped nor binary must be a ComparisonExpression, or the cast
		// throws.
		ComparisonExpression c = (ComparisonExpression) e;
		ColumnInfo info = schema.getColumn(c.getColumn());
		// Pseudo columns hold no row data to test, so a condition on one passes every row.
		if (info != null && info.getAttribute("isPseudoColumn") != null)
			return true;
		Object value = row[indexOf(c.getColumn())];
		// A null value fails every operator, NOT_EQUAL included.
		if (value == null)
			return false;
		switch (c.getOperator())
		{
			case NOT_EQUAL:
				return !equal(value, c.getValue());
			case LIKE:
				StringBuilder regex = new StringBuilder();
				// Translates the pattern: % becomes .*, _ becomes ., and every other character is
				// quoted, so LIKE 'a.b%' matches A.bc but not axbc; matching ignores case and
				// spans line breaks.
				for (char ch : c.getValue().toCharArray())
					regex.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
				return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(String.valueOf(value)).matches();
			case IN:
				for (String v : c.getValues())
					if (equal(value, v))
						return true;
				return false;
			default:
				// Any other operator is treated as equality.
				return equal(value, c.getValue());
		}
	}

	/**
	 * When the value is a Number and NumberParser accepts the literal, both compare as doubles, so
	 * 5 and 5.0 are equal; Booleans compare as text ignoring case, and everything else compares as
	 * text exactly.
	 */
	private static boolean equal(Object value, String literal)
	{
		double[] number = new double[1];
		if (value instanceof Number && NumberParser.tryParse(literal, number))
			return ((Number) value).doubleValue() == number[0];
		return value instanceof Boolean ? String.valueOf(value).equalsIgnoreCase(literal) : String.valueOf(value).equals(literal);
	}
}
