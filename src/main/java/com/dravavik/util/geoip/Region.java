package com.dravavik.util.geoip;

/*
 * Country and region information used with the LookupService.
 */
public class Region {
    /**
     * Plain public fields with no validation; any of them may be null.
     */
    public String countryCode;
    public String countryName;
    public String region;
}
