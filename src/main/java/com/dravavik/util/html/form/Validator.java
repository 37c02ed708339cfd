package com.dravavik.util.html.form;

import java.util.Locale;

/**
 * <code>Validator</code> describes a form validator.  
 * @see DefaultValidator
 **/
public interface Validator {

	/**
	* Is the specified form data good
	* given the constraints in info?
	* @param name name of field to check
	* @param content form content to check
	* @param info element info for field
	* @return are there no errors?
	* @throws IllegalFormatException element format not recognized
	**/
    public boolean isGood(String name, FormContent content, 
			ElementInfo info) throws IllegalFormatException;

	/**
	* Sets the locale to be used during validation.
	* @param loc locale to use
	**/
    public void setLocale(Locale loc);

}
