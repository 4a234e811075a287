package SolteVo;

/**
 * The operators that join conditions.
 */
public enum LogicalOperator
{
	Unknown, And, Or;

	@Override
	public String toString()
	{
		return this == Unknown ? "" : name().toUpperCase();
	}
}
