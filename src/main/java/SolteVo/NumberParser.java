package SolteVo;

/**
 * Parses numbers given as text.
 */
public class NumberParser
{
	/**
	 * Puts the number into out[0]; false when the text is not a number.
	 */
	public static boolean tryParse(String s, double[] out)
	{
		try
		{
			out[0] = Double.parseDouble(s.trim());
			return true;
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}

	public static void reportInvalid(String function, String value) throws DataException
	{
		throw FunctionErrorFactory.create(function, "The value ''{0}'' is not a valid number.", new Object[] { value });
	}
}
