package com.dravavik.util.http;

import javax.servlet.http.HttpServletRequest;

/**
 * an interface to ensure that all HTTP requests wrapped by infonow classes have
 * a way to access the original request, for review.
 */
public interface RequestWrapper extends HttpServletRequest {
    HttpServletRequest unwrap();
}
