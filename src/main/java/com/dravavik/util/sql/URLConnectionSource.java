package com.dravavik.util.sql;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.EncDec;
import com.dravavik.util.auxil.Init;
import com.dravavik.util.log.Logger;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * <p>
 * A url, user, password-based ConnectionSource that derives
 * an initial set of properties from a Context object.
 * <p>
 * You can substitute this call for DriverManager.getConnection:
 * <PRE>
 *     DriverManager     URLConnectionSource
 *     -------------     -------------------
 *     url and props --  url=
 *     user          --  user=
 *     password      --  password=
 * </PRE>
 * properties are set in following priority order:
 * <ol>
 * <li>URLConnectionSource property</li>
 * <li>Context property</li>
 * </ol>
 * (meaning that anything in this class will override an identical property in the Context).
 */
public class URLConnectionSource
implements ConnectionSource, DataSource, Serializable {

	private static Logger log
	= new Logger("util.sql.URLConnectionSource");

	// ------------------------------------------------------

	static {
		// Runs once when the class loads, before any DriverManager lookup below.
		Init.initJdbcDrivers();
	}

	public URLConnectionSource() {
	}

	// ------------------------------------------------------

	public String url = null;
	public String getURL() { return url; }
	public void setURL(String v) { url = v; }

	/**
	 * Public and mutable; entries here override Context properties of the same key.
	 */
	public Properties properties = new Properties();

	// ------------------------------------------------------

	public String getUser() { return properties.getProperty("user"); }
	public void setUser(String v) { properties.setProperty("user", v); }

	public String getPassword() { return properties.getProperty("password"); }
	public void setClearPassword(String v) { properties.setProperty("password", v); }
	/**
	 * Stores the decoded value, so getPassword returns plain text.
	 */
	public void setEncryptedPassword(String v) { properties.setProperty("password", EncDec.dec(v)); }

	// ------------------------------------------------------

	public Connection getConnection(Context cxt) throws java.sql.SQLException {
		Properties p = new Properties();
		// These will have lowest priority.
		p.putAll(cxt.contextProperties());
		// These will have the next-highest priority.
		p.putAll(properties);

		try {
			return DriverManager.getConnection(url, p);
		} catch (SQLException ex) {
			// Logs URL and user but not the password, then rethrows the original exception.
			log.error("could not connect to database "
					+ getURL() + " as " + "user " + getUser());
			throw ex;
		}
	}

	public Connection getConnection() throws SQLException {
		Context cxt = Context.getDefaultContext();
		return getConnection(cxt);
	}

    /**
     * Context and instance properties are copied first so the given user and password override
     * both.
     */
    public Connection getConnection(String username, String passwd)
            throws SQLException {
		Context cxt = Context.getDefaultContext();

		Properties p = new Properties();
		// These will have lowest priority.
		p.putAll(cxt.contextProperties());

		// These will have the next-highest priority...
		p.putAll(properties);
		// but with the username and password fed in.
		p.put("user", username);
		p.put("password", passwd);

		return DriverManager.getConnection(url, p);
	}

	/**
	 * These go to DriverManager's global settings, so they affect every connection in the JVM, not
	 * only this source.
	 */
	public int getLoginTimeout() throws SQLException {
	    return DriverManager.getLoginTimeout();
	}
	
	public void setLoginTimeout(int timeout) throws SQLException {
	    DriverManager.setLoginTimeout(timeout);
	}

	public PrintWriter getLogWriter() throws SQLException {
	    return DriverManager.getLogWriter();
	}

	public void setLogWriter(PrintWriter pw) throws SQLException {
	    DriverManager.setLogWriter(pw);
	}


    public Object unwrap(Class iface) throws SQLException {
		throw new UnsupportedOperationException("URLConnectionSource.unwrap not supported");
    }

    public boolean isWrapperFor(Class iface) throws SQLException {
		throw new UnsupportedOperationException("URLConnectionSource.isWrapperFor not supported");
    }

	/**
	 * The logging of this source is not a java.util.logging logger.
	 */
	public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
		throw new java.sql.SQLFeatureNotSupportedException("URLConnectionSource.getParentLogger not supported");
	}
}
