package com.dravavik.util.auxil;

import com.dravavik.util.UtilException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Represents a spatial bounding box defined by points using Coordinates.
// Upper box coordinate means the coordinate of the upper, right
// hand corner of the bounding box.
// The use of the word box does not merely mean a traditional rectangular area.
// This class is used to represent any comparative cartesian space such
// as points on a graph.
public class Box implements Serializable {

    // 
    // Attributes
    // 

    // Coordinate the upper, right corner of the rectangular area the
    // box represents.
    private Coordinate myUpperCoord;

    // Coordinate the lower, left hand corner of the rectangular area
    // the box represents.
    private Coordinate myLowerCoord;

    // 
    // Constructors
    // 

    // Constructor provides for absolute x,y values or lat and long points
    // depending on actual use.
    // @param ulat The upper most latitude coordinate.    
    // @param ulon The upper most longitude coordinate.
    // @param llat The lower most latitude coordinate.
    // @param llon The lower most longitude coordinate.
    public Box(double ulat, double ulon, double llat, double llon) {
        // Create the needed Coordinate pairs.
        Coordinate uCoord = new Coordinate(ulat,ulon);
        // Either point may be the upper or lower one, because calculateBoxBounds sorts them.
        Coordinate lCoord = new Coordinate(llat,llon);
        // Since the points could be out of order we must submit them to the
        // bounding box calculator in a list.
        List points = new ArrayList();
        points.add(uCoord);
        points.add(lCoord);
        calculateBoxBounds(points);
    }

    // Constructor provides for Coordinates of the upper right and lower
    // left corners.
    // @param uCoord The upper right coordinate.    
    // @param lCoord The lower left coordinate.
    public Box(Coordinate uCoord, Coordinate lCoord) {
        // Since the points could be out of order we must submit them to the
        // bounding box calculator in a list.
        List points = new ArrayList();
        points.add(uCoord);
        points.add(lCoord);
        calculateBoxBounds(points);
    }

    // Constructor provides for Coordinates of a list of spatial points
    // of a closed region.
    // @param points A list of coordinates defining a closed path.    
    public Box(List points) throws UtilException {
        // A null or empty list is rejected. Without this check the min and max seeds below would
        // produce an inverted box.
        if(points == null || points.size() == 0) {
            throw new UtilException("Bounding box is unavailable: " + points);
        }
        calculateBoxBounds(points);
    }

    // Calculates the bounds of the box bounding the set of spatial points
    // passed to the calculator.
    private void calculateBoxBounds(List points) {
        // These seeds assume latitude and longitude values in the range -180 to 180. Any real
        // point replaces them, and values outside that range are still taken as the min or max.
        double minLat = 180.0d;
        double minLon = 180.0d;
        double maxLat = -180.0d;
        double maxLon = -180.0d;

        Iterator it = points.iterator();
        while(it.hasNext()) {
            Coordinate coord = (Coordinate)it.next();
            double lat = coord.getLat();
            double lon = coord.getLon();

            minLat = (lat < minLat) ? lat : minLat;
            maxLat = (lat > maxLat) ? lat : maxLat;
            minLon = (lon < minLon) ? lon : minLon;
            maxLon = (lon > maxLon) ? lon : maxLon;        
        }
        // Wrapping happens after the min and max are chosen, so a wrapped lower corner can end up
        // greater than the upper one.
        myLowerCoord = new Coordinate(adjustLat(minLat), adjustLon(minLon));
        myUpperCoord = new Coordinate(adjustLat(maxLat), adjustLon(maxLon));
        return;
    }

    // Wraps latitude coords as necessary (for areas going beyond pole...)
    private double adjustLat(double lat) {
        while(lat < -90.0) {
            // Shifts by 180 until the value is within -90 to 90. For example, -100 becomes 80 and
            // 95 becomes -85.
            lat = 180.0 + lat;
        }
        while(lat > 90.0) {
            lat = lat - 180.0;
        }
        return lat;
    }

    // Wraps longitude coords as necessary (for international date line)
    private double adjustLon(double lon) {
        while(lon < -180.0) {
            // Shifts by 360 until the value is within -180 to 180. For example, 190 becomes -170.
            lon = 360.0 + lon;
        }
        while(lon > 180.0) {
            lon = lon - 360.0;
        }
        return lon;
    }

    // Return the upper right coordinate of the box represented by the
    // object.
    // @return The upper right coordinate of the box represented by the
    //         object.
    public Coordinate getUpperCoord() {
        return myUpperCoord;
    }
    
    // Return the lower left coordinate of the box represented by the
    // object.
    // @return The lower left coordinate of the box represented by the
    //         object.
    public Coordinate getLowerCoord() {
        return myLowerCoord;
    }

    // Return the center coordinate of the box represented by the
    // object.
    // @return The center coordinate of the box represented by the
    //         object.
    public Coordinate getCentroid() {
        // This is a plain average of the corners and does not take date-line wrapping into
        // account.
        double clat = (myUpperCoord.getLat() + myLowerCoord.getLat())/2;
        double clon = (myUpperCoord.getLon() + myLowerCoord.getLon())/2;
        return new Coordinate(clat, clon);
    }

    // Returns a string containing the values represented by this object.
    // @return A string containing the values represented by this object.
    public String toString() {
        StringBuffer txt = new StringBuffer();
        txt.append("upper right lat/long = " + myUpperCoord);
        txt.append(", lower left lat/long = " + myLowerCoord);
        return txt.toString();
    }

    /**
     * Two boxes are equal if both their corners are equal
     *
     */
    public boolean equals(Object ob) {
        // Also returns false for null. Two boxes are equal when both corners are equal by
        // Coordinate.equals.
        if(!(ob instanceof Box)) {
            return false;
        }
        Box box = (Box) ob;
        return (myUpperCoord.equals(box.myUpperCoord) && 
                myLowerCoord.equals(box.myLowerCoord));
    }

    public int hashCode() {
        // Each scaled product is truncated to an int separately, which keeps equal boxes hashing
        // equally, consistent with equals.
        return (int) (myUpperCoord.hashCode() * 981277.3218828) +
               (int) (myLowerCoord.hashCode() * 3871954.6729813);
    }
}
