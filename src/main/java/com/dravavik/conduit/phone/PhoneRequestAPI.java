package com.dravavik.conduit.phone;

import com.dravavik.conduit.ServerRequestAPI;

/**
 * <p>
 * Defines constants related to Phone request queries.
 * </p>
 */
public interface PhoneRequestAPI extends ServerRequestAPI {
    /**
     * Key to the request parameter that holds the phone number.
     */
    public static final String PHONE = "PHONE";
}
