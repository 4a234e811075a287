package SolteVo;

/**
 * A function computed from text arguments, giving text.
 */
public interface StringFunction
{
	String evaluate(String[] values) throws DataException;
}
