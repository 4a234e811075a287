package SolteVo;

/**
 * The * of a select list.
 */
public class AllColumnsNode extends SelectNode
{
	public AllColumnsNode()
	{
		super("*", null);
	}
}
