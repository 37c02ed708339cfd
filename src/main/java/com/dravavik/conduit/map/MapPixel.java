package com.dravavik.conduit.map;

import java.io.Serializable;

/**
 *	Use this class to indicate a precise 'pixel' location on a product map
 *  image.
 */
public class MapPixel implements MapLocation, Serializable {
	/**
	 * Pixel offsets on the map image; nothing here limits them to the image size.
	 */
	private int myXVal;
	private int myYVal;
	
	/**
	 * Constructor that explicitly sets the x and y values of this Pixel.
	 * @param x int - x pixel value.
	 * @param y int - y pixel value.
	 */
	public MapPixel(int x, int y) {
		myXVal = x;
		myYVal = y;
	}
	
	/**
	 * Returns the x pixel value this object represents.
	 * @return int - xpixel value.
	 */
	public int getXVal() {
		return myXVal;
	}
	
	/**
	 * Returns the y pixel value this object represents.
	 * @return int - ypixel value.
	 */
	public int getYVal() {
		return myYVal;
	}
	
	/**
	 * Two objects of this type are considered equal if they have the same x and y values.
	 * @param ob - Object
	 * @return boolean - True if the two coordinates are identical.  False otherwise.
	 */
	public boolean equals(Object ob) {
		if (!(ob instanceof MapPixel))
			return false;
		MapPixel loc = (MapPixel)ob;
		// Equality uses both x and y; hashCode below depends on the same two fields.
		return (myXVal == loc.getXVal() && myYVal == loc.getYVal());
	}
	
	/**
	 * Gets the hashcode for this object.  The hashcode is based completely on the x and y values.
	 * @return int - hashcode
	 */
	public int hashCode() {
		// Equal pixels always give equal hashes. Large values wrap on int overflow, which only
		// affects spread, not correctness.
		return (myXVal * 14584 + myYVal * 43325);
	}
	
	/**
	 * Return a string representation of this object.  By default it is the string representation of the
	 * x and y pixel values.
	 */
	public String toString() {
		StringBuffer txt = new StringBuffer();
		txt.append("X/Y: " + myXVal + "/" + myYVal);
		return txt.toString();
	}
}
