package com.dravavik.conduit.postcode;

import com.dravavik.conduit.ServerResponseAPI;

/**
 * <p>
 * Defines the parameter names used in the Postcode responses.
 * </p>
 */
public interface PostcodeResponseAPI extends ServerResponseAPI {

    /**
     * Name of response field identifying the type of match.
     */
    public static final String MATCH_TYPE = "MATCH_TYPE";

    /**
     * Name of response field returning the phone number.
     */
    public static final String PHONE = "PHONE";

    /**
     * Name of response field returning the street address.
     */
    public static final String STREET = "ADDRESS";

    /**
     * Name of response field returning the city.
     */
    public static final String CITY = "CITY";

    /**
     * Name of response field returning the postcode.
     */
    public static final String POSTAL = "POSTAL_CODE";

    /**
     * Name of response field returning the state or province.
     */
    public static final String PROV = "STATE";

    /**
     * Name of response field returning the country.
     */
    public static final String COUNTRY = "COUNTRY";

    /**
     * Name of response field returning the latitude.
     */
    public static final String LAT = "LATITUDE";

    /**
     * Name of response field returning the longitude.
     */
    public static final String LON = "LONGITUDE";

    /**
     * Response field value that indicates failure of the request.
     */
    public static final String MATCH_FALSE = "0";

    /**
     * Response field value that indicates success of the request.
     */
    public static final String MATCH_TRUE = "1";

    /**
     * Response field value that indicates request was not properly created.
     */
    public static final String INVALID_REQ = "-1";

    /**
     * Response field value that indicates request was of invaild type.
     */
    public static final String REQUEST_TYPE_ERROR = "-2";
}
