package com.dravavik.util.sql;

import com.dravavik.mortar.Driver;

import java.util.Properties;

/** 
 * Interface implemented by drivers that communicate using properties, such
 * as those used in servlet contexts.
 */

public interface PropertyDriver extends Driver {
  /** fetches the driver JDBC url */
  public String getURL();

  /** fetche reserved JDBC properties, such as connection */
  public Properties getJdbcProperties();
}
