package SolteVo;

/**
 * A column of a CREATE or ALTER TABLE statement.
 */
public class ColumnDefinition
{
	public String name;
	/** A java.sql.Types code. */
	public int dataType;
	public int size, scale;
	public boolean nullable = true, primaryKey, unique;
	public String identity, defaultValue;

	public ColumnDefinition(String name, int dataType)
	{
		this.name = name;
		this.dataType = dataType;
	}

	public String getName()
	{
		return name;
	}
}
