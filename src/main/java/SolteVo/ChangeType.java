package SolteVo;

/**
 * The kinds of ALTER TABLE change.
 */
public enum ChangeType
{
	RENAME_TABLE, RENAME_COLUMN
}
