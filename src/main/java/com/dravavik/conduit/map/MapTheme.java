/*
 * Names the map theme values as string constants; MapSpecification uses USA as its default for
 * both theme and country.
 */
package com.dravavik.conduit.map;

/**
 *	Map Theme constants
 */
public interface MapTheme {
    // Default theme
    public static final String DEFAULT = "DEFAULT";
    public static final String BLACK_WHITE = "BLACK_WHITE";
    public static final String COLOR = "COLOR";
    public static final String FAX = "FAX";
    public static final String USA = "USA"; 
	public static final String CAN = "CAN";
	public static final String EUR = "EUR";
	public static final String AUS = "AUS";
}
