/*
 * Collects connection settings from the URL's Key=Value pairs and from Properties into one map
 * whose keys ignore case.
 */
package SolteVo;

import java.util.Properties;
import java.util.TreeMap;

/**
 * The connection settings; names are case-insensitive.
 */
public class Settings
{
	private TreeMap<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	/**
	 * Reads the URL's Key=Value;... pairs, then the properties.
	 */
	public Settings(String pairs, Properties info)
	{
		for (String pair : StringUtil.split(pairs == null ? "" : pairs, ";"))
		{
			int at = pair.indexOf('=');
			// A pair is kept only when its key is not empty, so "flag" and "=x" are skipped. Key
			// and value are both trimmed.
			if (at > 0)
				values.put(pair.substring(0, at).trim(), pair.substring(at + 1).trim());
		}
		// Properties are read after the URL pairs, so they win: URL "User=a" with property
		// "USER"="b" gives "b".
		if (info != null)
			for (String name : info.stringPropertyNames())
				values.put(name, info.getProperty(name));
	}

	public String get(String name)
	{
		return values.get(name);
	}

	public boolean getBoolean(String name, boolean dflt)
	{
		return StringUtil.toBoolean(get(name), dflt);
	}
}
