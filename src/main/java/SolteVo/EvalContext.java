package SolteVo;

import java.util.Map;

/**
 * The current row, by column name, handed to a function.
 */
public class EvalContext
{
	private final Map<String, Object> row;

	public EvalContext(Map<String, Object> row)
	{
		this.row = row;
	}
}
