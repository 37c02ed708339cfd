package com.dravavik.util.geoip;

import com.dravavik.util.auxil.Coordinate;
import com.dravavik.util.user.PostalAddress;

import java.io.Serializable;

/**
 * Where an IP address is: its coordinate and its postal address (city, region, country,
 * postal code), as GeoIPService finds them.
 */
public class GeoLocation implements Serializable {
    private Coordinate coordinate;
    private PostalAddress postalAddress;

    public Coordinate getCoordinate() {
        return coordinate;
    }
    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }
    public PostalAddress getPostalAddress() {
        return postalAddress;
    }
    public void setPostalAddress(PostalAddress postalAddress) {
        this.postalAddress = postalAddress;
    }
}
