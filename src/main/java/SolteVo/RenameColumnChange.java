/*
 * Records a column rename as an ALTER change, keeping the definitions before and after, and
 * reports RENAME_COLUMN as its type.
 */
package SolteVo;

/**
 * Renames a column.
 */
public class RenameColumnChange extends AlterChange
{
	private final ColumnDefinition oldColumn, newColumn;

	public RenameColumnChange(ColumnDefinition oldColumn, ColumnDefinition newColumn)
	{
		this.oldColumn = oldColumn;
		this.newColumn = newColumn;
	}

	public ColumnDefinition getOldColumn()
	{
		return oldColumn;
	}

	public ColumnDefinition getNewColumn()
	{
		return newColumn;
	}

	@Override
	public ChangeType getChangeType()
	{
		return ChangeType.RENAME_COLUMN;
	}
}
