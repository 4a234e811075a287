package SolteVo;

/**
 * Base type of every scalar SQL function.
 */
public abstract class ScalarFunction
{
}
