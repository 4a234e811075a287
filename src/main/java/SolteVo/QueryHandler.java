package SolteVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Turns a query into a request for a data source.
 */
public abstract class QueryHandler
{
	protected Query query;
	protected Settings settings;
	protected rmb catalog;
	protected Hashtable<String, RequestParameter> parameters = new Hashtable<String, RequestParameter>();
	protected String url;
	/**
	 * Whether the request took the whole filter, so that the client need not apply it again.
	 */
	boolean filterTaken = true;

	public QueryHandler(Query query, Settings settings)
	{
		this.query = query;
		this.settings = settings;
	}

	public void setCatalog(rmb catalog)
	{
		this.catalog = catalog;
	}

	public String getUrl()
	{
		return url;
	}

	public abstract void prepareMetadata() throws DataException;

	protected abstract void prepareRequest() throws DataException;

	public abstract boolean validateFilter(Expression qnode, ArrayList<RequestParameter> extraParameters,
			boolean valuesOnly) throws DataException;

	public abstract boolean addFilter(Operator binaryOp, Operand left, Operand right, boolean valuesOnly)
			throws DataException;

	/**
	 * Prepares the request; a filter the request cannot take whole is left to the client. Under an
	 * OR its parameters are dropped; joined only by AND they still narrow what is fetched.
	 */
	public void execute() throws DataException
	{
		prepareMetadata();
		if (query.getWhere() != null)
		{
			HashSet<String> before = new HashSet<String>(parameters.keySet());
			filterTaken = validateFilter(query.getWhere(), new ArrayList<RequestParameter>(), false);
			if (!filterTaken && hasOr(query.getWhere()))
				parameters.keySet().retainAll(before);
		}
		prepareRequest();
	}

	private static boolean hasOr(Expression e)
	{
		if (e instanceof WrappedExpression)
			return hasOr(((WrappedExpression) e).getInner());
		return e instanceof BinaryExpression && (((BinaryExpression) e).getOperator() == LogicalOperator.Or
				|| hasOr(((BinaryExpression) e).getLeft()) || hasOr(((BinaryExpression) e).getRight()));
	}
}
