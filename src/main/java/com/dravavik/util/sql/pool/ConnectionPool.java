/*
 * Pools JDBC connections drawn from a wrapped ConnectionSource and hands each lease out as a
 * java.sql.Connection proxy whose calls go through LoggedInvocation. All pool state lives in the
 * connections set of lease wrappers. Every method that reads or changes it synchronizes on the
 * pool, whose monitor is also where callers block under the wait behavior. A lease ends through
 * releaseConnection, which either recycles the physical connection under a fresh wrapper or drops
 * it, and then calls notifyAll to wake waiters. A daemon ConnectionReaper started by the
 * constructor periodically reclaims leases held past the timeout and refills the pool up to
 * minConnections.
 */
package com.dravavik.util.sql.pool;

import com.dravavik.mortar.Driver;
import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.ContextUser;
import com.dravavik.util.env.EnvClassLoader;
import com.dravavik.util.log.Logger;
import com.dravavik.util.log.LoggerFactory;
import com.dravavik.util.sql.ConnectionSource;
import com.dravavik.util.sql.URLConnectionSource;

import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * <p>A connection pool.</p>
 *
 * <p>The properties of this object are:</p>
 *
 * <ul>
 * <li><b>logChannel</b>: the log channel to use (this can also come from a <code>log/JDBC</code> resource)</li>
 * <li><b>traceChannel</b>: the log channel to use (this can also come from a <code>log/PoolTrace</code> resource; if neither
 * that resource nor this property are present, the trace channel is <tt>sql.pool.trace</tt>)</li>
 * <li><b>minConnections</b>: the minimum number of connections allowed in the pool</li>
 * <li><b>maxConnections</b>: the maximum number of concurrent connections in the pool</li>
 * <li><b>timeout</b>: the maximum time (in milliseconds) that a connection may be in use.
 *   If the value is zero, there is no timeout and the connection may be used indefinitely (<b>default</b>: 60000)</li>
 * <li><b>reapDelay</b>: the number of milliseconds between reaper invocations (<b>default</b>: 120000)</li>
 * <li><b>lockBehavior</b>: how to behave when someone wants a connection (see {@link LockBehavior})</li>
 * <li><b>source</b>: a reference to a source to wrap</li>
 * </ul>
 */
public class ConnectionPool implements ConnectionSource, DataSource {
  /**
   * Floor the reaper refills to; a released connection is also kept rather than closed while the
   * pool is below this size.
   */
  private int minConnections = 0;
  /**
   * Ceiling checked only when creating a new connection. With the default of 0,
   * findAvailableConnection never creates one, so only connections the reaper adds to reach
   * minConnections can be leased.
   */
  private int maxConnections = 0;
  /**
   * Milliseconds a lease may last before the reaper reclaims it; 0 turns reclaiming off.
   */
  private int timeout = 60000;
  /**
   * Where new physical connections come from; while it is null, reapConnections does nothing.
   */
  private ConnectionSource source = null;
  private LockBehavior lockBehavior = LockBehavior.FAIL;
  /**
   * Reaper sleep in milliseconds, read afresh by the reaper before each sleep.
   */
  private int delay = 120000;
  /**
   * Lease wrappers, both leased and idle, of the package's Connection type; guarded by this pool's
   * monitor.
   */
  private Set connections = new HashSet();
  private ConnectionReaper reaper;
  private Logger log = null;
  private Logger trace = null;
  
  public ConnectionPool() {
    // The reaper keeps only a weak reference to this pool, so starting it here does not keep the
    // pool from being collected.
    reaper = new ConnectionReaper(this);

    ClassLoader cl = getClass().getClassLoader();
    // The reaper runs with its own context class loader, built from the reaper_tool.xml resource
    // on top of this class's loader.
    reaper.setContextClassLoader(new EnvClassLoader("com/dravavik/util/sql/pool/reaper_tool.xml",cl));

    reaper.setDaemon(true);
    // The reaper can run before any setter has been called; reapConnections returns early until a
    // source is set.
    reaper.start();
  }

  public String getLogChannel() {
    return getLogger().getLogChannel();
  }
  
  public void setLogChannel(String channel) {
    log = new Logger(channel);
  }
  
  /**
   * Resolves the logger lazily on first use: a log/JDBC LoggerFactory from JNDI, or on any lookup
   * failure a sql.pool logger that records the failure. setLogChannel bypasses the lookup.
   */
  public Logger getLogger() {
    if (log == null) {
      try {
        log = ((LoggerFactory)(new InitialContext()).lookup("java:comp/env/log/JDBC")).getLogger(); 
      }
      catch (Exception e) {
        log = new Logger("sql.pool");
        log.warn("unable to find log/JDBC logger; using this one", e);
      }
    }
    
    return log;
  }

