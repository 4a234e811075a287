/*
 * Implements ISDATE, which returns 1 when the first argument parses as a date and 0 otherwise. An
 * optional second argument supplies a format. Null or empty input gives 0.
 */
package SolteVo;

import java.sql.Types;

public class IsDateFunction extends SqlFunction
{
	public IsDateFunction()
	{
		super("ISDATE", Types.INTEGER, 1, 2);
	}

	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception
	{
		checkArgs(args);
		boolean valid = true;
		if (isNull(args[0]))
			return 0;
		String s = converter.asString(args[0], null);
		String format = "";
		if (args.length > 1)
		{
			format = converter.asString(args[1], null);
		}

		if (s != null && s.length() > 0)
		{
			try
			{
				// A null or empty format falls back to the default date parse.
				if (format != null && format.length() > 0)
				{
					DateValue.parse(s, format);
				}
				else
					DateValue.parse(s);
			}
			catch (Exception e)
			{
				// Only success matters: any exception from parsing counts as invalid, and the
				// parsed value is discarded.
				valid = false;
			}
			return (valid ? 1 : 0);
		}
		else
			return 0;
	}

}
