/*
 * Records a table rename as an ALTER change carrying the new name, and reports RENAME_TABLE.
 */
package SolteVo;

/**
 * Renames a table.
 */
public class RenameTableChange extends AlterChange
{
	private final TableName newName;

	public RenameTableChange(TableName newName)
	{
		this.newName = newName;
	}

	public TableName getNewName()
	{
		return newName;
	}

	@Override
	public ChangeType getChangeType()
	{
		return ChangeType.RENAME_TABLE;
	}
}
