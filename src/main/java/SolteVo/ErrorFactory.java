package SolteVo;

import java.text.MessageFormat;

/**
 * Creates the driver's errors.
 */
public class ErrorFactory
{
	/**
	 * Creates an error; the message is formatted with the arguments when there are any.
	 */
	public static DataException create(String code, String message, Object[] args)
	{
		if (args != null && args.length > 0)
			message = MessageFormat.format(message, args);
		return new DataException(code, message);
	}
}
