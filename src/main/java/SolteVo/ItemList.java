package SolteVo;

class ItemList extends ItemCollection
{

	/**
	 * 
	 * Returns the item at the given index.
	 * 
	 * @param index the index of the item
	 * @return the item at the given index
	 */
	public SelectionItem getElement(int index)
	{
		// Every stored item must be a SelectionItem, or the cast throws.
		return (SelectionItem) this.items.get(index);
	}
	
}
