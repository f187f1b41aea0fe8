/*
 * Stores the key and label that TimerListAdapter rows show and keysOf methods collect.
 */
package unnamed;

public class NamedItem {

	public NamedItem(String key, String label){
		this.key = key;
		this.label = label;
	}
	
	
	/**
	 * Unique key
	 */
	public String key;

	/**
	 * Item description
	 */
	public String label;
	
}
