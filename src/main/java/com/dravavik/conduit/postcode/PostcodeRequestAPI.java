package com.dravavik.conduit.postcode;

import com.dravavik.conduit.ServerRequestAPI;

/**
 * <p>
 * Defines constants related to Postcode request queries.
 * </p>
 */
public interface PostcodeRequestAPI extends ServerRequestAPI {

    /**
     * Name of the request parameter that holds the postal code.
     */
    public static final String POSTAL_CODE = "POSTAL_CODE";
}
