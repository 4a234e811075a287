package SolteVo;

/**
 * A node of a WHERE condition.
 */
public abstract class Expression
{
}
