package SolteVo;

import java.util.List;

/**
 * A function call of a select list. An argument is a ColumnNode or a literal value.
 */
public class FunctionNode extends SelectNode
{
	private List<Object> arguments;

	public FunctionNode(String name, String alias, List<Object> arguments)
	{
		super(name, alias);
		this.arguments = arguments;
	}

	public List<Object> getArguments()
	{
		return arguments;
	}
}
