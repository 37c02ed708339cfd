/*
 * Loads optional JDBC driver classes and prepares the JVM for HTTPS; initAll runs the two steps in
 * that order, and each can also be called alone.
 */
package com.dravavik.util.auxil;

import java.io.Serializable;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.Security;

/**
   Runs initialization for the toolkit.
*/
public class Init implements Serializable {
    
    private Init() {}

    /**
    *  Runs all initialization.
    */
    public static void initAll() {
	initJdbcDrivers();
	initHttps();
    }

    /**
    *  Loads the JDBC drivers.
    */
    public static void initJdbcDrivers() {
	// Each driver is loaded by name so its static initializer can register it with DriverManager;
	// a missing class is ignored, so any of the three may be absent.
	try {
	    Class.forName( "oracle.jdbc.driver.OracleDriver" );
	} catch (ClassNotFoundException cnfe) { }
	
	try {
	    Class.forName( "com.mysql.jdbc.Driver" );
	} catch (ClassNotFoundException cnfe) { }
	
	try {
	    Class.forName( "com.dravavik.util.sql.InowDriver" );
	} catch (ClassNotFoundException cnfe) { }
    }


    /**
    *  Sets up some https for communication.
    */
    public static void initHttps() {

	// Both changes run inside doPrivileged so they use this class's own permissions when a
	// security manager is installed.
	AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
		    System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
		    return null;
		}});
	
	AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
		    Security.addProvider(Security.getProvider("SunJSSE"));
		    return null;
		}});
    }
}
