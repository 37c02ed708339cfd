package com.dravavik.util.env.dom;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * A Profile created from the tool.xml.
 * <p>
 * You should consider this immutable.
 * It is the caller's responsibility to not change the Map
 * returned by getBindings().
 *
 * @see com.dravavik.util.env.dom.Environment
 */
public class Profile implements Serializable {

	private String id;
	private String mode;
	/**
	 * A TreeMap keeps bindings in sorted key order and rejects null names.
	 */
	private Map bindings;

	/**
	 * Constructor
	 */
	public Profile(String id,String mode) {
		this.bindings = new TreeMap();
		this.id = id;
		this.mode = mode;
	}
	/**
	 * Get the ID name.
	 *
	 * @return The ID name for the Profile.
	 */
	public String getID() {
		return this.id;
	}
	/**
	 * Get the mode.
	 * 
	 * @return The mode for the Profile, possibly null.
	 */
	public String getMode() {
		return this.mode;
	}
	/**
	 * Get the Bindings.
	 * <p>
	 * <em>You should consider this Map immutable.</em>
	 * It is the caller's responsibility to not make changes.
	 * <p>
	 * @return The Map of Bindings for this Profile.  
	 * Keys are String.
	 * Values are Object.
	 */
	public Map getBindings() {
		// The returned map is the live internal map, so changes to it change this Profile.
		return this.bindings;
	}
	/**
	 * Get a Binding by name.
	 *
	 * @param name The non-null name of the Binding.
	 * @return The value of the Binding, or null if there is none.
	 */
	public Object getBinding(String name) {
		return this.bindings.get(name);
	}
	/**
	 * Set a Binding.
	 *
	 * @param name The non-null name of the Binding.
	 * @param value The value of the Binding.
	 * @return The previous value of the Binding, or null.
	 */
	public Object setBinding(String name,Object value) {
		return this.bindings.put(name,value);
	}
	/**
	 * Remove a Binding.
	 *
	 * @param name The non-null name of the Binding.
	 * @return The value of the Binding, if it exists.  Return null if no
	 * Binding exists by that name.
	 */
	public Object removeBinding(String name) {
		return this.bindings.remove(name);
	}
} // end of class
