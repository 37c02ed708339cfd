package com.dravavik.conduit.route;

import com.dravavik.util.auxil.Coordinate;

import java.io.Serializable;

/**
 * <p>
 * Represents a ROUTE request.
 * </p>
 */
public class RouteRequest implements Serializable {

    /**
     * Origin of the route.
     */
    private Coordinate myOrigin;

    /**
     * Destination of the route.
     */
    private Coordinate myDestination;

    /**
     * Preferences indicating the level of details for a route.
     */
    private RoutePreferences myPrefs;

    /**
     * Transaction id.
     */
    private String myTransID = null;

    /**
     * Client Id.
     */
    private String clientId;

    /**
     * The request country.
     */
    private String country = "USA";

    /**
     * Constructor with origin, destination and route preferences.
     * 
     * @param origin
     *            origin of the route.
     * @param dest
     *            destination of the route.
     * @param prefs
     *            preference indicating the detail level in a route.
     */
    public RouteRequest(final Coordinate origin, final Coordinate dest,
            final RoutePreferences prefs) {
        // Origin and destination are stored as given, not copied, so later changes to these
        // Coordinate objects show through this request.
        this.myOrigin = origin;
        this.myDestination = dest;
        // The preferences are copied, so later changes to the caller's prefs do not alter this
        // request. A null prefs throws NullPointerException.
        this.myPrefs = new RoutePreferences(prefs);
    }

    /**
     * Constructor with origin, destination, route preferences and country.
     * 
     * @param origin
     *            origin of the route.
     * @param dest
     *            destination of the route.
     * @param prefs
     *            preference indicating the detail level in a route.
     * @param country
     *            country name
     */
    public RouteRequest(final Coordinate origin, final Coordinate dest,
            final RoutePreferences prefs, final String country) {
        // Chains to the three-argument constructor, so the preferences are copied the same way.
        // The country then replaces the default "USA" and may be set to null.
        this(origin, dest, prefs);
        this.country = country;
    }

    /**
     * Gets the origin of a route.
     * 
     * @return the origin of a route
     */
    public Coordinate getOrigin() {
        return this.myOrigin;
    }

    /**
     * Gets the destination of a route.
     * 
     * @return the destination of a route
     */
    public Coordinate getDestination() {
        return this.myDestination;
    }

    /**
     * Gets the route preferences.
     * 
     * @return the route preferences
     */
    public RoutePreferences getRoutePrefs() {
        return this.myPrefs;
    }

    /**
     * Gets the transactionID of request.
     * 
     * @return the transactionID of request
     */
    public String getTransID() {
        return this.myTransID;
    }

    /**
     * Sets the transactionID of request.
     * 
     * @param transID
     *            transactionID of the request.
     */
    public void setTransID(final String transID) {
        this.myTransID = transID;
    }

    /**
     * @return the clientId
     */
    public final String getClientId() {
        return this.clientId;
    }

    /**
     * 
     * @param newClientId
     *            the clientId to set
     */
    public final void setClientId(final String newClientId) {
        this.clientId = newClientId;
    }

    /**
     * Returns the country name of the request.
     * 
     * @return the country name of the request
     */
    public final String getCountry() {
        return country;
    }

    /**
     * Sets the country name of the request.
     * 
     * @param newCountry
     *            the country name of the request
     */
    public final void setCountry(final String newCountry) {
        country = newCountry;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Only origin, destination and preferences are printed; the transaction id, client id and
        // country are left out.
        StringBuffer str = new StringBuffer();
        str.append("RouteRequest: \n");
        str.append("Origin Coordinate: " + this.myOrigin + "\n");
        str.append("Destination Coordinate: " + this.myDestination + "\n");
        str.append("Route Preferences: " + this.myPrefs);
        return str.toString();
    }

}
