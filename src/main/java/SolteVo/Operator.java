package SolteVo;

/**
 * The comparison operators of a condition.
 */
public enum Operator
{
	EQUAL, NOT_EQUAL, LIKE, IN
}
