package SolteVo;

/**
 * A table name made of its parts, the table itself last.
 */
public class TableName
{
	private String[] parts;

	public TableName(String... parts)
	{
		this.parts = parts;
	}

	public String[] getParts()
	{
		return parts;
	}
}
