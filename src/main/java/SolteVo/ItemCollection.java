package SolteVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items of a list node.
 */
class ItemCollection
{
	protected List<Object> items = new ArrayList<Object>();
}
