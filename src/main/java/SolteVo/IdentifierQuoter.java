package SolteVo;

/**
 * Quotes identifiers with a String.format pattern such as "\"%s\"".
 * The parameter marker and options are accepted for callers but not used.
 */
public class IdentifierQuoter
{
	private final String format;

	public IdentifierQuoter(String format, String parameterMarker, boolean... options)
	{
		this.format = format;
	}

	public String quote(String name)
	{
		return String.format(format, name);
	}
}
