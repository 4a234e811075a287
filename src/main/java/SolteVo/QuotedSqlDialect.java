/*
 * Renders DDL for a dialect with double-quoted identifiers. It handles RENAME TABLE, column
 * definitions, the PRIMARY KEY clause and column renames. Each identifier is escaped by doubling
 * embedded quote characters and then wrapped by the shared static quoter.
 */
package SolteVo;

import java.util.ArrayList;
import java.util.List;

public class QuotedSqlDialect extends SqlDialect
{
  
	/**
	 * One quoter instance is shared by all instances; its pattern wraps a name in double quotes.
	 */
	private static IdentifierQuoter quoter = new IdentifierQuoter("\"%s\"", "?", false, true, false, false, false);

  @Override
  public String renderRenameTable(Query qry) throws Exception
  {
    // Anything other than an AlterTableQuery with a RenameTableChange yields null.
    if(qry instanceof AlterTableQuery)
    {
      AlterTableQuery aQry = (AlterTableQuery)qry;
      AlterChange change = aQry.getChange();
      if(change instanceof RenameTableChange)
      {
        RenameTableChange rename = (RenameTableChange)change;
        StringBuilder sb = new StringBuilder();
        sb.append ("RENAME ").append("TABLE ");
        // Without a table reference the source name is left out and only the new name follows TO.
        if(qry.getTableRef() != null)
          sb.append(renderTableName(qry.getTableRef()));
        sb.append(" TO ").append(renderTableName(rename.getNewName()));
        return sb.toString();
      }
    }
    return null; 
  }
	
	@Override
	public String renderColumn(ColumnDefinition col) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		sb.append(this.quoteIdentifier(col.name));
		//Get the SQL data type representation based on the column type
		//and write out the SQL data type.
		sb.append(" ").append(SqlTypes.toSqlType(col.dataType, col.size, col.scale));
		//If the column is not nullable
		if(!col.nullable)
		{
			sb.append(" NOT NULL");
		}
		else
		//Key columns are never nullable
		if(col.primaryKey)
		{
			sb.append(" NOT NULL");
		}
		if(col.unique)
		{
			sb.append(" UNIQUE");
		}
		//This column is an identity column, which means the automatic increment
		//portion of SQL should be added to the specification
		if(!StringUtil.isEmpty(col.identity))
		{
			sb.append(" IDENTITY");
		}
		if(!StringUtil.isEmpty(col.defaultValue))
		{
			// The default value is appended verbatim, without quoting or escaping.
			sb.append(" DEFAULT ").append(col.defaultValue);
		}
		return sb.toString();
	}

	@Override
	public String renderPrimaryKey(NodeList<ColumnDefinition> cols)
	throws Exception
	{
		StringBuilder sb = new StringBuilder();
		// Key columns are listed in column order; for example, key columns id and code give
		// PRIMARY KEY("id", "code").
		for (ColumnDefinition c : cols)
		{
			if (c.primaryKey)
			{
				if(sb.length() > 0)
					sb.append(", ");
				sb.append(this.quoteIdentifier(c.name));
			}
		}
		if (sb.length() > 0)
		{
			sb.insert(0, "PRIMARY KEY(");
			sb.append(")");
			return sb.toString();
		}
		else
		{
			// With no primary-key column, the base dialect decides the output.
			return super.renderPrimaryKey(cols);
		}
	}

	@Override
	public String renderAlterColumn(SchemaChange chg) throws Exception
	{
		if (chg instanceof AlterChange)
		{
			AlterChange aChg = (AlterChange) chg;
			if (ChangeType.RENAME_COLUMN == aChg.getChangeType())
			{
				StringBuilder sb = new StringBuilder();
				// The fragment holds only RENAME old TO new with a leading space and no table
				// name.
				sb.append(" RENAME ");
				// The cast relies on every RENAME_COLUMN change being a RenameColumnChange.
				RenameColumnChange rename = (RenameColumnChange) chg;
				sb.append(this.quoteIdentifier(rename.getOldColumn().getName()));
				sb.append(" TO ");
				sb.append(this.quoteIdentifier(rename.getNewColumn().getName()));
				return sb.toString();
			}
		}
		return null;
	}

	@Override
	public String escapeString(String value, String openChar, String closeChar)
	{
		if (StringUtil.isEmpty(value))
			return value;
		// An empty open or close delimiter turns escaping off entirely.
		if ((openChar != null && openChar.length() == 0) || (closeChar != null && closeChar.length() == 0))
		{
			return value;
		}
		if (null == openChar || null == closeChar)
		{
			openChar = "\"";
			closeChar = "\"";
		}
		// Only the first close character is doubled; for example, a"b becomes a""b. The open
		// character is used only in the checks above.
		char closeCh = closeChar.charAt(0);
		StringBuilder ret = new StringBuilder();
		for (int i = 0; i < value.length(); i++)
		{
			char ch = value.charAt(i);
			if (ch == closeCh)
			{
				ret.append(ch);
			}
			ret.append(ch);
		}
		return ret.toString();
	}
	
	@Override
	public IdentifierQuoter getQuoter()
	{
		return quoter;
	}
	
	private String renderTableName(TableName name)
	{
		List<String> parts = new ArrayList<String>();
		String[] names = name.getParts();
		for(int i = 0; i < names.length; i++)
		{
			if(names[i] != null)
			{
				String aName = this.quoteIdentifier(names[i]);
				// Parts 0 to 2 keep their order, and each later part is inserted at position i -
				// 3. For example, names a, b, c, d give d, a, b, c.
				if(i < 3)
				{
					parts.add(aName);
				}
				else
				{
					parts.add(i - 3, aName);
				}
			}
		}
		// Null parts are skipped before the quoted parts are joined with the name separator.
		return StringUtil.join(SqlTokens.NAME_SEPARATOR.text, parts);
  }
	
	/**
	 * Escapes and quotes the specified column identifier.
	 * 
	 * @return A quoted column name.
	 */
	private String quoteIdentifier(String colName)
	{
		// Escaping comes before quoting, so embedded quotes are doubled inside the wrapping
		// quotes.
		return quoter.quote(this.escapeString(colName, "\"", "\""));
	}
}
