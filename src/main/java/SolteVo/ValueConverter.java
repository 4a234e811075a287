package SolteVo;

import java.util.Date;

/**
 * Converts function arguments to text and dates.
 */
public class ValueConverter
{
	/**
	 * Dates give their yyyy-MM-dd HH:mm:ss text; null gives the default.
	 */
	public String asString(Object value, String dflt)
	{
		if (value == null)
			return dflt;
		if (value instanceof Date)
			return DateValue.of((Date) value).format("yyyy-MM-dd HH:mm:ss");
		return value.toString();
	}

	/**
	 * Converts a DateValue, java.util.Date or date text; null gives the default.
	 */
	public DateValue asDate(Object value, DateValue dflt) throws DataException
	{
		if (value == null)
			return dflt;
		if (value instanceof DateValue)
			return (DateValue) value;
		if (value instanceof Date)
			return DateValue.of((Date) value);
		return DateValue.parse(value.toString());
	}
}
