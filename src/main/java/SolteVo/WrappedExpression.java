/*
 * Holds one inner condition; dib.matches unwraps it and evaluates the inner one.
 */
package SolteVo;

/**
 * A condition in parentheses.
 */
public class WrappedExpression extends Expression
{
	private Expression inner;

	public WrappedExpression(Expression inner)
	{
		this.inner = inner;
	}

	public Expression getInner()
	{
		return inner;
	}
}
