package com.dravavik.util.http.std;

import com.dravavik.util.http.HttpConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Adds the session id to every encoded URL as a query parameter.
 */
public class ResponseWrapper extends HttpServletResponseWrapper implements HttpConstants {
	protected HttpServletRequest request;
		
	public ResponseWrapper(HttpServletRequest req, HttpServletResponse resp) {
		super(resp);
		request = req;
	}

	public String encodeUrl(String url) {
		return encodeURL(url);
	}

  	public String encodeURL(String url) {
    	// Calls getSession(), which creates a session if none exists.
    	String id = request.getSession().getId();

 	   	String parm = "SID=" + id;
 		// Uses '&' if the URL already has a query; the parameter is placed before any fragment in
 		// the URL.
 		String fragment = "";
 		int hash = url.indexOf('#');
 		if (hash != -1) {
 			fragment = url.substring(hash);
 			url = url.substring(0, hash);
 		}
 		if (url.indexOf("?") == -1) return url + "?" + parm + fragment;
 		return url + "&" + parm + fragment;
	}

	public String encodeRedirectUrl(String url) {
		return encodeRedirectURL(url);
	}

	/* overridden to make sure call goes to encodeURL */
	public String encodeRedirectURL(String url) {
		return encodeURL(url);
	}

}
