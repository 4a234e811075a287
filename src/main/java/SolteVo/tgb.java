/*
 * Describes one result column: its name, the label a client sees, and its java.sql.Types code.
 */
package SolteVo;

import java.sql.Types;

/**
 * A column of a result.
 */
public class tgb
{
	private String name;
	private String label;
	private int type;

	public tgb(String name, String label, int type)
	{
		this.name = name;
		this.label = label;
		this.type = type;
	}

	/**
	 * The result type of a script's xs:type.
	 */
	public static int typeOf(String xsType)
	{
		// Unlisted types fall back to VARCHAR; matching ignores case, so DateTime and timestamp
		// both give TIMESTAMP.
		switch (StringUtil.ifEmpty(xsType, "string").toLowerCase())
		{
			case "integer":
				return Types.INTEGER;
			case "boolean":
				return Types.BOOLEAN;
			case "datetime":
			case "timestamp":
				return Types.TIMESTAMP;
			case "double":
				return Types.DOUBLE;
			default:
				return Types.VARCHAR;
		}
	}

	public String getName()
	{
		return name;
	}

	public String getLabel()
	{
		return label;
	}

	public int getType()
	{
		return type;
	}

	public String getTypeName()
	{
		// JDBCType.valueOf throws IllegalArgumentException for a code that has no JDBCType.
		return java.sql.JDBCType.valueOf(type).getName();
	}
}