  public String getTraceChannel() {
    return getTraceLogger().getLogChannel();
  }
  
  public void setTraceChannel(String channel) {
    trace = new Logger(channel);
  }
  
  /**
   * Same lazy lookup as getLogger, but for log/PoolTrace, falling back to sql.pool.trace.
   */
  public Logger getTraceLogger() {
    if (trace == null) {
      try {
        trace = ((LoggerFactory)(new InitialContext()).lookup("java:comp/env/log/PoolTrace")).getLogger(); 
      }
      catch (Exception e) {
        trace = new Logger("sql.pool.trace");
        trace.info("using default trace log (instead of log/PoolTrace)");
      }
    }
    
    return trace;
  }
  
  public void setSource(Driver driver) {
    // The driver must also implement ConnectionSource, otherwise this cast throws
    // ClassCastException.
    source = (ConnectionSource)driver;
  }

  public void setMaxConnections(String max) {
    // The numeric setters take strings and throw NumberFormatException on non-numeric input,
    // leaving the old value in place.
    maxConnections = Integer.parseInt(max);
  }
  
  public void setMinConnections(String min) {
    minConnections = Integer.parseInt(min);
  }

  public void setTimeout(String value) {
    timeout = Integer.parseInt(value);
  }

  public int getReapDelay() {
    return delay;
  }

  public void setReapDelay(String value) {
    delay = Integer.parseInt(value);
    // Interrupting cuts the reaper's current sleep short, so it reaps at once and then sleeps for
    // the new delay on its next loop.
    reaper.interrupt();
  }

  public void setLockBehavior(String value) {
    // Accepts only "wait" or "fail", case-sensitive; anything else throws
    // IllegalArgumentException.
    lockBehavior = LockBehavior.valueOf(value);
  }
  
  /**
   * Called by the reaper. It first releases in-use leases older than timeout, then opens
   * connections until the pool holds minConnections; an SQLException from the source propagates to
   * the reaper, which logs it.
   */
  public synchronized void reapConnections() throws SQLException {
    if (source == null) {
      return;
    }
    
    if (timeout != 0) {
      // Leases checked out before this instant are overdue. With timeout 60000 and the clock at
      // 1,000,000, stale is 940,000, so a lease checked out at 930,000 is released and one from
      // 950,000 is kept.
      long stale = System.currentTimeMillis() - timeout;
      // Overdue leases are collected first and released afterwards, because releasing changes the
      // connections set and would break the iterator.
      Set stales = new HashSet();
      
      for (Iterator iterator = connections.iterator(); iterator.hasNext();) {
        Connection conn = (Connection)iterator.next();
        
        if (conn.inUse() && (stale > conn.getCheckoutTime())) {
          stales.add(conn);
        }
      }
      
      for (Iterator iterator = stales.iterator(); iterator.hasNext();) {
        Connection conn = (Connection)iterator.next();
        
        getTraceLogger().warn("in use connection " + System.identityHashCode(conn) + " (underlying conn: " + 
                    System.identityHashCode(conn.getConnection()) + ") checked out at " + 
                    conn.getCheckoutTime() + " exceeds timeout of " + timeout + ", releasing"); 
        // Goes through validation, so an overdue connection is recycled or dropped just like a
        // normal return.
        releaseConnection(conn);
      }
    }

    // Refilled connections use the default context, not any caller's.
    Context cxt = Context.getDefaultContext();
    // The refill counts all wrappers, leased or idle, so a pool with minConnections 3 that holds 3
    // leased connections gets no idle extras.
    while (connections.size() < minConnections) {
      java.sql.Connection conn = source.getConnection(cxt);
      connections.add(new Connection(conn, this));
    }
  }

  /**
   * Copies the set first for the same reason as reapConnections: each release removes from
   * connections.
   */
  private synchronized void releaseAll() throws SQLException {
    Set stales = new HashSet();
    stales.addAll(connections);
    for (Iterator iterator = stales.iterator(); iterator.hasNext();) {
      Connection conn = (Connection)iterator.next();
      releaseConnection(conn);
    }
  }
  
  synchronized void releaseConnection(Connection conn) throws SQLException {
    // validate() decides whether the physical connection goes back into the pool or is dropped.
    if (conn.validate()) {
      returnConnection(conn);
    } 
    else {
      removeConnection(conn);
    }
  }

