package com.dravavik.util.auxil;

import java.io.Serializable;
import java.util.ArrayList;

/**
*  Class that represents a "line" - a sequence of points
*  which will be connected together, and drawn with the
*  specified line type - dots/dashes, etc, line thickness and color
*  param myCoords basically an array of points
*/
public class Line implements Serializable {
	
	// Line types
	public static final String TYPE_DOUBLE = "DOUBLE";
	public static final String TYPE_SOLID = "SOLID";
	public static final String TYPE_DASH = "DASH";
	
	// Data
	private ArrayList myCoords = null;
	private String myColor = null;
	private String myType = null;
	private int myThickness = 1;
	
	/**
	 *  Constructor.  Uses a yellow, solid line of thickness 4.
	 *
	 *  @param points   The points that describe the line
	 */
	public Line(ArrayList points) {
		this.myCoords = points;
		this.myColor = "YELLOW";
		this.myThickness = 4;
		this.myType = TYPE_SOLID;
	}
	
	
	public Line(ArrayList points, String color, int thickness, String type) {
		this.myCoords = points;
		this.myColor = color;
		this.myThickness = thickness;
		this.myType = type;
	}
	
	
	/**
	 *  Getter method
	 *
	 *  @return The coordinates following this line (array of points)
	 */
	public ArrayList getCoordinates() {
		return this.myCoords;
	}
	
	
	/**
	 *  Setter method.
	 *
	 *  @param new_coords	The line coordinates
	 */
	public void setCoordinates(ArrayList new_coords) {
		this.myCoords = new_coords;
	}
	
	
	/**
	 *  Convenience method
	 *
	 *  @return The number of coordinates in this line
	 */
	public int getNumCoordinates() {
		return this.myCoords.size();
	}
	
	
	/**
	 *  Getter method.
	 *
	 *  @return The color of this line object
	 */
	public String getColor() {
		return this.myColor;
	}
	
	
	/**
	 *  Setter method.
	 *
	 *  @param new_color	Sets the color for this line object
	 */
	public void setColor(String new_color) {
		this.myColor = new_color;
	}
	
	
	public int getThickness() {
		return this.myThickness;
	}
	
	
	public void setThickness(int nThick) {
		this.myThickness = nThick;
	}
	
	
	public String getType() {
		return this.myType;
	}
	
	
	public void setType(String new_type) {
		this.myType = new_type;
	}
}
