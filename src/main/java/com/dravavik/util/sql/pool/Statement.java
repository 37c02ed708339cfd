/*
 * Routes each JDBC statement call to a driver statement and keeps the pool in the loop. Only the
 * single-argument executeQuery and executeUpdate time the driver call and log it; the other
 * execute and executeUpdate overloads, and executeBatch, forward without logging.
 */
package com.dravavik.util.sql.pool;

import com.dravavik.util.log.Logger;

import java.sql.SQLException;

/**
 * Wraps a driver Statement handed out by a pooled Connection. Calls go to the
 * driver statement; result sets come back wrapped with this statement as
 * their owner, getConnection gives the pooled Connection, and close tells
 * the Connection so it no longer tracks this statement.
 */
public class Statement implements java.sql.Statement {

   /**
    * These fields are protected, so subclasses can reach the driver statement and the pooled
    * Connection directly.
    */
   protected java.sql.Statement statement;
   protected Connection connection;

   /**
    * Neither argument is checked. A null stmt fails at the first forwarded call, and a null c
    * fails in the logging methods and in close.
    */
   public Statement(java.sql.Statement stmt, Connection c) {
      this.statement = stmt;
      this.connection = c;
   }

   /**
    * Like PreparedStatement, the SQL and the time of the driver call go to the pool's debug log.
    */
   public java.sql.ResultSet executeQuery(String sql) throws SQLException {
      Logger log = this.connection.getPool().getLogger();
      // The start time is read just before the driver call, so the logged time covers that call.
      // For example, a start of 1000 and an end of 1042 logs "time(ms): 42". If the driver throws,
      // nothing is logged.
      long start = System.currentTimeMillis();
      java.sql.ResultSet rs = statement.executeQuery(sql);
      if (log.isDebugEnabled())
         log.debug("statement " + System.identityHashCode(this) + " executeQuery--" + sql +
                   "--time(ms): " + (System.currentTimeMillis() - start));
      // Wrapping the result makes its getStatement return this pooled Statement.
      return new ResultSet(rs, this);
   }

   public int executeUpdate(String sql) throws SQLException {
      Logger log = this.connection.getPool().getLogger();
      long start = System.currentTimeMillis();
      int count = statement.executeUpdate(sql);
      if (log.isDebugEnabled())
         log.debug("statement " + System.identityHashCode(this) + " executeUpdate--" + sql +
                   "--count: " + count + " time(ms): " + (System.currentTimeMillis() - start));
      return count;
   }

   public java.sql.ResultSet getResultSet() throws SQLException {
      java.sql.ResultSet rs = statement.getResultSet();
      // The driver returns null when the current result is an update count or there are no more
      // results. That null is passed on rather than wrapped. Each call builds a new wrapper, so
      // two calls give two distinct objects.
      return (rs == null) ? null : new ResultSet(rs, this);
   }

   public java.sql.Connection getConnection() throws SQLException { return connection; }

   /**
    * Closes the driver statement and tells the pooled Connection, which stops tracking it.
    */
   public void close() throws SQLException {
      // The Connection is told first. If cleanUp throws, the driver statement stays open; if the
      // driver close throws, the Connection has already dropped this statement.
      connection.cleanUp(this);
      statement.close();
   }

   public void addBatch(String sql) throws SQLException { statement.addBatch(sql); }
   public void cancel() throws SQLException { statement.cancel(); }
   public void clearBatch() throws SQLException { statement.clearBatch(); }
   public void clearWarnings() throws SQLException { statement.clearWarnings(); }
   public void closeOnCompletion() throws SQLException { statement.closeOnCompletion(); }
   public boolean execute(String sql, int[] y) throws SQLException { return statement.execute(sql, y); }
   public boolean execute(String sql, String[] y) throws SQLException { return statement.execute(sql, y); }
   public boolean execute(String sql, int y) throws SQLException { return statement.execute(sql, y); }
   /**
    * After execute returns true, getResultSet supplies the result wrapped.
    */
   public boolean execute(String sql) throws SQLException { return statement.execute(sql); }
   public int[] executeBatch() throws SQLException { return statement.executeBatch(); }
   public int executeUpdate(String sql, int[] y) throws SQLException { return statement.executeUpdate(sql, y); }
   public int executeUpdate(String sql, String[] y) throws SQLException { return statement.executeUpdate(sql, y); }
   public int executeUpdate(String sql, int y) throws SQLException { return statement.executeUpdate(sql, y); }
   public int getFetchDirection() throws SQLException { return statement.getFetchDirection(); }
   public int getFetchSize() throws SQLException { return statement.getFetchSize(); }
   public java.sql.ResultSet getGeneratedKeys() throws SQLException {
      java.sql.ResultSet rs = statement.getGeneratedKeys();
      // Generated keys are wrapped for the same reason as query results.
      return (rs == null) ? null : new ResultSet(rs, this);
   }
   public int getMaxFieldSize() throws SQLException { return statement.getMaxFieldSize(); }
   public int getMaxRows() throws SQLException { return statement.getMaxRows(); }
   /**
    * When this returns true, call getResultSet to get the next result wrapped.
    */
   public boolean getMoreResults() throws SQLException { return statement.getMoreResults(); }
   public boolean getMoreResults(int i) throws SQLException { return statement.getMoreResults(i); }
   public int getQueryTimeout() throws SQLException { return statement.getQueryTimeout(); }
   public int getResultSetConcurrency() throws SQLException { return statement.getResultSetConcurrency(); }
   public int getResultSetHoldability() throws SQLException { return statement.getResultSetHoldability(); }
   public int getResultSetType() throws SQLException { return statement.getResultSetType(); }
   public int getUpdateCount() throws SQLException { return statement.getUpdateCount(); }
   public java.sql.SQLWarning getWarnings() throws SQLException { return statement.getWarnings(); }
   public boolean isCloseOnCompletion() throws SQLException { return statement.isCloseOnCompletion(); }
   public boolean isClosed() throws SQLException { return statement.isClosed(); }
   public boolean isPoolable() throws SQLException { return statement.isPoolable(); }
   public boolean isWrapperFor(Class x) throws SQLException { return statement.isWrapperFor(x); }
   public void setCursorName(String name) throws SQLException { statement.setCursorName(name); }
   public void setEscapeProcessing(boolean x) throws SQLException { statement.setEscapeProcessing(x); }
   public void setFetchDirection(int i) throws SQLException { statement.setFetchDirection(i); }
   public void setFetchSize(int i) throws SQLException { statement.setFetchSize(i); }
   public void setMaxFieldSize(int i) throws SQLException { statement.setMaxFieldSize(i); }
   public void setMaxRows(int i) throws SQLException { statement.setMaxRows(i); }
   public void setPoolable(boolean x) throws SQLException { statement.setPoolable(x); }
   public void setQueryTimeout(int i) throws SQLException { statement.setQueryTimeout(i); }
   public Object unwrap(Class x) throws SQLException { return statement.unwrap(x); }
}
