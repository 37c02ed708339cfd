package com.dravavik.conduit.route;

import com.dravavik.util.UtilException;
import com.dravavik.util.auxil.Box;
import com.dravavik.util.auxil.Coordinate;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.auxil.Time;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Represents individual route segments.
 * </p>
 */
public class RouteSegment implements Serializable {

    /**
     * Name of the street.
     */
    private String myStreetName;

    /**
     * Textual direction information.
     */
    private String myText;

    /**
     * Distance of the segment.
     */
    private Distance myDistance;

    /**
     * Time taken for the segment.
     */
    private Time myTime;

    /**
     * Bounding box of the segment.
     */
    private Box myBoundingBox;

    /**
     * List of route points.
     */
    private List myRoutePoints = new ArrayList();

    /**
     * Constructor with textual direction, distance and time for the segment.
     * 
     * @param text
     *            textual description.
     * @param dist
     *            distance of segment.
     * @param time
     *            time for segment.
     */
    public RouteSegment(final String text, final Distance dist,
            final Time time) {
        this.myText = text;
        this.myDistance = dist;
        this.myTime = time;
    }

    /**
     * Constructor with street, textual direction, distance and time for the
     * segment.
     * 
     * @param name
     *            name of the street.
     * @param text
     *            textual description.
     * @param dist
     *            distance of segment.
     * @param time
     *            time for segment.
     */
    public RouteSegment(final String name, final String text,
            final Distance dist, final Time time) {
        this.myStreetName = name;
        this.myText = text;
        this.myDistance = dist;
        this.myTime = time;
    }

    /**
     * Gets the name of the street.
     * 
     * @return the name of the street
     */
    public String getStreetName() {
        return this.myStreetName;
    }

    /**
     * Gets the textual description of the segment.
     * 
     * @return the textual description of the segment
     */
    public String getText() {
        return this.myText;
    }

    /**
     * Gets the distance between the origin and the destination for the segment.
     * 
     * @return the distance between the origin and the destination for the
     *         segment
     */
    public Distance getDistance() {
        return this.myDistance;
    }

    /**
     * Gets the time for the segment.
     * 
     * @return the time for the segment
     */
    public Time getTime() {
        return this.myTime;
    }

    /**
     * Gets the bounding box closing the segment.
     * 
     * @return the bounding box closing the segment
     * @throws UtilException
     *             when calculating the min-max latitudes and longitudes of
     *             points within this segment.
     */
    public Box getBoundingBox() throws UtilException {
        if (this.myBoundingBox != null) {
            return this.myBoundingBox;
        }

        // Built lazily and cached. addPoint clears the cache, but changes made through the list
        // from getRoutePoints do not.
        this.myBoundingBox = new Box(this.myRoutePoints);

        return this.myBoundingBox;
    }

    /**
     * Gets the total number of route points in an itinerary.
     * 
     * @return the total number of route points in an itinerary
     */
    public int getNumRoutePoints() {
        return this.myRoutePoints.size();
    }

    /**
     * Gets a route point.
     * 
     * @param idx
     *            index of the route point.
     * @return the route point
     */
    public Coordinate getRoutePoint(final int idx) {
        // Throws IndexOutOfBoundsException when idx is outside 0..getNumRoutePoints()-1.
        return (Coordinate) this.myRoutePoints.get(idx);
    }

    /**
     * Gets the points within the segment.
     * 
     * @return a collection of points within the segment
     */
    public List getRoutePoints() {
        // Returns the live list, not a copy, so callers can change the points without clearing the
        // cached bounding box.
        return this.myRoutePoints;
    }

    /**
     * Sets the name of the street.
     * 
     * @param name
     *            name of the street.
     */
    public void setStreetName(final String name) {
        this.myStreetName = name;
    }

    /**
     * Sets textual description of the segment.
     * 
     * @param text
     *            textual description.
     */
    public void setText(final String text) {
        this.myText = text;
    }

    /**
     * Sets distance of the segment.
     * 
     * @param distance
     *            distance of the segment.
     */
    public void setDistance(final Distance distance) {
        this.myDistance = distance;
    }

    /**
     * Sets time taken for the segment.
     * 
     * @param time
     *            time for the segment.
     */
    public void setTime(final Time time) {
        this.myTime = time;
    }

    /**
     * Appends a new point to the points of a segment.
     * 
     * @param point
     *            a new point.
     */
    public void addPoint(final Coordinate point) {
        this.myRoutePoints.add(point);
        // Clearing the cached box makes the next getBoundingBox call include this point.
        this.myBoundingBox = null; // Invalidate this box.
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("\nRoute Segment\n");
        str.append("Direction: " + this.myText + "\n");
        str.append("Distance: " + this.myDistance + "\n");
        str.append("Time: " + this.myTime + "\n");
        str.append("Points: " + this.myRoutePoints + "\n");
        // Prints the cached box, which is null until getBoundingBox has been called or after a
        // point is added.
        str.append("Box: " + this.myBoundingBox);
        return str.toString();
    }
}
