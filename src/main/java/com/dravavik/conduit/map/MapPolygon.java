package com.dravavik.conduit.map;

import java.awt.Color;
import java.io.Serializable;
import java.util.List;

/**
 *	A MapPolygon is very similar to a MapLine, except that the lines make up a
 *  polygon instead.  It has a border and a fill color.
 */

public class MapPolygon extends MapLine implements Serializable {
	// Fill Color - the border color is determined by the mapline's line color.
	private Color myFillColor;
	
	/**
	 * Explicitly set the border color, fill color, and locations that make
	 * up the polygon.
	 */
	public MapPolygon(List mapLocs, Color lineColor, Color fillColor) {
		// The line colour passed up becomes the polygon border colour.
		super(mapLocs, lineColor);
		// A null fill colour is stored as given.
		setFillColor(fillColor);
	}
	
	/**
	 * Set the color to fill in the polygon.
	 */
	public void setFillColor(Color fillColor) {
		myFillColor = fillColor;
	}
	
	/**
	 * Get the color to fill in the polygon
	 */
	public Color getFillColor() {
		return myFillColor;
	}
}
