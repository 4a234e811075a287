package SolteVo;

/**
 * A change to a table's schema.
 */
public abstract class SchemaChange
{
}
