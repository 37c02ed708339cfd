package com.solvavan.geocode;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * <p>
 * One candidate location from a geocode of an address. It is a simple POJO
 * filled by Gson from the Geocoding service's json; the quality is not sent by
 * the service but set by the Geocoder from the candidate's entity type.
 * </p>
 */
public class Candidate {
    private String street;
    private String locality;
    private String adminArea1;
    private String postal;
    private String country;
    private double latitude;
    private double longitude;
    private String entityType;
    private int quality = Quality.DEFAULT_GEOCODE_QUALITY;

    /**
     * @return the street
     */
    public String getStreet() {
        return street;
    }

    /**
     * @return the city
     */
    public String getLocality() {
        return locality;
    }

    /**
     * @return the state
     */
    public String getAdminArea1() {
        return adminArea1;
    }

    /**
     * @return the postal code
     */
    public String getPostal() {
        return postal;
    }

    /**
     * @return the country
     */
    public String getCountry() {
        return country;
    }

    /**
     * @return the latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * @return the longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * @return the kind of location found, for example ADDRESS_CENTROID or POI
     */
    public String getEntityType() {
        return entityType;
    }

    /**
     * @return the quality level, 0 being the best
     */
    public int getQuality() {
        return quality;
    }

    /**
     * @param level the quality level to set
     */
    public void setQuality(final int level) {
        quality = level;
    }

    /**
     * ToString for the object. This implementation uses reflection and performs
     * fairly poorly.
     * 
     * @return object stringification
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
