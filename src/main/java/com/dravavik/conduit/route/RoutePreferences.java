package com.dravavik.conduit.route;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>
 * Defines ROUTE specific preferences. It also specifies the parameter values
 * and the meanings for the route preferences.
 * </p>
 */
public class RoutePreferences implements Serializable {

    /**
     * Indicates route points detail setting "NONE".
     */
    public static final int POINTS_NONE = 0;

    /**
     * Indicates route points detail setting "TURN".
     */
    public static final int POINTS_TURN = 1;

    /**
     * Indicates route points detail setting "ALL".
     */
    public static final int POINTS_ALL = 2;

    /**
     * Indicates routeBoxes detail setting "NONE."
     */
    public static final int BOXES_NONE = 0;

    /**
     * Indicates routeBoxes detail setting "ROUTE."
     */
    public static final int BOXES_ROUTE = 1;

    /**
     * Indicates routeBoxes detail setting "SEGMENTS."
     */
    public static final int BOXES_SEGMENTS = 2;

    /**
     * Indicates "FASTEST" route type.
     */
    public static final int SHORTEST_TIME = 1;

    /**
     * Indicates "SHORTEST" route type.
     */
    public static final int SHORTEST_DISTANCE = 2;

    /**
     * Default distance unit.
     */
    public static final int DEF_DIST_UNITS = 2;

    /**
     * Default time unit.
     */
    public static final int DEF_TIME_UNITS = 1;

    /**
     * Route type.
     */
    private int myRouteType = SHORTEST_TIME;

    /**
     * Locale for route direction.
     */
    private Locale myLocale = new Locale("en", "US");

    /**
     * Distance units.
     */
    private int myDistanceUnits = DEF_DIST_UNITS;

    /**
     * Time units.
     */
    private int myTimeUnits = DEF_TIME_UNITS;

    /**
     * Bounding box detail.
     */
    private int myBoundBoxDetail = BOXES_NONE;

    /**
     * Description with respect to points detail.
     */
    private int myPointsDetail = POINTS_NONE;

    /**
     * Default constructor.
     */
    public RoutePreferences() {
    }

    /**
     * Constructor with point detail and bounding box detail.
     * 
     * @param pointDetail
     *            point detail.
     * @param boxDetail
     *            bounding box detail.
     */
    public RoutePreferences(final int pointDetail,
            final int boxDetail) {

        // Any unknown value falls back to POINTS_NONE, so myPointsDetail only ever holds 0, 1 or
        // 2.
        switch (pointDetail) {
        case POINTS_NONE:
            this.myPointsDetail = POINTS_NONE;
            break;
        case POINTS_TURN:
            this.myPointsDetail = POINTS_TURN;
            break;
        case POINTS_ALL:
            this.myPointsDetail = POINTS_ALL;
            break;
        default:
            this.myPointsDetail = POINTS_NONE;
            break;
        }

        // Any unknown value falls back to BOXES_NONE. For example, boxDetail 7 gives BOXES_NONE,
        // not an error.
        switch (boxDetail) {
        case BOXES_NONE:
            this.myBoundBoxDetail = BOXES_NONE;
            break;
        case BOXES_ROUTE:
            this.myBoundBoxDetail = BOXES_ROUTE;
            break;
        case BOXES_SEGMENTS:
            this.myBoundBoxDetail = BOXES_SEGMENTS;
            break;
        default:
            this.myBoundBoxDetail = BOXES_NONE;
            break;
        }
    }

    /**
     * Copy constructor.
     * 
     * @param prefs
     *            preferences to be copied.
     */
    public RoutePreferences(final RoutePreferences prefs) {
        // Copies through the getters, so every field is already in range because the setters and
        // constructors clamped it.
        this.myRouteType = prefs.getType();
        // The locale is cloned so the copy does not share the Locale object with prefs. A null
        // locale on prefs throws NullPointerException here.
        this.myLocale = (Locale) prefs.getLocale().clone();
        this.myDistanceUnits = prefs.getDistanceUnits();
        this.myTimeUnits = prefs.getTimeUnits();
        this.myBoundBoxDetail = prefs.getBoundBoxDetail();
        this.myPointsDetail = prefs.getPointsDetail();
    }

    /**
     * Sets the route type.
     * 
     * @param type
     *            route type.
     */
    public void setType(final int type) {
        // Only SHORTEST_TIME (1) and SHORTEST_DISTANCE (2) are kept; anything else, including 0,
        // falls back to SHORTEST_TIME.
        switch (type) {
        case SHORTEST_TIME:
            this.myRouteType = type;
            break;
        case SHORTEST_DISTANCE:
            this.myRouteType = type;
            break;
        default:
            this.myRouteType = SHORTEST_TIME;
        }
    }