  /**
   * Forgets a connection that failed validation and wakes waiters, which can then create a
   * replacement if the pool is below maxConnections.
   */
  private synchronized void removeConnection(Connection conn) {
    getTraceLogger().warn("unable to validate connection " + System.identityHashCode(conn) + " (underlying conn: " +
             System.identityHashCode(conn.getConnection()) + "); removing from pool");
    connections.remove(conn);
    getTraceLogger().debug("pool is now: " + connections);
    notifyAll();
  }
  
  /**
   * Ends a lease. Wrappers not in use are ignored; otherwise the wrapper is removed and expired,
   * and the same physical connection is either re-added under a new wrapper or closed, so the
   * expired wrapper stays out of the pool.
   */
  private synchronized void returnConnection(Connection conn) throws SQLException {
    getTraceLogger().debug("releasing connection " + System.identityHashCode(conn) + " (reusing underlying conn: " + 
		           System.identityHashCode(conn.getConnection()) + ")");
    if (!conn.inUse()) {
      getTraceLogger().debug("connection " + System.identityHashCode(conn) + " (underlying conn: " +
			     System.identityHashCode(conn.getConnection()) + ") was not in use: did not release");
      return;
    }

    java.sql.Connection real = conn.getConnection();
    connections.remove(conn);
    conn.expireLease();

    // When the pool without this connection is below minConnections, the connection is always
    // kept. Otherwise it is kept only if at least minConnections of the remaining wrappers are in
    // use.
    if (connections.size() >= minConnections) {
      int numInUse = 0;
      boolean keep = false;
      for (Iterator iterator = connections.iterator(); iterator.hasNext();) {
        Connection c = (Connection)iterator.next();
        if (!c.inUse()) {
          continue;
        }

        numInUse++;
        // With minConnections 2 and three remaining wrappers of which two are leased, numInUse
        // reaches 2 and the connection is kept. With only one leased, the loop ends at 1 and the
        // physical connection is closed.
        if (numInUse >= minConnections) {
          keep = true;
          break;
        }
      }

      if (keep) {
        getTraceLogger().debug("Keeping released connection because numInUse >= (minConnections = " + minConnections + ")");
        connections.add(new Connection(real, this));
      } else {
        getTraceLogger().debug("Dropping a connection because (numInUse = " + numInUse + ") && (minConnections = " + 
                 minConnections + ")");
        // Closing shrinks the pool by one; the waiters woken below can open a new connection only
        // if the pool is then under maxConnections.
        real.close();
        real = null;
      }
    } else {
      // Create the lease object
      getTraceLogger().debug("Keeping connection to avoid going below minimum (" + minConnections + ")");
      connections.add(new Connection(real, this));
    }

    getTraceLogger().debug("pool is now: " + connections);
    // Wakes every caller blocked in getConnection under the wait behavior; each one rescans for an
    // idle lease.
    notifyAll();
  }

  @Override
  public synchronized java.sql.Connection getConnection(Context cxt) throws SQLException {

    Connection c = findAvailableConnection(cxt);

    if (c == null) {
      if (lockBehavior.equals(LockBehavior.FAIL)) {
        throw new SQLException("no available connection in pool");
      } else if (lockBehavior.equals(LockBehavior.WAIT)) {
        try {
          // Loops because notifyAll wakes all waiters and another may take the freed connection
          // first; an interrupt while waiting becomes an SQLException.
          while ((c = findAvailableConnection(cxt)) == null) {
            wait();
          }
        } catch (InterruptedException e) {
          throw new SQLException("interrupted while waiting for new connection");
        }
      }
    }

    return (java.sql.Connection) Proxy.newProxyInstance(java.sql.Connection.class.getClassLoader(),
               new Class[]{java.sql.Connection.class},
	       new LoggedInvocation(c));
  }

  /**
   * Runs under the pool monitor held by getConnection. It takes the first wrapper, in HashSet
   * iteration order, whose lease() succeeds; only if none does and the pool is under
   * maxConnections does it open and lease a new one.
   */
  private Connection findAvailableConnection(Context cxt) throws SQLException {
    int which = 0;
    for (Iterator iterator = connections.iterator(); iterator.hasNext();) {
        which++;
        Connection c = (Connection)iterator.next();

        // See if we can lease this puppy
        if (c.lease()) {
          // Passes the caller's context on to wrapped connections that accept it; those that do not
          // are leased without it.
          try {
            ((ContextUser)c.getConnection()).resetContext(cxt);
          } catch (ClassCastException cce) {
	    // ignore
          }

          return c;
        }
    }

    // With maxConnections 5 and five wrappers all leased, this is skipped and null is returned,
    // which getConnection turns into failure or waiting.
    if (connections.size() < maxConnections) {
      // Time to create a new connection and lease it immediately
      java.sql.Connection conn = source.getConnection(cxt);
      Connection c = new Connection(conn, this);
      c.lease();
      connections.add(c);
      return c;
    }

    return null;
  }

