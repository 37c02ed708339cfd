/*
 * Holds the string keys for the fields of a phone lookup response, and the string codes those
 * fields can carry, alongside whatever constants ServerResponseAPI supplies.
 */
package com.dravavik.conduit.phone;

import com.dravavik.conduit.ServerResponseAPI;

/**
 * <p>
 * Defines the parameter names used in the Phone responses.
 * </p>
 */
public interface PhoneResponseAPI extends ServerResponseAPI {
    public static final String ADDR_MATCH = "ADDR_MATCH";
    public static final String PHONE = "PHONE";
    public static final String NAME = "NAME";
    /**
     * The Java name and the key differ here: STREET goes out as ADDRESS, and PROV below goes out
     * as STATE.
     */
    public static final String STREET = "ADDRESS";
    public static final String CITY = "CITY";
    public static final String POSTAL = "POSTAL";
    public static final String PROV = "STATE";
    public static final String COUNTRY = "COUNTRY";
    public static final String LAT = "LAT";
    public static final String LON = "LON";
    public static final String GEO = "GEO";
    /**
     * The CO_ keys form a second group of fields; CO_PROV goes out as CO_STATE, and CO_PC1 to
     * CO_PC3 go out as CO_ZIP_1 to CO_ZIP_3.
     */
    public static final String CO_MATCH = "CO_MATCH";
    public static final String CO_TYPE = "CO_TYPE";
    public static final String CO_CITY = "CO_CITY";
    public static final String CO_PROV = "CO_STATE";
    public static final String CO_COUNTRY = "CO_COUNTRY";
    public static final String CO_PC1 = "CO_ZIP_1";
    public static final String CO_PC2 = "CO_ZIP_2";
    public static final String CO_PC3 = "CO_ZIP_3";
    public static final String CO_LAT = "CO_LAT";
    public static final String CO_LON = "CO_LON";
    /**
     * All code values are strings: 0 and 1 for no match and match, and negative numbers for
     * errors.
     */
    public static final String MATCH_FALSE = "0";
    public static final String MATCH_TRUE = "1";
    public static final String INVALID_REQ = "-1";
    public static final String INVALID_PHONE = "-2";
    public static final String PHONE_QUERY_ERROR = "-3";
    public static final String PREFIX_QUERY_ERROR = "-4";
}
