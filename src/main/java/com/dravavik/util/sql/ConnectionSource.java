package com.dravavik.util.sql;

import com.dravavik.mortar.Driver;
import com.dravavik.util.auxil.Context;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A mortar driver that hands out database connections for a context
 * (URLConnectionSource, ProxConnectionSource, pool.ConnectionPool).
 */
public interface ConnectionSource extends Driver {

  /** Returns a connection for the given context; the caller closes it. */
  public Connection getConnection(Context cxt) throws SQLException;
}
