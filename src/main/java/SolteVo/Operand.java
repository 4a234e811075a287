package SolteVo;

import java.util.List;

/**
 * One side of a comparison resolved against the catalog.
 */
public class Operand
{
	public String key;
	String value;
	ColumnInfo column;
	List<String> values;

	public String getValue()
	{
		return value;
	}

	public ColumnInfo getColumn()
	{
		return column;
	}

	public List<String> getValues()
	{
		return values;
	}
}
