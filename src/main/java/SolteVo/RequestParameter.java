/*
 * Holds one filter bound for a request: its parameter name, its value as text, the comparison
 * operator, and the column it was taken from. All of these are set only by the constructor.
 */
package SolteVo;

/**
 * A filter that goes into the request's path or query string.
 */
public class RequestParameter
{
	private String name;
	private String value;
	private Operator operator;
	private ColumnInfo column;

	public RequestParameter(String name, String value, Operator operator, ColumnInfo column)
	{
		this.name = name;
		this.value = value;
		this.operator = operator;
		this.column = column;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public Operator getOperator()
	{
		return operator;
	}

	public ColumnInfo getColumn()
	{
		return column;
	}
}
