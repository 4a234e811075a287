/*
 * Fills URL templates from named substitutions, and copies a comparison that names a catalog
 * column into a pair of operands.
 */
package SolteVo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helps handlers turn filters into requests.
 */
public class FilterHelper
{
	/**
	 * A placeholder is {name}, where the name is any run of characters other than a closing brace.
	 */
	private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^}]+)\\}");

	/**
	 * Fills the first template whose placeholders all have a substitution, with URL-encoded values.
	 */
	public static String formatEndpoint(List<Substitution> substitutions, String[] templates) throws DataException
	{
		// Remembers the first absent placeholder of the first template that failed, so the error
		// names it.
		String missing = null;
		for (String template : templates)
		{
			Matcher m = PLACEHOLDER.matcher(template);
			StringBuilder sb = new StringBuilder();
			String absent = null;
			while (absent == null && m.find())
			{
				String value = null;
				// Names match ignoring case, and when several substitutions match, the last one
				// wins.
				for (Substitution s : substitutions)
					if (s.getName().equalsIgnoreCase(m.group(1)))
						value = s.getValue();
				if (value == null)
					absent = m.group(1);
				else
					m.appendReplacement(sb, Matcher.quoteReplacement(URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20")));
			}
			if (absent == null)
				return m.appendTail(sb).toString();
			if (missing == null)
				missing = absent;
		}
		// Reached when no template could be filled; with an empty template array the name given is
		// null.
		throw ErrorFactory.create("500", "A value for {0} is required.", new Object[] { missing });
	}

	/**
	 * Resolves a comparison's column against the catalog; false when it is not there.
	 */
	public static boolean resolveComparison(ComparisonExpression expr, Operand var, Operand val, rmb catalog,
			Operator op, String nameAttribute)
	{
		ColumnInfo column = catalog.getColumn(expr.getColumn());
		if (column == null)
			return false;
		var.column = column;
		var.value = StringUtil.ifEmpty(column.getAttribute(nameAttribute), column.getName());
		var.key = var.value;
		// For IN the values are joined with commas, e.g. [1, 2] gives "1,2"; otherwise the single
		// value is used.
		val.value = op == Operator.IN ? StringUtil.join(",", expr.getValues()) : expr.getValue();
		val.values = expr.getValues();
		return true;
	}
}
