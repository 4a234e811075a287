package SolteVo;

/**
 * A scalar function evaluated on row values, with its argument count range and result type.
 */
public abstract class SqlFunction extends ScalarFunction
{
	private final String name;
	private final int resultType, minArgs, maxArgs;
	protected ValueConverter converter = new ValueConverter();

	/**
	 * @param resultType the java.sql.Types code of the computed column
	 */
	public SqlFunction(String name, int resultType, int minArgs, int maxArgs)
	{
		this.name = name;
		this.resultType = resultType;
		this.minArgs = minArgs;
		this.maxArgs = maxArgs;
	}

	public int getResultType()
	{
		return resultType;
	}

	/**
	 * Throws when the argument count is outside the function's range.
	 */
	protected void checkArgs(Object[] args) throws DataException
	{
		int n = args == null ? 0 : args.length;
		if (n < minArgs || n > maxArgs)
			throw FunctionErrorFactory.create(name, "Expected " + minArgs + " to " + maxArgs + " arguments but got " + n + ".", null);
	}

	protected boolean isNull(Object value)
	{
		return value == null;
	}

	public abstract Object evaluate(EvalContext context, Object[] args) throws Exception;
}
