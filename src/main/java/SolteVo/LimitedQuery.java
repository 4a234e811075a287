package SolteVo;

/**
 * A query with an optional row limit.
 */
public abstract class LimitedQuery extends Query
{
	protected Integer limit;

	public Integer getLimit()
	{
		return limit;
	}

	public void setLimit(Integer limit)
	{
		this.limit = limit;
	}
}