  @Override
  protected void finalize() {
    // cleanup is synchronized, so finalization takes the pool monitor.
    cleanup();
  }

  /**
   * Closes every physical connection, leased or idle, ignoring close errors, and empties the pool;
   * removal goes through the iterator to avoid ConcurrentModificationException.
   */
  public synchronized void cleanup() {
    for (Iterator iterator = connections.iterator(); iterator.hasNext();) {
      Connection conn = (Connection)iterator.next();
      java.sql.Connection real = conn.getConnection();
      try {
        real.close();
      } catch (Exception e) {
        // Nothing
      }

      iterator.remove();
    }
  }

  /**
   * Gets a connection from the default context.
   */
  @Override
  public java.sql.Connection getConnection() throws SQLException {
    Context cxt = Context.getDefaultContext();
    return getConnection(cxt);
  }

  /**
   * Returns a new connection as the specified user, if possible.
   */
  @Override
  public java.sql.Connection getConnection(String username, String passwd) throws SQLException {

    // Per-user connections are only possible with a URL source: a new source with the same URL and
    // the given credentials opens a connection that bypasses the pool and has no logging proxy.
    // With any other source the credentials are ignored and a pooled connection is returned.
    if (source != null && source instanceof URLConnectionSource) {
      URLConnectionSource usrc = (URLConnectionSource) source;
      URLConnectionSource newsrc = new URLConnectionSource();
      newsrc.setURL(usrc.getURL());
      newsrc.setUser(username);
      newsrc.setClearPassword(passwd);
      Context cxt = Context.getDefaultContext();
      return newsrc.getConnection(cxt);
    }

    return getConnection();
  }

  @Override
  public int getLoginTimeout() throws SQLException {
    // Login timeout and log writer are DriverManager's global settings, so changing them here
    // affects every DriverManager user in the JVM.
    return DriverManager.getLoginTimeout();
  }

  @Override
  public void setLoginTimeout(int timeout) throws SQLException {
    DriverManager.setLoginTimeout(timeout);
  }

  @Override
  public PrintWriter getLogWriter() throws SQLException {
    return DriverManager.getLogWriter();
  }

  @Override
  public void setLogWriter(PrintWriter pw) throws SQLException {
    DriverManager.setLogWriter(pw);
  }
  
  @Override
  public Object unwrap(Class clazz) throws SQLException {
      throw new UnsupportedOperationException("ConnectionPool.unwrap not supported");    
  }
  
  @Override
  public boolean isWrapperFor(Class clazz) throws SQLException {
      throw new UnsupportedOperationException("ConnectionPool.isWrapperFor not supported"); 

  }
  
  /**
   * Closed set of behaviors looked up by name; instances compare by identity, since equals is not
   * overridden.
   */
  private static class LockBehavior {
    private String name;
    
    private LockBehavior(String name) {
      this.name = name;
      // Self-registration needs known to be initialized before WAIT and FAIL are built.
      known.put(name, this);
    }
    
    /**
     * Finds the LockBehavior by case-sensitive name.
     *
     * @throws IllegalArgumentException
     *           if there's no such behavior.
     */
    public static LockBehavior valueOf(String name) {
      LockBehavior b = (LockBehavior)known.get(name);
  
      if (b == null) {
        throw new IllegalArgumentException("unknown behavior type: " + name);
      }
  
      return b;
    }
    
    /**
     * Must stay above WAIT and FAIL. Static fields initialize in textual order and the constructor
     * puts into this map, so moving it below would make those constructors throw
     * NullPointerException.
     */
    private static final Map known = new HashMap();
    
    // "wait" and "fail" are the only possible lock behaviors
    
    /**
     * Wait until a lock arrives.
     */
    public static final LockBehavior WAIT = new LockBehavior("wait");

    
    /**
     * Fail immediately with a SQLException.
     */
    public static final LockBehavior FAIL = new LockBehavior("fail");
  }

  /**
   * The logging of this source is not a java.util.logging logger.
   */
  @Override
  public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
    throw new java.sql.SQLFeatureNotSupportedException("ConnectionPool.getParentLogger not supported");
  }
}
