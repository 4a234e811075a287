package SolteVo;

/**
 * A change made by ALTER TABLE.
 */
public abstract class AlterChange extends SchemaChange
{
	public abstract ChangeType getChangeType();
}
