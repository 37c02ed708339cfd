package com.dravavik.conduit.route;

import com.dravavik.util.UtilException;
import com.dravavik.util.auxil.Box;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.auxil.Time;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * <P>
 * Represents result of the route request.
 * </P>
 */
public class RouteResult implements Serializable {

    /**
     * Total distance of the route.
     */
    private Distance myDistance;

    /**
     * Total time of the route.
     */
    private Time myTime;

    /**
     * Description flag used for bounding box information.
     */
    private int myBoundBoxDetail = RoutePreferences.BOXES_NONE;

    /**
     * Bounding box within which the route lies.
     */
    private Box myBoundingBox;

    /**
     * Language preference for the routing.
     */
    private Locale myLanguage;

    /**
     * List of segments for a given route.
     */
    private List mySegments = new ArrayList();

    /**
     * Name of the vendor used on the server side.
     */
    private String myVendor = "";

    /**
     * Constructor with distance, time and language.
     * 
     * @param dist
     *            distance of the route.
     * @param time
     *            time taken of the route.
     * @param language
     *            language for routing.
     */
    public RouteResult(final Distance dist, final Time time,
            final Locale language) {
        // Segments are added afterwards with addSegment; until then the result has no segments and
        // the bounding box covers no points.
        this.myDistance = dist;
        this.myTime = time;
        this.myLanguage = language;
    }

    /**
     * Gets the segment at a given index.
     * 
     * @param idx
     *            index of the segment.
     * @return the segment for the given route at the specified index
     */
    public RouteSegment getSegment(final int idx) {
        // Throws IndexOutOfBoundsException when idx is outside 0..getNumSegments()-1.
        return (RouteSegment) this.mySegments.get(idx);
    }

    /**
     * Gets the number of segments.
     * 
     * @return the number of segments
     */
    public int getNumSegments() {
        return this.mySegments.size();
    }

    /**
     * Add a new segment to the existing route segments.
     * 
     * @param segment
     *            new segment.
     */
    public void addSegment(final RouteSegment segment) {
        this.mySegments.add(segment);
        // Clearing the cached box makes the next getBoundingBox call rebuild it with the new
        // segment's points included.
        this.myBoundingBox = null; // invalidate this box.
    }

    /**
     * Gets the language of the route.
     * 
     * @return the language of the route
     */
    public Locale getLanguage() {
        return this.myLanguage;
    }

    /**
     * Gets the distance of the route.
     * 
     * @return the distance of the route
     */
    public Distance getDistance() {
        return this.myDistance;
    }

    /**
     * Gets the time for the route.
     * 
     * @return the time for the route
     */
    public Time getTime() {
        return this.myTime;
    }

    /**
     * Sets the bounding box detail flag.
     * 
     * @param detail
     *            bounding box detail flag.
     */
    public void setBoundBoxDetail(final int detail) {
        // Unknown values fall back to BOXES_NONE, the same rule RoutePreferences uses.
        switch (detail) {
        case RoutePreferences.BOXES_NONE:
            this.myBoundBoxDetail = RoutePreferences.BOXES_NONE;
            break;
        case RoutePreferences.BOXES_ROUTE:
            this.myBoundBoxDetail = RoutePreferences.BOXES_ROUTE;
            break;
        case RoutePreferences.BOXES_SEGMENTS:
            this.myBoundBoxDetail = RoutePreferences.BOXES_SEGMENTS;
            break;
        default:
            this.myBoundBoxDetail = RoutePreferences.BOXES_NONE;
            break;
        }
    }

    /**
     * Gets the bounding box flag.
     * 
     * @return the bounding box flag
     */
    public int getBoundBoxDetail() {
        return this.myBoundBoxDetail;
    }

    /**
     * Gets the bounding box of the route.
     * 
     * @return the bounding box of the route.
     * @throws UtilException
     *             when setting the bounding box for the route.
     */
    public Box getBoundingBox() throws UtilException {
        // Returns the cached box. Points added straight to a segment after this is built are not
        // seen here, because only addSegment clears this cache.
        if (this.myBoundingBox != null) {
            return this.myBoundingBox;
        }

        // Gathers the points of every segment in order, so the box spans the whole route rather
        // than any single segment.
        List allPoints = new ArrayList();
        Iterator it = this.mySegments.iterator();
        while (it.hasNext()) {
            RouteSegment rs = (RouteSegment) it.next();
            allPoints.addAll(rs.getRoutePoints());
        }

        // Box is built from the collected points and can throw UtilException, for example when
        // there are none to use.
        this.myBoundingBox = new Box(allPoints);
        return this.myBoundingBox;
    }

    /**
     * Gets the server vendor for the route.
     * 
     * @return the server vendor for the route
     */
    public String getVendor() {
        return this.myVendor;
    }

    /**
     * Sets the server vendor for the route.
     * 
     * @param vendor
     *            server vendor for the route.
     */
    public void setVendor(final String vendor) {
        this.myVendor = vendor;
    }
}
