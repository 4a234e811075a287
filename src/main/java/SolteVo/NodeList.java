/*
 * Wraps the inherited items list with a typed add, its size and typed iteration.
 */
package SolteVo;

import java.util.Iterator;

/**
 * A typed list of query nodes.
 */
public class NodeList<T> extends ItemList implements Iterable<T>
{
	public void add(T item)
	{
		items.add(item);
	}

	public int size()
	{
		return items.size();
	}

	/**
	 * The cast holds as long as items only ever enters values through add.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Iterator<T> iterator()
	{
		return (Iterator<T>) items.iterator();
	}
}
