package SolteVo;

import java.util.List;

/** 
 * Abstraction of a dimension value provider  
 */
public interface DimensionSource
{

	/** 
	 * Returns a list of names for the provided resource.
	 */
	public abstract List<String> getNames();

	/** 
	 * Returns the dimension name value for a given key lookup.
	 */
	public abstract String lookup(String key) throws Exception;

}
