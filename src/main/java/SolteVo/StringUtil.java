/*
 * Null-tolerant text helpers: emptiness checks, boolean parsing with a default, equality and
 * containment that accept null, and literal splitting and joining.
 */
package SolteVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers.
 */
public class StringUtil
{
	public static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	/**
	 * "true" or "false" in any case; anything else gives the default.
	 */
	public static boolean toBoolean(String s, boolean dflt)
	{
		if ("true".equalsIgnoreCase(s))
			return true;
		if ("false".equalsIgnoreCase(s))
			return false;
		return dflt;
	}

	public static String ifEmpty(String a, String b)
	{
		return isEmpty(a) ? b : a;
	}

	public static boolean areEqual(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	public static boolean contains(String s, String part, boolean ignoreCase)
	{
		if (s == null || part == null)
			return false;
		// A null text or part gives false. With ignoreCase, both sides are lowercased before
		// searching.
		return ignoreCase ? s.toLowerCase().contains(part.toLowerCase()) : s.contains(part);
	}

	/**
	 * Splits on a literal separator.
	 */
	public static String[] split(String s, String separator)
	{
		List<String> parts = new ArrayList<String>();
		int from = 0;
		// The separator is literal text, not a pattern. Each match closes one piece, and from
		// skips past the separator.
		for (int at = s.indexOf(separator); at >= 0; at = s.indexOf(separator, from))
		{
			parts.add(s.substring(from, at));
			from = at + separator.length();
		}
		// The text after the last separator is always added, so empty pieces survive: "a;;b" gives
		// ["a", "", "b"], "a;" gives ["a", ""], and "" gives [""].
		parts.add(s.substring(from));
		return parts.toArray(new String[0]);
	}

	public static String join(String separator, List<String> parts)
	{
		return String.join(separator, parts);
	}
}
