/*
 * Adapts a CxtKeyValueDriver into a javax.sql DataSource. Each getConnection call builds a new
 * ProxConnection from a Context's properties, the current driver and a server ID. The driver stays
 * null until setConnection is called, and the server ID is "1" until setServerID changes it. Login
 * timeout and log writer are read and written through the JVM-wide DriverManager, so setting them
 * here also affects every other DriverManager user.
 */
package com.dravavik.util.sql;

import com.dravavik.mortar.CxtKeyValueDriver;
import com.dravavik.mortar.Driver;
import com.dravavik.util.auxil.Context;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.sql.DataSource;

/** 
 * Attempt at producing a javax.sql-friendly class that can coexist with
 * the JDBC interface.
 */
public class ProxConnectionSource implements ConnectionSource,DataSource,Serializable {

  public CxtKeyValueDriver driver=null;

  private String myServerID;
  public ProxConnectionSource() {
    myServerID="1";
  }

  public void setConnection(Driver c) {
      // The cast throws ClassCastException when c is not a CxtKeyValueDriver, leaving the previous
      // driver in place.
      driver = (CxtKeyValueDriver)c;
  }

  public Connection getConnection(Context cxt) {
    return new ProxConnection(cxt.contextProperties(),driver,myServerID);
  }

  public Connection getConnection() throws SQLException {
    // The no-argument form takes its properties from the default Context.
    Context cxt=Context.getDefaultContext();
    return getConnection(cxt);
  }
  
  public Connection getConnection(String username,String passwd) throws SQLException {
     // This throws an unchecked UnsupportedOperationException rather than the SQLException callers
     // may catch.
     throw new java.lang.UnsupportedOperationException("proximity data source does not support alternate username/password logins");
  }

  public  int getLoginTimeout() throws SQLException {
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
  
  public void setServerID(String id) {
	    myServerID=id;
	}


	/* (non-Javadoc)
	 * @see java.sql.Wrapper#unwrap(java.lang.Class)
	 */
	public Object unwrap(Class iface) throws SQLException {
		throw new UnsupportedOperationException("ProxConnectionSource.unwrap not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Wrapper#isWrapperFor(java.lang.Class)
	 */
	public boolean isWrapperFor(Class iface) throws SQLException {
		throw new UnsupportedOperationException("ProxConnectionSource.isWrapperFor not supported");
	}

    
  

	/**
	 * The logging of this source is not a java.util.logging logger.
	 */
	public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
		throw new java.sql.SQLFeatureNotSupportedException("ProxConnectionSource.getParentLogger not supported");
	}
}
