package SolteVo;

/**
 * Declared by the schema registry's factories.
 */
public class RegistryException extends Exception
{
	public RegistryException(String message)
	{
		super(message);
	}
}
