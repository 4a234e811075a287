package SolteVo;

/**
 * A named item of a select list, with an optional alias.
 */
public class SelectNode extends SelectionItem
{
	private String name;
	private String alias;

	public SelectNode(String name, String alias)
	{
		this.name = name;
		this.alias = alias;
	}

	public String getName()
	{
		return name;
	}

	public String getAlias()
	{
		return alias;
	}
}
