package com.dravavik.util.sql;

import com.dravavik.mortar.Driver;

import java.io.Serializable;
import java.util.Properties;

/** 
 * A property-sensitive driver that keeps the connection in its JDBC properties.
 */

public class ProxPropertyDriver implements PropertyDriver,Serializable {
  /**
   * The JDBC properties that we require on input
   */
  protected Properties jdbcProperties=new java.util.Properties();

  public static final String url="jdbc:infonow:prox";

  /** creates a driver with no initial connection information. */
  public ProxPropertyDriver() {
  }

  public void setConnection(Driver c) {
      jdbcProperties.put("connection",c);
  }

  /** 
   * fetches the default prox url.
   */
  public String getURL() {
      return url;
  }

  /**
   * fetches the reserved JDBC properties (currently just the connection object)
   */
  public Properties getJdbcProperties() {
      return jdbcProperties;
  }
}
