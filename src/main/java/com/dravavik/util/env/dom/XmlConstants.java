package com.dravavik.util.env.dom;

/**
 * Constants for the XML parsing.
 */
public interface XmlConstants {

	// The namespace for the Environment XML documents
	public final static String XMLNS_URI = "http://www.vendor.example/2002/environment";

	// The ENTITY names
	public final static String SYSTEM_ENTITY = "system.xml";
	/**
	 * The resolver matches these with endsWith on the system id, so any path ending in these names
	 * is served from the supplied streams.
	 */
	public final static String PROFILES_ENTITY = "profiles.xml";
	public final static String DTD_ENTITY = "tool.dtd";

} // end of interface
