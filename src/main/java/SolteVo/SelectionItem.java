package SolteVo;

/**
 * An item of a select list.
 */
public abstract class SelectionItem
{
}
