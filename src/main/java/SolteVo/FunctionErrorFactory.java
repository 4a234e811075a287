package SolteVo;

/**
 * Creates the errors of SQL functions; the message starts with the function's name.
 */
public class FunctionErrorFactory
{
	public static DataException create(String function, String message, Object[] args)
	{
		return ErrorFactory.create("500", function + ": " + message, args);
	}
}
