/*
 * Daemon thread that repeatedly sleeps for reapDelay milliseconds and then calls reapConnections,
 * stopping once its pool has been garbage-collected.
 */
package com.dravavik.util.sql.pool;

import com.dravavik.util.env.MDCUtil;

import java.lang.ref.WeakReference;

class ConnectionReaper extends Thread {

  private WeakReference pool;

  public ConnectionReaper(ConnectionPool pool) {
    this.pool = new WeakReference(pool);
    setDaemon(true);
  }

  @Override
  public void run() {
    updateMDC();
    while (true) {
      ConnectionPool pool = (ConnectionPool)this.pool.get();
      if (pool == null) {
        return;
      }

      int delay = pool.getReapDelay();
      // Drops the strong reference before sleeping so the pool can be collected meanwhile; an
      // interrupt only ends the sleep early.
      pool = null;

      try {
        sleep(delay);
      } catch (InterruptedException e) {
        // Ignored
      }

      pool = (ConnectionPool)this.pool.get();
      if (pool == null) {
        return;
      }

      try {
        pool.reapConnections();
      } catch (Exception e) {
        // Reap failures are logged and the loop continues.
        pool.getLogger().warn("problem reaping", e);
      }
    }
  }

  /**
   * Sets up this thread's MDC through MDCUtil before the reaper logs anything.
   */
   private void updateMDC() {
     MDCUtil.updateMDC();
   }
}
