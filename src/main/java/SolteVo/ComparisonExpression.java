package SolteVo;

import java.util.List;

/**
 * A column compared with a value, or with a list of values for IN.
 */
public class ComparisonExpression extends Expression
{
	private String column;
	private Operator operator;
	private String value;
	private List<String> values;

	public ComparisonExpression(String column, Operator operator, String value, List<String> values)
	{
		this.column = column;
		this.operator = operator;
		this.value = value;
		this.values = values;
	}

	public String getColumn()
	{
		return column;
	}

	public Operator getOperator()
	{
		return operator;
	}

	public String getValue()
	{
		return value;
	}

	public List<String> getValues()
	{
		return values;
	}
}
