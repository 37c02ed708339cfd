/*
 * Resolves an IP address to a coordinate and a postal address from a GeoIP city database file;
 * findGeoLocation opens a fresh lookup service for each call, and buildGeoLocation copies the
 * returned location record into a GeoLocation.
 */
package com.dravavik.util.geoip;

import com.dravavik.util.auxil.Coordinate;
import com.dravavik.util.log.Logger;
import com.dravavik.util.user.PostalAddress;
import com.maxmind.geoip.Location;
import com.maxmind.geoip.LookupService;

import java.io.IOException;

public class GeoIPService {
    
    private static transient Logger log = new Logger(GeoIPService.class);
    
    private static String DATABASE_FILE = "/opt/webapps/ipgeodata/GeoLiteCity.dat";
    
    public static GeoLocation findGeoLocation(String ip) throws IOException {
        log.debug("attempting to find location for ip " + ip);
        LookupService lookupService = null;
        try {
            // Opening the file can throw IOException; once opened, the service is closed in the
            // finally block even when the lookup throws.
            lookupService = new LookupService(DATABASE_FILE);
            return buildGeoLocation(lookupService.getLocation(ip));
        } finally {
            if (lookupService != null)
                lookupService.close();
        }
    }
    
    private static GeoLocation buildGeoLocation(Location location) {

        if (location != null) {
            GeoLocation geoLoc = new GeoLocation();
            
            // build the coordinate
            Coordinate coord = new Coordinate(location.latitude,location.longitude);
            geoLoc.setCoordinate(coord);
            
            // build the address
            String city = location.city;
            String country = location.countryCode;
            String postalCode = location.postalCode; 
            String stateProv = location.region;
            // Only city, region, country code and postal code come from the record; the other
            // address fields are passed as empty strings.
            PostalAddress postalAddress = new PostalAddress("", "", city, "", stateProv, country, postalCode, "", "");
            geoLoc.setPostalAddress(postalAddress);
            
            return geoLoc;
        }
        
        log.debug("no location found for ip");
        // A null location yields null rather than an exception, so callers must check the result.
        return null;
    }

}
