/*
 * Holds one node of a condition tree: two sub-conditions and the logical operator joining them,
 * which callers read back through the getters.
 */
package SolteVo;

/**
 * Two conditions joined by AND or OR.
 */
public class BinaryExpression extends Expression
{
	private Expression left;
	private LogicalOperator operator;
	private Expression right;

	public BinaryExpression(Expression left, LogicalOperator operator, Expression right)
	{
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public Expression getLeft()
	{
		return left;
	}

	public LogicalOperator getOperator()
	{
		return operator;
	}

	public Expression getRight()
	{
		return right;
	}
}
