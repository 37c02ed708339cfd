package com.dravavik.conduit.map;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *	Similar to a mapmarker, a map line puts a line on a map.  It is a list of map locations.
 */
public class MapLine implements Serializable {
	// default line width and color
	public static final int DEFAULT_LINE_WIDTH = 5;
	/**
	 * Defaults used when the no-colour constructors are used.
	 */
	public static final Color DEFAULT_LINE_COLOR = Color.YELLOW;
	
	// list of maplocations defining this line
	private List myMapLocations = new ArrayList();
	
	private Color myLineColor = DEFAULT_LINE_COLOR;
	
	private int myWidth = DEFAULT_LINE_WIDTH;
	
	/**
	 * Default constructor sets it with no locations and the default line color.
	 */
	public MapLine() {}
	
	/**
	 * Initialize with a list of locations.  Default line color.
	 */
	public MapLine(List locations) {
		// A null list keeps the empty default list, so getLocations never returns null from
		// construction.
		if (locations != null) {
			// The caller's list is kept, not copied; adding locations here also changes that list.
			myMapLocations = locations;
		}
	}
	
	/**
	 * Initialize with a list of locations and a line color.
	 */
	public MapLine(List locations, Color lineColor) {
		if (locations != null) {
			myMapLocations = locations;
		}

		// Unlike locations, a null colour is stored as given.
		myLineColor = lineColor;
	}
	
	/**
	 * Sets the line color.
	 */
	public void setColor(Color color) {
		myLineColor = color;
	}
	
	/**
	 * Adds a location to define a part of the line.  This will be added
	 * to the end of the list.
	 */
	public void addLocation(MapLocation location) {
		myMapLocations.add(location);
	}
	
	/**
	 * Set the width of the line.
	 */
	public void setWidth(int width) {
		myWidth = width;
	}
	
	/**
	 * Get the locations that make up this line.  A list of MapLocation objects.
	 * @see MapLocation
	 */
	public List getLocations() {
		return myMapLocations;
	}
	
	/**
	 * Get the lineColor.
	 */
	public Color getLineColor() {
		return myLineColor;
	}
	
	/**
	 * Get the width of the line.
	 */
	public int getWidth() {
		return myWidth;
	}
}
