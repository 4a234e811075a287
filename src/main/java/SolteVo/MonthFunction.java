/*
 * Implements MONTH, which returns the month number of its single date argument, or null for a null
 * argument.
 */
package SolteVo;

import java.sql.Types;

public class MonthFunction extends SqlFunction
{
	public MonthFunction()
	{
		super("MONTH", Types.INTEGER, 1, 1);
	}

	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception
	{
		checkArgs(args);
		// A null argument yields null rather than an error; other values are converted to a date
		// first.
		if (isNull(args[0]))
			return null;
		else
			return this.converter.asDate(args[0], new DateValue()).getMonth();
	}
}
