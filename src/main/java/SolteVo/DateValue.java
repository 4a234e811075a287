package SolteVo;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;
import java.util.Date;
import java.util.Locale;

/**
 * A mutable date and time without zone, zoned input being moved to UTC.
 * Conversions to and from java.util.Date and Timestamp keep the wall-clock time.
 */
public class DateValue
{
	/** yyyy-MM-dd, optionally followed by 'T' and HH:mm:ss, a fraction of 1..9 digits and Z or ±hh:mm. */
	private static final DateTimeFormatter FLEXIBLE = new DateTimeFormatterBuilder().append(DateTimeFormatter.ISO_LOCAL_DATE)
			.optionalStart().appendLiteral('T').appendPattern("HH:mm:ss").optionalStart()
			.appendFraction(ChronoField.NANO_OF_SECOND, 1, 9, true).optionalEnd().optionalStart()
			.appendOffset("+HH:MM", "Z").optionalEnd().optionalEnd().toFormatter(Locale.ENGLISH);
	private LocalDateTime value;

	/**
	 * The current UTC time.
	 */
	public DateValue()
	{
		this(LocalDateTime.now(ZoneOffset.UTC));
	}

	private DateValue(LocalDateTime value)
	{
		this.value = value;
	}

	static DateValue of(Date date)
	{
		return new DateValue((date instanceof Timestamp ? (Timestamp) date : new Timestamp(date.getTime())).toLocalDateTime());
	}

	public static DateValue now()
	{
		return new DateValue();
	}

	/**
	 * Parses yyyy-MM-dd, with an optional time after 'T' or a space; zoned text is moved to UTC.
	 */
	public static DateValue parse(String text) throws DataException
	{
		return parse(text, true, true);
	}

	/**
	 * Like parse(String); without utc a zone offset is dropped, and without strict invalid days are clamped.
	 */
	public static DateValue parse(String text, boolean utc, boolean strict) throws DataException
	{
		String t = text == null ? "" : text.trim();
		if (t.length() > 10 && t.charAt(10) == ' ')
			t = t.substring(0, 10) + 'T' + t.substring(11);
		return parse(text, t, FLEXIBLE.withResolverStyle(strict ? ResolverStyle.STRICT : ResolverStyle.SMART), utc);
	}

	/**
	 * Parses strictly with a java.time pattern, in which fff stands for milliseconds.
	 */
	public static DateValue parse(String text, String pattern) throws DataException
	{
		DateTimeFormatter f;
		try
		{
			f = formatter(pattern).withResolverStyle(ResolverStyle.STRICT);
		}
		catch (RuntimeException e)
		{
			throw ErrorFactory.create("22007", "Invalid date pattern ''{0}''.", new Object[] { pattern });
		}
		return parse(text, text, f, true);
	}

	private static DateValue parse(String text, String t, DateTimeFormatter f, boolean utc) throws DataException
	{
		try
		{
			TemporalAccessor ta = f.parse(t);
			LocalDate date = ta.query(TemporalQueries.localDate());
			LocalTime time = ta.query(TemporalQueries.localTime());
			LocalDateTime dt = LocalDateTime.of(date == null ? LocalDate.EPOCH : date, time == null ? LocalTime.MIDNIGHT : time);
			ZoneOffset zone = ta.query(TemporalQueries.offset());
			return new DateValue(utc && zone != null ? dt.atOffset(zone).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime() : dt);
		}
		catch (RuntimeException e)
		{
			throw ErrorFactory.create("22007", "Invalid date ''{0}''.", new Object[] { text });
		}
	}

	/**
	 * Turns year-of-era 'y' into 'u' (for strict parsing) and 'f' into 'S', outside quotes.
	 */
	private static DateTimeFormatter formatter(String pattern)
	{
		StringBuilder sb = new StringBuilder(pattern);
		boolean quoted = false;
		for (int i = 0; i < sb.length(); i++)
		{
			char c = sb.charAt(i);
			if (c == '\'')
				quoted = !quoted;
			else if (!quoted && (c == 'y' || c == 'f'))
				sb.setCharAt(i, c == 'y' ? 'u' : 'S');
		}
		return DateTimeFormatter.ofPattern(sb.toString(), Locale.ENGLISH);
	}

	public void advance(int days)
	{
		value = value.plusDays(days);
	}

	/**
	 * Moves by months, clamping the day to the month's length.
	 */
	public void offset(int months)
	{
		value = value.plusMonths(months);
	}

	/**
	 * Formats with a java.time pattern, in which fff stands for milliseconds; zone letters give UTC.
	 */
	public String format(String pattern)
	{
		return formatter(pattern).format(value.atOffset(ZoneOffset.UTC));
	}

	public int getMonth()
	{
		return value.getMonthValue();
	}

	public Timestamp toTimestamp()
	{
		return Timestamp.valueOf(value);
	}
}
