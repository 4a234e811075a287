package SolteVo;

/**
 * A step applied while processing a query.
 */
public interface QueryStep
{
	/**
	 * Starts this step.
	 * 
	 * @throws Exception
	 */
	void begin() throws Exception;

	/**
	 * Completes this step.
	 * 
	 * @throws Exception
	 */
	void commit() throws Exception;

	/**
	 * Applies this step to the given name.
	 * 
	 * @param entry
	 *            the name to perform the step on
	 * @throws Exception
	 */
	void apply(TableName entry) throws Exception;
}
