package SolteVo;

/**
 * Renders DDL statements and quotes identifiers for one SQL flavour.
 */
public abstract class SqlDialect
{
	public abstract String renderRenameTable(Query qry) throws Exception;

	public abstract String renderColumn(ColumnDefinition col) throws Exception;

	/**
	 * The primary key clause of the columns; null when there is none.
	 */
	public String renderPrimaryKey(NodeList<ColumnDefinition> cols) throws Exception
	{
		return null;
	}

	public abstract String renderAlterColumn(SchemaChange chg) throws Exception;

	public abstract String escapeString(String value, String openChar, String closeChar);

	public abstract IdentifierQuoter getQuoter();
}