    /**
     * Gets the route type.
     * 
     * @return the route type
     */
    public int getType() {
        return this.myRouteType;
    }

    /**
     * Sets the locale for the route direction.
     * 
     * @param loc
     *            locale for the route direction.
     */
    public void setLocale(final Locale loc) {
        // Unlike the int setters, this stores loc without any check, and null is accepted. A later
        // copy through the copy constructor would then fail.
        this.myLocale = loc;
    }

    /**
     * Gets the locale of the route direction.
     * 
     * @return the locale of the route direction
     */
    public Locale getLocale() {
        return this.myLocale;
    }

    /**
     * Sets the distance unit.
     * 
     * @param units
     *            distance unit.
     */
    public void setDistanceUnits(final int units) {
        // Only 2 and 5 are accepted as distance units; any other value falls back to
        // DEF_DIST_UNITS (2).
        switch (units) {
        case 2:
            this.myDistanceUnits = units;
            break;
        case 5:
            this.myDistanceUnits = units;
            break;
        default:
            this.myDistanceUnits = DEF_DIST_UNITS;
            break;
        }
    }

    /**
     * Gets the distance unit.
     * 
     * @return the distance unit
     */
    public int getDistanceUnits() {
        return this.myDistanceUnits;
    }

    /**
     * Sets the time unit.
     * 
     * @param units
     *            time unit.
     */
    public void setTimeUnits(final int units) {
        // Only 0 and 1 are accepted as time units; any other value falls back to DEF_TIME_UNITS
        // (1).
        switch (units) {
        case 0:
            this.myTimeUnits = units;
            break;
        case 1:
            this.myTimeUnits = units;
            break;
        default:
            this.myTimeUnits = DEF_TIME_UNITS;
            break;
        }
    }

    /**
     * Gets the time unit.
     * 
     * @return the time unit
     */
    public int getTimeUnits() {
        return this.myTimeUnits;
    }

    /**
     * Sets the bounding box detail.
     * 
     * @param detail
     *            bounding box detail.
     */
    public void setBoundBoxDetail(final int detail) {
        // Values outside BOXES_NONE..BOXES_SEGMENTS become BOXES_NONE, matching the two-argument
        // constructor.
        switch (detail) {
        case BOXES_SEGMENTS:
            this.myBoundBoxDetail = detail;
            break;
        case BOXES_ROUTE:
            this.myBoundBoxDetail = detail;
            break;
        case BOXES_NONE:
            this.myBoundBoxDetail = detail;
            break;
        default:
            this.myBoundBoxDetail = BOXES_NONE;
            break;
        }
    }

    /**
     * Gets the bounding box detail.
     * 
     * @return the bounding box detail
     */
    public int getBoundBoxDetail() {
        return this.myBoundBoxDetail;
    }

    /**
     * Sets the route description detail.
     * 
     * @param detail
     *            description detail.
     */
    public void setPointsDetail(final int detail) {
        // Values outside POINTS_NONE..POINTS_ALL become POINTS_NONE, matching the two-argument
        // constructor.
        switch (detail) {
        case POINTS_ALL:
            this.myPointsDetail = detail;
            break;
        case POINTS_NONE:
            this.myPointsDetail = detail;
            break;
        case POINTS_TURN:
            this.myPointsDetail = detail;
            break;
        default:
            this.myPointsDetail = POINTS_NONE;
        }
    }

    /**
     * Gets the route description detail.
     * 
     * @return the route description detail
     */
    public int getPointsDetail() {
        return this.myPointsDetail;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer txt = new StringBuffer();

        txt.append("Locale: " + this.myLocale + "\n");
        txt.append("Route Type: " + this.myRouteType + "\n");
        txt.append("Distance Unit: " + this.myDistanceUnits + "\n");
        txt.append("Time unit: " + this.myTimeUnits + "\n");

        // There is no default case, because the setters keep the field within the three listed
        // values.
        switch (this.myBoundBoxDetail) {
        case BOXES_NONE:
            txt.append("Box detail: no boxes");
            break;
        case BOXES_ROUTE:
            txt.append("Box detail: entire route box");
            break;
        case BOXES_SEGMENTS:
            txt.append("Box detail: segments route boxes");
            break;
        }
        txt.append("\n");
        switch (this.myPointsDetail) {
        case POINTS_NONE:
            txt.append("Points detail: no points");
            break;
        case POINTS_TURN:
            txt.append("Points detail: turn points");
            break;
        case POINTS_ALL:
            txt.append("Points detail: all points");
            break;
        }

        return txt.toString();
    }
}
