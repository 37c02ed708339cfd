package com.dravavik.conduit.map;

import com.dravavik.util.auxil.Coordinate;

import java.io.Serializable;

/**
 * A map location expressed as a latitude/longitude coordinate.
 */
public class MapCoordinate implements MapLocation, Serializable {
	/*
	 * lat/lon as stored in a Coordinate.
	 */
	private Coordinate myCoordinate;
	
	/**
	 * Initializes a MapCoordinate to the passed in latitude and longitude.
	 * 
	 * @param lat double - latitude
	 * @param lon double - longitude
	 */
	public MapCoordinate(double lat, double lon) {
		// Wraps the values in a new Coordinate; equality and hashing defer to it.
		myCoordinate = new Coordinate(lat,lon);
	}
	
	/**
	 * Initializes a MapCoordinate to the passed in coordinate.
	 * 
	 * @param coord Coordinate - the coordinate this maplocation should represent.
	 */
	public MapCoordinate(Coordinate coord) {
		// The given Coordinate is stored as is, not copied, so later changes to it change this
		// location. It must be non-null for equals, hashCode to work.
		myCoordinate = coord;
	}
	
	/**
	 * Gets the lat/lon this object represents in the form of a Coordinate object.
	 * @return Coordinate - representing a latitude and longitude.
	 */
	public Coordinate getCoordinate() {
		return myCoordinate;
	}
	
	/**
	 * Two objects of this type are considered equal if their respective coordinate objects are equal.
	 * @param ob - Object
	 * @return boolean - True if the underlying coordinates are equal.  False otherwise.
	 * @see com.dravavik.util.auxil.Coordinate#equals(java.lang.Object) for information on Coordinate equality.
	 */
	public boolean equals(Object ob) {
		// Only another MapCoordinate can be equal; a MapPixel at the same spot is never equal to
		// this.
		if (!(ob instanceof MapCoordinate))
			return false;
		
		MapCoordinate loc = (MapCoordinate) ob;
		return myCoordinate.equals(loc.getCoordinate());
	}
	
	/**
	 * Gets the hashcode for this object.  The hashcode is the hashcode of the underlying coordinate.
	 * @return int - hashcode
	 */
	public int hashCode() {
		// Matches equals, since both use the same underlying coordinate.
		return myCoordinate.hashCode();
	}
	
	/**
	 * Return a string representation of this object.  By default it is the string representation of the
	 * underlying Coordinate object.
	 */
	public String toString() {
		StringBuffer txt = new StringBuffer();
		txt.append("Coordinate: " + myCoordinate);
		return txt.toString();
	}
}
