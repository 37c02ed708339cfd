/*
 * Adds servlet request and response getters to the TaskTimer contract.
 */
package com.dravavik.util.http.wait;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface WebTaskTimer extends TaskTimer {
    public HttpServletRequest  getRequest();
    public HttpServletResponse getResponse();
}
