package SolteVo;

/**
 * Fixed SQL text pieces.
 */
public enum SqlTokens
{
	NAME_SEPARATOR(".");

	public final String text;

	SqlTokens(String text)
	{
		this.text = text;
	}
}
