package SolteVo;

import java.sql.SQLException;

/**
 * An error of the driver, carrying a code and a message.
 */
public class DataException extends SQLException
{
	public DataException(String code, String message)
	{
		super(message, code);
	}
}
