package SolteVo;

/**
 * A column of a select list.
 */
public class ColumnNode extends SelectNode
{
	public ColumnNode(String name, String alias)
	{
		super(name, alias);
	}
}
