package SolteVo;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT. The grammar has no join, having, union or group by, so those stay empty.
 */
public class SelectQuery extends LimitedQuery
{
	/**
	 * Each entry holds a column name and ASC or DESC.
	 */
	private List<String[]> orderBy = new ArrayList<String[]>();

	public List<String[]> getOrderBy()
	{
		return orderBy;
	}

	public Object getJoin()
	{
		return null;
	}

	public Expression getHaving()
	{
		return null;
	}

	public List<SelectQuery> getUnions()
	{
		return new ArrayList<SelectQuery>();
	}

	public List<String> getGroupBy()
	{
		return new ArrayList<String>();
	}
}
