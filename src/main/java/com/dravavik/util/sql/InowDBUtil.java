package com.dravavik.util.sql;

import com.dravavik.mortar.Driver;
import com.dravavik.util.auxil.ConnectionException;
import com.dravavik.util.auxil.Context;

import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Static helpers for the database of a context: its connection and
 * SQL literals for values written into statements.
 */
public final class InowDBUtil {

  /** The driver name a context gives for its database. */
  public static final String DRIVER = "db.driver";

  private InowDBUtil() {}

  /**
   * Returns a connection from the ConnectionSource that the context names
   * "db.driver"; the caller closes it.
   */
  public static Connection getConnection(Context cxt) throws SQLException {
    Driver d;
    try {
      d = cxt.getDriver(DRIVER);
    } catch (ConnectionException e) {
      throw new SQLException("unable to find " + DRIVER + ": " + e.getMessage());
    }
    if (!(d instanceof ConnectionSource))
      throw new SQLException(DRIVER + " is not a connection source: " + d);
    return ((ConnectionSource)d).getConnection(cxt);
  }

  /**
   * Returns value as a SQL literal of the given java.sql.Types type: NULL for
   * null, numbers bare, anything else quoted with embedded quotes doubled.
   */
  public static String quote(String value, int sqlType) {
    if (value == null) return "NULL";
    switch (sqlType) {
      case Types.NUMERIC: case Types.DECIMAL: case Types.INTEGER:
      case Types.BIGINT: case Types.SMALLINT: case Types.TINYINT:
      case Types.FLOAT: case Types.REAL: case Types.DOUBLE:
        return value;
      default:
        return "'" + value.replace("'", "''") + "'";
    }
  }

  /**
   * Returns an ANSI date literal, e.g. DATE '2024-07-04', or NULL for null.
   */
  public static String dateQuote(Date d) {
    if (d == null) return "NULL";
    return "DATE '" + d.toString() + "'";
  }
}
