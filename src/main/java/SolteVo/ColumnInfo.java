package SolteVo;

import java.util.Map;

/**
 * A column of a schema: an attr, input or output element of a script.
 */
public class ColumnInfo
{
	private Map<String, String> attributes;

	public ColumnInfo(Map<String, String> attributes)
	{
		this.attributes = attributes;
	}

	public String getName()
	{
		return attributes.get("name");
	}

	/**
	 * The raw value, or null.
	 */
	public String getAttribute(String name)
	{
		return attributes.get(name);
	}

	public boolean isPathColumn()
	{
		return StringUtil.toBoolean(getAttribute("other:isPathParameter"), false);
	}
}
