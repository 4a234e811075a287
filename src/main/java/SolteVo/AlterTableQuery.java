package SolteVo;

/**
 * An ALTER TABLE statement making one change.
 */
public class AlterTableQuery extends Query
{
	private final AlterChange change;

	public AlterTableQuery(TableName table, AlterChange change)
	{
		this.tableRef = table;
		this.change = change;
	}

	public AlterChange getChange()
	{
		return change;
	}
}
