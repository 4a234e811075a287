/*
 * Holds what every parsed statement shares: the table reference, the select list and an optional
 * where expression. Parsers fill the select list by adding to the list that getColumns returns.
 */
package SolteVo;

/**
 * A parsed statement.
 */
public abstract class Query
{
	protected TableName tableRef;
	protected NodeList<SelectNode> columns = new NodeList<SelectNode>();
	protected Expression where;

	public TableName getTableRef()
	{
		return tableRef;
	}

	public void setTableRef(TableName tableRef)
	{
		this.tableRef = tableRef;
	}

	/**
	 * The last part of the table reference.
	 */
	public String getTableName()
	{
		// Picks the last part, so parts {"sales", "orders"} give "orders". tableRef must be set
		// before this is called.
		String[] parts = tableRef.getParts();
		return parts[parts.length - 1];
	}

	public NodeList<SelectNode> getColumns()
	{
		return columns;
	}

	public Expression getWhere()
	{
		return where;
	}

	public void setWhere(Expression where)
	{
		this.where = where;
	}
}
